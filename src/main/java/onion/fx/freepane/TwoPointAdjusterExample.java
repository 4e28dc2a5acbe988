/*
 * Opens a JavaFX window in which one line is reshaped through a ZFP_TwoPointObjectAdjuster.
 * PaneAccess maps world points to pane pixels and snaps them to a grid. LineElement owns the two
 * world ends and redraws its Line on every change; while linked, it also pushes its view bounds
 * and ends to the adjuster. The adjuster writes ends back through the element's setters, and its
 * listener prints the ends once they settle.
 */
package onion.fx.freepane;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import onion.fx.FXStage;
import onion.fx.freepane.support.FreePaneAccess;
import onion.fx.system.FXSpecs;
import onion.general.OPoint;
import onion.general.OVector;
import onion.general.OView;
import onion.general.OWorld;

/**
 * The start: a window with one line on a free pane and the two-point adjuster linked to it.<br>
 * <br>
 * Pressing the line links it, pressing the empty pane unlinks it. Settled positions are printed.<br>
 * <br>
 */
public final class TwoPointAdjusterExample extends Application {
    /**
     * Maps world to view with a fixed view origin; world y grows upward, view y downward. Snaps to a
     * grid of GRID world units.<br>
     * <br>
     */
    static final class PaneAccess implements FreePaneAccess {
        static final double GRID = 10.0;
        private final double originX_, originY_;

        PaneAccess(final double originX, final double originY) {
            originX_ = originX;
            originY_ = originY;
        }

        double getViewX(final OPoint<OWorld> p) {
            return originX_ + p.getX();
        }

        double getViewY(final OPoint<OWorld> p) {
            // Subtracting flips the axis: with origin (300, 250), world (100, 50) is view (400,
            // 200), and getWorldY turns view 200 back into world 50.
            return originY_ - p.getY();
        }

        @Override
        public double getWorldX(final double viewX, final double viewY) {
            return viewX - originX_;
        }

        @Override
        public double getWorldY(final double viewX, final double viewY) {
            return originY_ - viewY;
        }

        @Override
        public void adjustForSnap(final OPoint<OWorld> p) {
            // Math.round rounds halves upward, so 83 becomes 80, 4 becomes 0 and -15 becomes -10.
            p.set(Math.round(p.getX() / GRID) * GRID, Math.round(p.getY() / GRID) * GRID);
        }

        @Override
        public void setViewPosition(final OPoint<OWorld> p, final Rectangle control) {
            // Uses the control's current size, so that size must be set first; a 12 by 12 control
            // on view (50, 70) gets its corner at (44, 64).
            control.setX(getViewX(p) - control.getWidth() / 2.0);
            control.setY(getViewY(p) - control.getHeight() / 2.0);
        }

        @Override
        public void setViewTranslatePosition(final OPoint<OWorld> p, final Node node) {
            // Only the translation is set, so the node's own layout position and shape add to it.
            node.setTranslateX(getViewX(p));
            node.setTranslateY(getViewY(p));
        }
    }

    /**
     * The line: two world end points drawn as a Line. While an adjuster is linked, the controls follow
     * every change.<br>
     * <br>
     */
    static final class LineElement implements ZFP_TwoPointObjectAdjuster.TwoPointAdjusterTarget, ElementAccessX {
        private final PaneAccess pane_;
        /**
         * The element's own copies of the ends; the setters copy into them, so a caller's point is
         * never kept.
         */
        private final OPoint<OWorld> a_ = new OPoint<>(), b_ = new OPoint<>();
        private final Line line_ = new Line();
        private ZFP_TwoPointObjectAdjuster adjuster_;

        LineElement(final PaneAccess pane, final OPoint<OWorld> a, final OPoint<OWorld> b) {
            // pane_ must be set before setPositions, which maps the ends through it; adjuster_ is
            // still null here, so nothing is reported yet.
            pane_ = pane;
            line_.setStrokeWidth(4.0);
            line_.setStroke(Color.NAVY);
            setPositions(a, b);
        }

        Line getLineFX() {
            return line_;
        }

        void linkFX(final ZFP_TwoPointObjectAdjuster adjuster) {
            // Keeps the adjuster that linkTarget returns, then redraws so the controls are placed
            // at once; linking again repeats this.
            adjuster_ = adjuster.linkTarget(this, this);
            updateFX();
        }

        void unlinkFX() {
            if (adjuster_ != null) {
                adjuster_.unlinkIfConnectedFX(this);
                adjuster_ = null;
            }
        }

        @Override
        public void setPositions(final OPoint<OWorld> a, final OPoint<OWorld> b) {
            // Every setter ends here, so the line and any linked controls follow each change.
            a_.copyFrom(a);
            b_.copyFrom(b);
            updateFX();
        }

        @Override
        public void setAPosition(final OPoint<OWorld> a) {
            setPositions(a, b_);
        }

        @Override
        public void setBPosition(final OPoint<OWorld> b) {
            setPositions(a_, b);
        }

        @Override
        public void getAPosition(final OPoint<OWorld> store) {
            // Copies out rather than handing over a_, so callers cannot change the end in place.
            store.copyFrom(a_);
        }

        @Override
        public void getBPosition(final OPoint<OWorld> store) {
            store.copyFrom(b_);
        }

        private void updateFX() {
            final double ax = pane_.getViewX(a_), ay = pane_.getViewY(a_);
            final double bx = pane_.getViewX(b_), by = pane_.getViewY(b_);
            line_.setStartX(ax);
            line_.setStartY(ay);
            line_.setEndX(bx);
            line_.setEndY(by);
            if (adjuster_ != null) {
                // The box spans the two view ends: with origin (300, 250), world ends (-100, -50)
                // and (100, 50) become view (200, 300) and (400, 200), giving top left (200, 200)
                // and size 200 by 100.
                adjuster_.setViewBoundsFX(new OPoint<OView>().set(Math.min(ax, bx), Math.min(ay, by)),
                          new OVector<>(Math.abs(bx - ax), Math.abs(by - ay)), a_, b_);
            }
        }
    }

    public static void main(final String[] args) {
        launch(args);
    }

    @Override
    public void start(final Stage stage) {
        final Pane pane = new Pane();
        // The origin is the centre of the 600 by 500 scene, so world (0, 0) is mid-window.
        final PaneAccess access = new PaneAccess(300.0, 250.0);
        final LineElement line = new LineElement(access, new OPoint<OWorld>().set(-100.0, -50.0),
                  new OPoint<OWorld>().set(100.0, 50.0));
        // The line is added before the adjuster adds its nodes to the same list, so the controls
        // are drawn above it.
        pane.getChildren().add(line.getLineFX());
        final ZFP_TwoPointObjectAdjuster adjuster = new ZFP_TwoPointObjectAdjuster(pane.getChildren(), access,
                  new FXStage(), new FXSpecs());
        // Reads the ends from the line itself; the source argument goes unused.
        adjuster.getAdjustmentListeners().addAdjusterListener(source -> {
            final OPoint<OWorld> a = new OPoint<>(), b = new OPoint<>();
            line.getAPosition(a);
            line.getBPosition(b);
            System.out.println("Settled: A " + a + " B " + b);
        });
        line.linkFX(adjuster);
        line.getLineFX().setOnMousePressed(me -> line.linkFX(adjuster));
        pane.setOnMousePressed(me -> {
            // Presses on the line or a control also reach the pane; only a press whose target is
            // the pane itself unlinks.
            if (me.getTarget() == pane) {
                line.unlinkFX();
            }
        });
        stage.setTitle("Two-point adjuster");
        stage.setScene(new Scene(pane, 600.0, 500.0));
        stage.show();
    }
}
