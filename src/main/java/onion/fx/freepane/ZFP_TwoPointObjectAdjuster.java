/*
 * Shows and drives a set of JavaFX handles that let the user edit a two-ended object through a
 * TwoPointAdjusterTarget: the A or B handle moves that end alone, the grey square scales the pair
 * about their midpoint, the white grip rotates them about the midpoint, and the round marker moves
 * both. A press on a handle builds one ZFP_AdjustmentTypeX that captures the target's starting
 * points, and setCurrentAdjustement records the press in scene, view and world coordinates. Each
 * drag and release turns the scene movement since the press into a world position and hands it to
 * the current adjustment, which writes new points to the target and returns the adjustment to use
 * next. On release every adjustment type here applies the final step, fires a position-settled
 * event to the AdjusterKiosk listeners and returns NO_ADJUSTMENT. setViewBoundsFX places the
 * handles, while linkTarget and the unlink methods switch the target and the handles' visibility.
 */
package onion.fx.freepane;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.transform.Rotate;

import onion.fx.FXStage;
import onion.fx.OnionFXConstants;
import onion.fx.freepane.support.FreePaneAccess;
import onion.fx.freepane.support.ZFP_AdjustmentTypeX;
import onion.fx.support.FXUtil;
import onion.fx.system.FXSpecs;
import onion.general.OPoint;
import onion.general.OQuad;
import onion.general.OVector;
import onion.general.OView;
import onion.general.OWorld;

import org.ffd2.onion.event.fx.event.AdjusterKiosk;
import org.ffd2.onion.event.fx.listeners.AdjusterEventSource;
import org.ffd2.solar.general.Debug;

/**
 * An adjuster for two-point object, i.e lines.<br>
 * <br>
 * This adjuster can do movement, scaling along the A-B axis, corner shifting (the points are controlled<br>
 * independently), and rotation around the center.<br>
 * <br>
 */
final class ZFP_TwoPointObjectAdjuster implements AdjustConnectionI, AdjusterEventSource {
    /**
     * Receives the edited end points and supplies the current ones; the getters fill the point
     * passed in rather than returning one, which lets callers reuse a store such as
     * positionStore_.
     */
    public static interface TwoPointAdjusterTarget {
        public void setPositions(OPoint<OWorld> a, OPoint<OWorld> b);

        public void setAPosition(OPoint<OWorld> a);

        public void getBPosition(OPoint<OWorld> positionStore);

        public void getAPosition(OPoint<OWorld> positionStore);

        public void setBPosition(OPoint<OWorld> b);
    }

    /**
     * Object being edited; null while unlinked, in which case every press handler only logs and
     * leaves the current adjustment as it is.
     */
    private TwoPointAdjusterTarget target_;
    /**
     * These are captured at drag start. Assumed that the cursor is at the right position anyway.<br>
     * <br>
     */
    private double dragStartSceneX_, dragStartSceneY_, dragStartLocalViewX_, dragStartLocalViewY_, dragStartWorldX_,
              dragStartWorldY_;
    /**
     * View distance added on each side of the bounds given to setViewBoundsFX, so the frame and
     * the scale square sit outside the object.
     */
    private final int padding_ = 10;
    /**
     * Main bounds rect.<br>
     * <br>
     * This should ideally be transparent and only events are detected by the parent pane.<br>
     * <br>
     */
    private final Rectangle boundsRectangle_;
    private final Rectangle aPointControl_;
    private final Rectangle bPointControl_;
    private final Rectangle fixedScaleControl_;
    /**
     * Receives drags and releases; starts as NO_ADJUSTMENT, is replaced on each press and then
     * takes whatever the adjustment's drag or release call returns, so after a release it is
     * NO_ADJUSTMENT again.
     */
    private ZFP_AdjustmentTypeX currentAdjustement_ = ZFP_AdjustmentTypeX.NO_ADJUSTMENT;
    private final FreePaneAccess basePane_;
    /**
     * Corners for this object.<br>
     * <br>
     */
    private final OQuad<OWorld> myRotatedCorners_;
    private final Circle rotateCircle_;
    private final Circle rotateGripCircle_;
    private final Circle moveControl_;
    /**
     * Offset from the view centre to the rotate grip, rebuilt from the grip angle and ring radius
     * whenever either changes.
     */
    private final OVector<OWorld> currentRotateGripObjectOffset_ = new OVector<>();
    /**
     * View position of the grip's centre; the grip circle is translated there, and a press on the
     * grip adds it to the event's local coordinates.
     */
    private final OPoint<OWorld> currentRotateGripCenter_ = new OPoint<>();
    private final double margin_ = 4;
    private final Rotate scaleRotate_;
    private final Node[] allNodes_;
    /**
     * Holds the midpoint of A and B only long enough to place the move marker, then the view
     * centre of the padded bounds, which the move press and setRotateGripAngle read.
     */
    private final OPoint<OWorld> myCenterPoint_ = new OPoint<>();
    /**
     * Shared scratch point that startCornerDrag fills with the pressed end's position.
     */
    private final OPoint<OWorld> positionStore_;
    /**
     * Angle last reported by a rotate drag, reset to zero by linkTarget; also the starting angle
     * given to each new RotateAdjustment.
     */
    private double currentRotateGripAngle_;
    /**
     * Ring radius from the last setViewBoundsFX, reused when only the grip angle changes.
     */
    private double currentRotateRadius_;
    /**
     * Element the adjuster is linked for, compared by identity in unlinkIfConnectedFX.
     */
    private ElementAccessX relatedElement_;

