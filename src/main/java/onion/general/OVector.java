/*
 * Holds a mutable displacement in one coordinate space, set directly or from polar form.
 */
package onion.general;

/**
 * A mutable vector (dx, dy) in the coordinate space T.<br>
 * <br>
 */
public final class OVector<T> {
    private double dx_, dy_;

    public OVector() {
        this(0.0, 0.0);
    }

    public OVector(final double dx, final double dy) {
        dx_ = dx;
        dy_ = dy;
    }

    public double getDX() {
        return dx_;
    }

    public double getDY() {
        return dy_;
    }

    /**
     * Sets this vector from an angle (radians) and a length.<br>
     * <br>
     */
    public OVector<T> setPolar(final double angle, final double length) {
        // Angle π/2 with length 2 gives about (0, 2), since cos(π/2) is not exactly 0.
        dx_ = length * Math.cos(angle);
        dy_ = length * Math.sin(angle);
        return this;
    }
}
