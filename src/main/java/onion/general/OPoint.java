/*
 * Stores a mutable x, y pair tagged with a coordinate-space marker, so world and view points
 * cannot be mixed by type. Setters change the point in place and return it, while getCopy,
 * getMidPoint and vectorTo create new objects.
 */
package onion.general;

/**
 * A mutable point (x, y) in the coordinate space T.<br>
 * <br>
 * Modifying methods return this, for chaining.<br>
 * <br>
 */
public final class OPoint<T> {
    private double x_, y_;

    /**
     * Creates the origin.
     */
    public OPoint() {
    }

    public double getX() {
        return x_;
    }

    public double getY() {
        return y_;
    }

    public OPoint<T> set(final double x, final double y) {
        x_ = x;
        y_ = y;
        return this;
    }

    public OPoint<T> copyFrom(final OPoint<T> p) {
        // Reads p's fields before writing, so p may be this.
        return set(p.x_, p.y_);
    }

    public OPoint<T> getCopy() {
        return new OPoint<T>().copyFrom(this);
    }

    public OPoint<T> add(final double dx, final double dy) {
        return set(x_ + dx, y_ + dy);
    }

    public OPoint<T> add(final OVector<T> v) {
        return add(v, 1.0);
    }

    /**
     * Adds the vector times scale.
     */
    public OPoint<T> add(final OVector<T> v, final double scale) {
        return add(v.getDX() * scale, v.getDY() * scale);
    }

    /**
     * Makes this the midpoint of a and b.
     */
    public OPoint<T> toMidPoint(final OPoint<T> a, final OPoint<T> b) {
        // Both sums are taken before set, so a or b may be this; (2, 4) and (6, 0) give (4, 2).
        return set((a.x_ + b.x_) / 2.0, (a.y_ + b.y_) / 2.0);
    }

    public OPoint<T> getMidPoint(final OPoint<T> p) {
        return new OPoint<T>().toMidPoint(this, p);
    }

    public double distanceTo(final OPoint<T> p) {
        return distanceTo(p.x_, p.y_);
    }

    public double distanceTo(final double x, final double y) {
        // Math.hypot avoids overflow in the squares; from (0, 0) to (3, 4) it gives 5.
        return Math.hypot(x - x_, y - y_);
    }

    /**
     * Angle, in radians, of the direction from this to p.
     */
    public double getAngleTo(final OPoint<T> p) {
        // The result lies from -π to π; from (0, 0) to (0, 1) it is π/2, and to the point itself
        // it is 0.
        return Math.atan2(p.y_ - y_, p.x_ - x_);
    }

    /**
     * Makes this the point at the given angle (radians) and radius from center.
     */
    public OPoint<T> setAngledFrom(final OPoint<T> center, final double angle, final double radius) {
        // center may be this, since both coordinates are computed before set.
        return set(center.x_ + radius * Math.cos(angle), center.y_ + radius * Math.sin(angle));
    }

    /**
     * A new vector from this to p.
     */
    public OVector<T> vectorTo(final OPoint<T> p) {
        return new OVector<>(p.x_ - x_, p.y_ - y_);
    }

    @Override
    public String toString() {
        return "(" + x_ + ", " + y_ + ")";
    }
}
