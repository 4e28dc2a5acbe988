/*
 * Lets adjusters turn pointer positions into world coordinates, snap them, and place their
 * controls back in view without knowing how the pane maps coordinates.
 */
package onion.fx.freepane.support;

import javafx.scene.Node;
import javafx.scene.shape.Rectangle;

import onion.general.OPoint;
import onion.general.OWorld;

/**
 * What a free pane offers its adjusters: mapping between view and world coordinates, and snapping.<br>
 * <br>
 */
public interface FreePaneAccess {
    /**
     * Both view coordinates are passed, so a mapping may mix the axes.
     */
    public double getWorldX(double viewX, double viewY);

    public double getWorldY(double viewX, double viewY);

    /**
     * Snaps the point in place.
     */
    public void adjustForSnap(OPoint<OWorld> p);

    /**
     * Centres the control on the point's view position.
     */
    public void setViewPosition(OPoint<OWorld> p, Rectangle control);

    /**
     * Sets the node's translation to the point's view position.
     */
    public void setViewTranslatePosition(OPoint<OWorld> p, Node node);
}