    private final AdjusterKiosk adjustmentListeners_;

    public ZFP_TwoPointObjectAdjuster(final ObservableList<Node> overlayChildren, final FreePaneAccess basePane,
              final FXStage parentStage, final FXSpecs specs
    ) {
        basePane_ = basePane;
        myRotatedCorners_ = new OQuad<>();
        boundsRectangle_ = new Rectangle();
        positionStore_ = new OPoint<>();
        boundsRectangle_.setFill(null);
        boundsRectangle_.setStroke(OnionFXConstants.GENERAL_BOUNDS_RECT_STROKE);
        aPointControl_ = createControlRect(Color.GREEN);
        bPointControl_ = createControlRect(Color.RED);
        fixedScaleControl_ = createControlRect(Color.GREY, 15);
        scaleRotate_ = new Rotate(Math.PI / 4); // 1/8th
        fixedScaleControl_.getTransforms().add(scaleRotate_);
        moveControl_ = new Circle();
        moveControl_.setStroke(OnionFXConstants.MOVE_MARKER_STROKE);
        moveControl_.setRadius(10.0);
        moveControl_.setFill(OnionFXConstants.MOVE_MARKER_FILL);
        moveControl_.setCenterX(0.0);
        moveControl_.setCenterY(0.0);
        adjustmentListeners_ = new AdjusterKiosk();
        rotateCircle_ = new Circle();
        rotateCircle_.setFill(null);
        rotateCircle_.setStroke(Color.GREENYELLOW);
        rotateGripCircle_ = new Circle();
        rotateGripCircle_.setRadius(10.0);
        rotateGripCircle_.setFill(Color.WHITE);
        rotateGripCircle_.setStroke(Color.BLACK);
        rotateGripCircle_.setCenterX(0.0);
        final Rectangle testControl = createControlRect(Color.CYAN);
        // Nodes join the overlay in this array's order, and later children are drawn above earlier
        // ones, so the grip and move marker sit on top of the frame and the end handles.
        allNodes_ = new Node[] { testControl, boundsRectangle_, aPointControl_, bPointControl_, fixedScaleControl_,
                  moveControl_, rotateCircle_, rotateGripCircle_ };
        testControl.setX(-20.0);
        testControl.setY(-20.0);
        overlayChildren.addAll(allNodes_);
        // Each handle's press selects its adjustment type; the drag and release handlers are
        // shared because they only forward to whichever adjustment the press chose. The frame and
        // the ring get no handlers.
        aPointControl_.setOnMousePressed(this::aPointDragPressed);
        bPointControl_.setOnMousePressed(this::bPointDragPressed);
        rotateGripCircle_.setOnMousePressed(this::rotateDragPressed);
        fixedScaleControl_.setOnMousePressed(this::scaleControlPressed);
        moveControl_.setOnMousePressed(this::moveControlPressed);
        final EventHandler<? super MouseEvent> dragHandler = this::handleDrag;
        aPointControl_.setOnMouseDragged(dragHandler);
        bPointControl_.setOnMouseDragged(dragHandler);
        rotateGripCircle_.setOnMouseDragged(dragHandler);
        fixedScaleControl_.setOnMouseDragged(dragHandler);
        moveControl_.setOnMouseDragged(dragHandler);
        final EventHandler<? super MouseEvent> releaseHandler = this::handleReleased;
        aPointControl_.setOnMouseReleased(releaseHandler);
        bPointControl_.setOnMouseReleased(releaseHandler);
        rotateGripCircle_.setOnMouseReleased(releaseHandler);
        fixedScaleControl_.setOnMouseReleased(releaseHandler);
        moveControl_.setOnMouseReleased(releaseHandler);
        // Handles stay hidden until linkTarget shows them.
        setVisibleFX(false);
    }

