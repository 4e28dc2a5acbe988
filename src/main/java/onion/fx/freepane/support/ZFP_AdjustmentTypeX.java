/*
 * Models an adjustment in progress as a state. Each drag or release is passed in with the pane,
 * the drag's start and current coordinates and a delta, and the handler returns the state that
 * receives the next event.
 */
package onion.fx.freepane.support;

/**
 * One adjustment in progress. Each handler returns the adjustment to use next.<br>
 * <br>
 */
public interface ZFP_AdjustmentTypeX {
    /**
     * Changes nothing and stays itself.
     */
    public static final ZFP_AdjustmentTypeX NO_ADJUSTMENT = new ZFP_AdjustmentTypeX() {
        @Override
        public ZFP_AdjustmentTypeX handleDragX(final FreePaneAccess basePane, final double dragStartX,
                  final double dragStartY, final double dragCurrentX, final double dragCurrentY,
                  final double sceneViewDeltaX, final double sceneViewDeltaY
        ) {
            // Ignores every argument and keeps itself, so further drags change nothing.
            return this;
        }

        @Override
        public ZFP_AdjustmentTypeX handleReleaseX(final FreePaneAccess basePane, final double dragStartX,
                  final double dragStartY, final double dragCurrentX, final double dragCurrentY,
                  final double sceneViewDeltaX, final double sceneViewDeltaY
        ) {
            // A release likewise leaves it as the current state.
            return this;
        }
    };

    public ZFP_AdjustmentTypeX handleDragX(FreePaneAccess basePane, double dragStartX, double dragStartY,
              double dragCurrentX, double dragCurrentY, double sceneViewDeltaX, double sceneViewDeltaY);

    public ZFP_AdjustmentTypeX handleReleaseX(FreePaneAccess basePane, double dragStartX, double dragStartY,
              double dragCurrentX, double dragCurrentY, double sceneViewDeltaX, double sceneViewDeltaY);
}
