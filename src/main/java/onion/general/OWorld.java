/*
 * Tags points and vectors as world coordinates; it cannot be instantiated.
 */
package onion.general;

/**
 * Marker for world coordinates, used only as a type argument.<br>
 * <br>
 */
public final class OWorld {
    private OWorld() {
    }
}