    /**
     * Fires position settled event.<br>
     * <br>
     * Note that this is mainly for completed events.
     */
    private final void positionSettledFX() {
        // Called from every adjustment's release path after its final update, so listeners hear
        // once per completed gesture rather than once per drag step.
        adjustmentListeners_.firePositionSettled(this);
    }

    @Override
    public AdjusterKiosk getAdjustmentListeners() {
        return adjustmentListeners_;
    }

    /**
     * Sets up the scale adjustment.
     */
    private final void scaleControlPressed(final MouseEvent me) {
        // target_ is read once into a local so the null check and the new adjustment use the same
        // reference; the other press handlers do the same.
        final TwoPointAdjusterTarget currentTarget = target_;
        if (currentTarget == null) {
            Debug.oddness("Odd, up pressed with no current element");
        } else {
            setCurrentAdjustement(new ScaleAdjustment(currentTarget, basePane_, this), 0.0, 0.0, me);
        }
    }

    private final void moveControlPressed(final MouseEvent me) {
        final TwoPointAdjusterTarget currentTarget = target_;
        if (currentTarget == null) {
            Debug.oddness("Odd, up pressed with no current element");
        } else {
            // The offset added to the event's local position is myCenterPoint_, which
            // setViewBoundsFX leaves at the view centre of the padded bounds.
            setCurrentAdjustement(new MoveAdjustment(currentTarget, basePane_, this), myCenterPoint_.getX(),
                      myCenterPoint_.getY(), me);
        }
    }

    /**
     * Sets up the rotation adjustment.
     */
    private final void rotateDragPressed(final MouseEvent me) {
        final TwoPointAdjusterTarget currentTarget = target_;
        if (currentTarget == null) {
            Debug.oddness("Odd, up pressed with no current element");
        } else {
            myRotatedCorners_.calculateCenterPoint();
            // Passes the grip's stored angle so rotation is measured from where the grip sits, and
            // the grip centre as offset because the grip circle is drawn at the origin and moved
            // only by translation, so event coordinates are relative to that centre.
            setCurrentAdjustement(new RotateAdjustment(currentRotateGripAngle_, currentTarget, basePane_, this),
                      currentRotateGripCenter_.getX(), currentRotateGripCenter_.getY(), me);
        }
    }

    /**
     * Shared by both end handles: fills pointOfInterest with the pressed end's current position,
     * snaps it, and gives the adjustment pointOfInterest.getCopy() rather than the shared store
     * the callers pass.
     */
    private final void startCornerDrag(final boolean isPointA, final OPoint<OWorld> pointOfInterest, final MouseEvent me) {
        final TwoPointAdjusterTarget currentLink = target_;
        if (currentLink == null) {
            Debug.oddness("Odd, up pressed with no current element");
        } else {
            if (isPointA) {
                currentLink.getAPosition(pointOfInterest);
            } else {
                currentLink.getBPosition(pointOfInterest);
            }
            basePane_.adjustForSnap(pointOfInterest);
            setCurrentAdjustement(new CornerShiftAdjustment(isPointA, pointOfInterest.getCopy(), currentLink, basePane_,
                      this), 0.0, 0.0, me);
        }
    }

    private final void aPointDragPressed(final MouseEvent me) {
        startCornerDrag(true, positionStore_, me);
    }

    private final void bPointDragPressed(final MouseEvent me) {
        startCornerDrag(false, positionStore_, me);
    }

    /**
     * Records the press three ways: scene position for later deltas, view position, and the world
     * position that view maps to. Example: a press at local (3,4) on a control passed offset
     * (50,60) gives view start (53,64), which the pane then converts to world.
     */
    private final void setCurrentAdjustement(final ZFP_AdjustmentTypeX adjustment, final double objectX,
              final double objectY, final MouseEvent me
    ) {
        dragStartSceneX_ = me.getSceneX();
        dragStartSceneY_ = me.getSceneY();
        // The event position is local to the pressed control. Adding the caller's offset gives the
        // start point in view space. Corner and scale presses pass zero.
        dragStartLocalViewX_ = me.getX() + objectX; // So local view relative to control.
        dragStartLocalViewY_ = me.getY() + objectY;
        dragStartWorldX_ = basePane_.getWorldX(dragStartLocalViewX_, dragStartLocalViewY_);
        dragStartWorldY_ = basePane_.getWorldY(dragStartLocalViewX_, dragStartLocalViewY_);
        currentAdjustement_ = adjustment;
    }

