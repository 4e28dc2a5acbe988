/*
 * Offers static helpers that set a rectangle's position and size in one call; it has no instances.
 */
package onion.fx.support;

import javafx.scene.shape.Rectangle;

/**
 * Small node helpers.<br>
 * <br>
 */
public final class FXUtil {
    private FXUtil() {
    }

    /**
     * Sets the rectangle's x, y, width and height.
     */
    public static void setBounds(final Rectangle r, final double x, final double y, final double width,
              final double height
    ) {
        r.setX(x);
        r.setY(y);
        r.setWidth(width);
        r.setHeight(height);
    }
}
