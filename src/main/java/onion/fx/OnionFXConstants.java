/*
 * Holds the fixed paints that adjuster controls use for the bounds rectangle, its handles and the
 * move marker.
 */
package onion.fx;

import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

/**
 * Shared paints for on-screen controls.<br>
 * <br>
 */
public final class OnionFXConstants {
    public static final Paint GENERAL_BOUNDS_RECT_STROKE = Color.DODGERBLUE;
    public static final Paint GENERAL_BOUNDS_HANDLE_FILL = Color.LIGHTBLUE;
    public static final Paint GENERAL_BOUNDS_HANDLE_STROKE = Color.DARKBLUE;
    public static final Paint MOVE_MARKER_STROKE = Color.DARKORANGE;
    public static final Paint MOVE_MARKER_FILL = Color.ORANGE;

    /**
     * Private, so no instances exist.
     */
    private OnionFXConstants() {
    }
}