    /**
     * Handles drag event.<br>
     * <br>
     * This needs to be managed in parts, with the translate values being in scene coordinates, and then mapped to work<br>
     * so as to handle possible adjustments to the initial position.<br>
     * <br>
     */
    private final void handleDrag(final MouseEvent me) {
        final OPoint<OWorld> valuePoint = new OPoint<>();
        // Scene movement since the press is added to the view start instead of reading the event's
        // local position, which is relative to the control. Example: view start (53,64) and scene
        // movement (10,-5) give view (63,59), which is then mapped to world.
        final double sceneDeltaX = me.getSceneX() - dragStartSceneX_;
        final double sceneDeltaY = me.getSceneY() - dragStartSceneY_;
        final double newLocalX = dragStartLocalViewX_ + sceneDeltaX;
        final double newLocalY = dragStartLocalViewY_ + sceneDeltaY;
        final double newWorldX = basePane_.getWorldX(newLocalX, newLocalY);
        final double newWorldY = basePane_.getWorldY(newLocalX, newLocalY);
        // The adjustment returns itself to keep receiving drags; the returned value always
        // replaces currentAdjustement_.
        currentAdjustement_ = currentAdjustement_.handleDragX(basePane_, dragStartWorldX_, dragStartWorldY_,
                  newWorldX, newWorldY, sceneDeltaX, sceneDeltaY);
    }

    /**
     * Repeats the drag mapping for the release point, then lets the adjustment apply it; each
     * adjustment type here returns NO_ADJUSTMENT, so drags without a new press go to that object.
     */
    private final void handleReleased(final MouseEvent me) {
        // Reusing same code, need more controlled way....
        final double sceneDeltaX = me.getSceneX() - dragStartSceneX_;
        final double sceneDeltaY = me.getSceneY() - dragStartSceneY_;
        final double newLocalX = dragStartLocalViewX_ + sceneDeltaX;
        final double newLocalY = dragStartLocalViewY_ + sceneDeltaY;
        final double newWorldX = basePane_.getWorldX(newLocalX, newLocalY);
        final double newWorldY = basePane_.getWorldY(newLocalX, newLocalY);
        currentAdjustement_ = currentAdjustement_.handleReleaseX(basePane_, dragStartWorldX_, dragStartWorldY_,
                  newWorldX, newWorldY, sceneDeltaX, sceneDeltaY);
    }

    /**
     * Shows or hides every overlay node together, including the frame and ring that have no
     * handlers.
     */
    public void setVisibleFX(final boolean visible) {
        for (final Node n : allNodes_) {
            n.setVisible(visible);
        }
    }

    /**
     * Translates both ends by the same world delta from their press-time positions, so each step
     * starts from the initial points and steps do not accumulate. Example: A (0,0), B (10,0), drag
     * from world (5,5) to (8,9) gives delta (3,4), so A becomes (3,4) and B (13,4).
     */
    private static final class MoveAdjustment implements ZFP_AdjustmentTypeX {
        private final TwoPointAdjusterTarget target_;
        private final FreePaneAccess basePane_;
        private final OPoint<OWorld> initialAPoint_ = new OPoint<>(),
                  initialBPoint_ = new OPoint<>(),
                  workAPoint_ = new OPoint<>(),
                  workBPoint_ = new OPoint<>(),
                  currentCenter_ = new OPoint<>();
        private final ZFP_TwoPointObjectAdjuster parent_;

        public MoveAdjustment(final TwoPointAdjusterTarget target, final FreePaneAccess basePane,
                  final ZFP_TwoPointObjectAdjuster parent
        ) {
            basePane_ = basePane;
            parent_ = parent;
            // Starting ends are read once at press time; every drag offsets these, not the
            // target's latest values.
            target.getAPosition(initialAPoint_);
            target.getBPosition(initialBPoint_);
            target_ = target;
        }

