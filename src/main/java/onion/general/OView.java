/*
 * Tags points and vectors as view pixel coordinates; it cannot be instantiated.
 */
package onion.general;

/**
 * Marker for view (pixel) coordinates, used only as a type argument.<br>
 * <br>
 */
public final class OView {
    private OView() {
    }
}
