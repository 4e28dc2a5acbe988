/*
 * Gives the centre of four corner points as their mean.
 */
package onion.general;

/**
 * Four corner points in the coordinate space T.<br>
 * <br>
 */
public final class OQuad<T> {
    private final OPoint<T> a_ = new OPoint<>(), b_ = new OPoint<>(), c_ = new OPoint<>(), d_ = new OPoint<>();

    /**
     * Calculates the centre of the four corners.<br>
     * <br>
     *
     * @return A new point at the centre.
     */
    public OPoint<T> calculateCenterPoint() {
        // For corners (0, 0), (4, 0), (4, 2) and (0, 2), the centre is (2, 1).
        return new OPoint<T>().set((a_.getX() + b_.getX() + c_.getX() + d_.getX()) / 4.0,
                  (a_.getY() + b_.getY() + c_.getY() + d_.getY()) / 4.0);
    }
}