        @Override
        public ZFP_AdjustmentTypeX handleDragX(final FreePaneAccess basePane, final double dragStartX,
                  final double dragStartY, final double dragCurrentX, final double dragCurrentY,
                  final double sceneViewDeltaX, final double sceneViewDeltaY
        ) {
            // Equals fixed position add shift.
            workAPoint_.copyFrom(initialAPoint_).add(dragCurrentX - dragStartX, dragCurrentY - dragStartY);
            workBPoint_.copyFrom(initialBPoint_).add(dragCurrentX - dragStartX, dragCurrentY - dragStartY);
            target_.setPositions(workAPoint_, workBPoint_);
            return this;
        }

        @Override
        public ZFP_AdjustmentTypeX handleReleaseX(final FreePaneAccess basePane, final double dragStartX,
                  final double dragStartY, final double dragCurrentX, final double dragCurrentY,
                  final double sceneViewDeltaX, final double sceneViewDeltaY
        ) {
            // Release reapplies the drag step with the release position so the final points match
            // where the mouse let go.
            handleDragX(basePane, dragStartX, dragStartY, dragCurrentX, dragCurrentY, sceneViewDeltaX, sceneViewDeltaY);
            // Every adjustment announces the settled position once the final drag step is applied.
            parent_.positionSettledFX();
            return ZFP_AdjustmentTypeX.NO_ADJUSTMENT;
        }
    }

    /**
     * Simple scale adjustment.<br>
     * <br>
     */
    private static final class ScaleAdjustment implements ZFP_AdjustmentTypeX {
        private final TwoPointAdjusterTarget target_;
        private final FreePaneAccess basePane_;
        private final OPoint<OWorld> initialCenter_ = new OPoint<>(), initialAPoint_ = new OPoint<>(),
                  initialBPoint_ = new OPoint<>(), workAPoint_ = new OPoint<>(),
                  workBPoint_ = new OPoint<>();
        private final OVector<OWorld> centerToABase_;
        private final ZFP_TwoPointObjectAdjuster parent_;

        public ScaleAdjustment(final TwoPointAdjusterTarget target, final FreePaneAccess basePane,
                  final ZFP_TwoPointObjectAdjuster parent) {
            basePane_ = basePane;
            parent_ = parent;
            target.getAPosition(initialAPoint_);
            target.getBPosition(initialBPoint_);
            // Midpoint and centre-to-A vector are fixed at press time and are the only geometry
            // the drag steps use.
            initialCenter_.toMidPoint(initialAPoint_, initialBPoint_);
            centerToABase_ = initialCenter_.vectorTo(initialAPoint_);
            target_ = target;
        }

        @Override
        public ZFP_AdjustmentTypeX handleDragX(final FreePaneAccess basePane, final double dragStartX,
                  final double dragStartY, final double dragCurrentX, final double dragCurrentY,
                  final double sceneViewDeltaX, final double sceneViewDeltaY
        ) {
            // Scale is the cursor's current distance from the initial midpoint over its starting
            // distance. Example: A (0,0), B (10,0), centre (5,0), centre-to-A (-5,0); a drag
            // starting 10 from the centre and now 20 away gives ratio 2, so A goes to (-5,0) and B
            // to (15,0).
            final double initialDistance = initialCenter_.distanceTo(dragStartX, dragStartY);
            final double currentDistance = initialCenter_.distanceTo(dragCurrentX, dragCurrentY);
            // Both distances are non-negative, so the ratio never turns the line over; B is always
            // placed as A's mirror through the centre.
            final double ratio = currentDistance / initialDistance;
            // Both points are scaled about the initial center.
            workAPoint_.copyFrom(initialCenter_).add(centerToABase_, ratio);
            workBPoint_.copyFrom(initialCenter_).add(centerToABase_, -ratio);
            target_.setPositions(workAPoint_, workBPoint_);
            return this;
        }

        @Override
        public ZFP_AdjustmentTypeX handleReleaseX(final FreePaneAccess basePane, final double dragStartX,
                  final double dragStartY, final double dragCurrentX, final double dragCurrentY,
                  final double sceneViewDeltaX, final double sceneViewDeltaY
        ) {
            handleDragX(basePane, dragStartX, dragStartY, dragCurrentX, dragCurrentY, sceneViewDeltaX, sceneViewDeltaY);
            parent_.positionSettledFX();
            return ZFP_AdjustmentTypeX.NO_ADJUSTMENT;
        }
    }

    /**
     * Rotates the object while shifting the A-B points in order to shift rotation.<br>
     * <br>
     * The case of the line is simple, just a simple and direct matter of rotating the line-end points, just handled<br>
     * relative to the current origin and then calculating the new rotation angle, with the basic atan2(deltaY, deltaX).<br>
     * <br>
     * Notes: Only need save the current drag position and the current angle to offset from the rotated position.<br>
     * <br>
     */
    private static final class RotateAdjustment implements ZFP_AdjustmentTypeX {
        private final TwoPointAdjusterTarget target_;
        private final double initialGuideRotationInRadians_;
        private final double initialAPointRotationFromCenterInRadians_;
        private final OPoint<OWorld> aPointWork_, bPointWork_;
        private final OPoint<OWorld> center_;
        private final FreePaneAccess basePane_;
        private final double radius_;
        private final ZFP_TwoPointObjectAdjuster parent_;

        public RotateAdjustment(final double currentRotationAngle, final TwoPointAdjusterTarget target,
                  final FreePaneAccess basePane, final ZFP_TwoPointObjectAdjuster parent) {
            // Need to save angle of original position relative to the center.
            initialGuideRotationInRadians_ = currentRotationAngle;
            basePane_ = basePane;
            parent_ = parent;
            aPointWork_ = new OPoint<>();
            bPointWork_ = new OPoint<>();
            target.getAPosition(aPointWork_);
            target.getBPosition(bPointWork_);
            // Centre and radius are the midpoint and half the A-B length, so both ends stay on one
            // circle and the length does not change while rotating.
            center_ = aPointWork_.getMidPoint(bPointWork_);
            radius_ = center_.distanceTo(aPointWork_);
            // Example: grip angle 0 and A at angle π from the centre; a drag to angle π/2 gives a
            // turn of π/2, so A is placed at 3π/2 and B half a turn further round.
            initialAPointRotationFromCenterInRadians_ = center_.getAngleTo(aPointWork_);
            target_ = target;
        }

        @Override
        public ZFP_AdjustmentTypeX handleDragX(final FreePaneAccess basePane, final double dragStartX,
                  final double dragStartY, final double dragCurrentX, final double dragCurrentY,
                  final double sceneViewDeltaX, final double sceneViewDeltaY
        ) {
            final double shiftFromCenterX = dragCurrentX - center_.getX();
            final double shiftFromCenterY = dragCurrentY - center_.getY();
            /**
             * New guide angle, from center to current drag position. Used for interactions with the grip control.<br>
             * <br>
             */
            final double currentGuideAngle = Math.atan2(shiftFromCenterY, shiftFromCenterX);
            // Only the change from the starting guide angle is applied, added to A's own starting
            // angle, so the line keeps its offset relative to the grip.
            final double guideRotationAngle = currentGuideAngle - initialGuideRotationInRadians_;
            final double newAngleForPoints = initialAPointRotationFromCenterInRadians_ + guideRotationAngle;
            aPointWork_.setAngledFrom(center_, newAngleForPoints, radius_);
            // B is placed half a turn from A at the same radius, keeping the midpoint fixed.
            bPointWork_.setAngledFrom(center_, newAngleForPoints + Math.PI, radius_);
            target_.setPositions(aPointWork_, bPointWork_);
            // Feeds the new angle back so the parent moves the grip along its ring to follow the
            // cursor.
            parent_.setRotateGripAngle(currentGuideAngle);
            return this;
        }

        @Override
        public ZFP_AdjustmentTypeX handleReleaseX(final FreePaneAccess basePane, final double dragStartX,
                  final double dragStartY, final double dragCurrentX, final double dragCurrentY,
                  final double sceneViewDeltaX, final double sceneViewDeltaY
        ) {
            handleDragX(basePane, dragStartX, dragStartY, dragCurrentX, dragCurrentY, sceneViewDeltaX, sceneViewDeltaY);
            parent_.positionSettledFX();
            return ZFP_AdjustmentTypeX.NO_ADJUSTMENT;
        }
    }

    /**
     * For this adjustment we will just move the current point (A or B, as declared for this instance) to the snapped<br>
     * drag position, that's all; the other point stays where it is.<br>
     * <br>
     */
    private static final class CornerShiftAdjustment implements ZFP_AdjustmentTypeX {
        private final double scaleAdjustmentRate_ = 1.0;
        private final TwoPointAdjusterTarget target_;
        private final OPoint<OWorld> initialPosition_;
        private final OPoint<OWorld> movingPosition_;
        private final boolean isAPoint_;
        private final FreePaneAccess basePane_;
        private final ZFP_TwoPointObjectAdjuster parent_;

        public CornerShiftAdjustment(final boolean isAPoint, final OPoint<OWorld> initialPosition,
                  final TwoPointAdjusterTarget target, final FreePaneAccess basePane,
                  final ZFP_TwoPointObjectAdjuster parent) {
            isAPoint_ = isAPoint;
            initialPosition_ = initialPosition;
            target_ = target;
            basePane_ = basePane;
            parent_ = parent;
            movingPosition_ = new OPoint<>();
        }

        @Override
        public ZFP_AdjustmentTypeX handleDragX(final FreePaneAccess basePane, final double dragStartX,
                  final double dragStartY, final double dragCurrentX, final double dragCurrentY,
                  final double sceneViewDeltaX, final double sceneViewDeltaY
        ) {
            // We should operate just as a line-end shift.
            movingPosition_.set(dragCurrentX, dragCurrentY);
            // Snapping is applied on every drag step, so the moved end follows the pane's snap
            // rather than the raw cursor.
            basePane_.adjustForSnap(movingPosition_);
            doUpdateFX();
            return this;
        }

        @Override
        public ZFP_AdjustmentTypeX handleReleaseX(final FreePaneAccess basePane, final double dragStartX,
                  final double dragStartY, final double dragCurrentX, final double dragCurrentY,
                  final double sceneViewDeltaX, final double sceneViewDeltaY
        ) {
            // Release repeats the drag step with the final position before firing the settled
            // event.
            movingPosition_.set(dragCurrentX, dragCurrentY);
            basePane_.adjustForSnap(movingPosition_);
            doUpdateFX();
            parent_.positionSettledFX();
            return ZFP_AdjustmentTypeX.NO_ADJUSTMENT;
        }

        /**
         * Writes only the chosen end, so the other end keeps whatever value the target already
         * holds.
         */
        private final void doUpdateFX() {
            if (isAPoint_) {
                target_.setAPosition(movingPosition_);
            } else {
                target_.setBPosition(movingPosition_);
            }
        }
    }

    /**
     * Positions the bounds rectangle and all controls for the given view bounds and end points.
     *
     * @param boundsTopLeft Top left of the view bounds.
     * @param boundsSize Size of the view bounds.
     * @param aPoint The A point.
     * @param bPoint The B point.
     */
    public void setViewBoundsFX(final OPoint<OView> boundsTopLeft, final OVector<OView> boundsSize,
              final OPoint<OWorld> aPoint, final OPoint<OWorld> bPoint
    ) {
        // Example: top-left (100,50) and size (40,20) become a frame at (90,40) of 60 by 40 after
        // padding; the scale square then sits at (150,80) and the view centre is (120,60).
        double viewLeft = boundsTopLeft.getX();
        double viewTop = boundsTopLeft.getY();
        double viewWidth = boundsSize.getDX();
        double viewHeight = boundsSize.getDY();
        // Padding is subtracted from the corner and added twice to the size, growing the frame by
        // padding_ on all four sides.
        viewLeft = viewLeft - padding_;
        viewTop = viewTop - padding_;
        viewWidth = viewWidth + 2 * padding_;
        viewHeight = viewHeight + 2 * padding_;
        FXUtil.setBounds(boundsRectangle_, viewLeft, viewTop, viewWidth, viewHeight);
        // The midpoint of A and B is used here only to place the move marker through the pane's
        // mapping; myCenterPoint_ is overwritten further down with the view centre.
        myCenterPoint_.toMidPoint(aPoint, bPoint);
        final double scaleX = viewLeft + viewWidth;
        fixedScaleControl_.setX(scaleX);
        final double scaleY = viewTop + viewHeight;
        fixedScaleControl_.setY(scaleY);
        // The scale square turns about its own top-left corner, which is the padded frame's
        // bottom-right corner.
        scaleRotate_.setPivotX(scaleX);
        scaleRotate_.setPivotY(scaleY);
        // End handles are placed by the pane from their world positions, not from the padded
        // frame.
        basePane_.setViewPosition(aPoint, aPointControl_);
        basePane_.setViewPosition(bPoint, bPointControl_);
        basePane_.setViewTranslatePosition(myCenterPoint_, moveControl_);
        final double centerX = viewLeft + viewWidth / 2.0;
        final double centerY = viewTop + viewHeight / 2.0;
        myCenterPoint_.set(centerX, centerY);
        rotateCircle_.setTranslateX(centerX);
        rotateCircle_.setTranslateY(centerY);
        // Ring radius is half the padded frame's diagonal plus margin_, so the ring clears every
        // corner of the frame. With the 60 by 40 frame above: sqrt(3600 + 1600) / 2 + 4, about
        // 40.06.
        final double rotateRadius = Math.sqrt(viewWidth * viewWidth + viewHeight * viewHeight) / 2.0 + margin_;
        currentRotateRadius_ = rotateRadius;
        rotateCircle_.setRadius(rotateRadius);
        // The grip sits on the ring at the negated stored angle; linkTarget resets that angle to
        // zero.
        currentRotateGripObjectOffset_.setPolar(-currentRotateGripAngle_, rotateRadius);
        currentRotateGripCenter_.set(centerX, centerY).add(currentRotateGripObjectOffset_);
        rotateGripCircle_.setTranslateX(currentRotateGripCenter_.getX());
        rotateGripCircle_.setTranslateY(currentRotateGripCenter_.getY());
    }

    /**
     * Sets position of rotate grip.<br>
     * <br>
     *
     * @param angleInRadians The angle in radians in object world.
     */
    private final void setRotateGripAngle(final double angleInRadians) {
        // Uses myCenterPoint_ and currentRotateRadius_ from the last setViewBoundsFX, so it relies
        // on that call having run; the angle is negated as in setViewBoundsFX so both place the
        // grip the same way.
        Debug.println(new Object[] { "Doing set rotate grip angle:", angleInRadians });
        currentRotateGripAngle_ = angleInRadians;
        currentRotateGripObjectOffset_.setPolar(-angleInRadians, currentRotateRadius_);
        currentRotateGripCenter_.copyFrom(myCenterPoint_).add(currentRotateGripObjectOffset_);
        rotateGripCircle_.setTranslateX(currentRotateGripCenter_.getX());
        rotateGripCircle_.setTranslateY(currentRotateGripCenter_.getY());
    }

    private static final Rectangle createControlRect() {
        return createControlRect(OnionFXConstants.GENERAL_BOUNDS_HANDLE_FILL);
    }

    private static final Rectangle createControlRect(final Paint fill) {
        return createControlRect(fill, 12);
    }

    /**
     * Builds a square handle of the given side, 12 when not given, placed at (100,100) until the
     * view layout moves it.
     */
    private static final Rectangle createControlRect(final Paint fill, final int size) {
        final Rectangle r = new Rectangle(size, size);
        r.setFill(fill);
        r.setStroke(OnionFXConstants.GENERAL_BOUNDS_HANDLE_STROKE);
        r.setX(100.0);
        r.setY(100.0);
        return r;
    }

    /**
     * Switches target without touching any adjustment in progress; resets the grip angle and shows
     * the handles, whose positions come from the next setViewBoundsFX. Returns this for chaining.
     */
    public ZFP_TwoPointObjectAdjuster linkTarget(final TwoPointAdjusterTarget target,
              final ElementAccessX relatedElement
    ) {
        target_ = target;
        relatedElement_ = relatedElement;
        currentRotateGripAngle_ = 0.0;
        setVisibleFX(true);
        return this;
    }

    /**
     * Unlinks if currently linked to the requesting element.<br>
     * <br>
     *
     * @param concernedElement The element to unlink for.
     */
    void unlinkIfConnectedFX(final ElementAccessX concernedElement) {
        // Identity comparison: only the exact element linked here unlinks; a different linked
        // element prints a stack trace and keeps the link, and an unlinked adjuster does nothing.
        if (relatedElement_ == concernedElement) {
            baseUnlinkFX();
        } else if (relatedElement_ != null) {
            // Linked to a different element.
            Thread.dumpStack();
        }
    }

    /**
     * Clears both links and hides the handles; presses after this only log until linkTarget runs
     * again.
     */
    private final void baseUnlinkFX() {
        target_ = null;
        relatedElement_ = null;
        setVisibleFX(false);
    }

    public ZFP_TwoPointObjectAdjuster unlinkElementFX(final TwoPointAdjusterTarget caller) {
        // Same rule as unlinkIfConnectedFX but keyed on the target by identity; a mismatch logs
        // and keeps the link, and an unlinked adjuster does nothing.
        if (target_ == caller) {
            baseUnlinkFX();
        } else if (target_ != null) {
            Debug.oddness("Not linked to caller!");
        }
        return this;
    }
}
