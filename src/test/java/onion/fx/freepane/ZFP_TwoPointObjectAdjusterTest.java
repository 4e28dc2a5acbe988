/*
 * Tests the two-point adjuster by firing synthetic mouse events straight at its control nodes,
 * then reading the line's world ends and the nodes' positions. Each test builds a line and an
 * adjuster and links them, then drives one control through press, drag and release. It checks the
 * snapped, moved, scaled or turned ends and that the recording listener heard the adjuster once
 * per release.
 */
package onion.fx.freepane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;

import onion.fx.FXStage;
import onion.fx.system.FXSpecs;
import onion.general.OPoint;
import onion.general.OWorld;

import org.ffd2.onion.event.fx.listeners.AdjusterEventSource;
import org.junit.jupiter.api.Test;

/**
 * Drives the adjuster's real controls with mouse events, through the start's pane access and line
 * element. The pane's view origin is (0, 100), so world (x, y) is view (x, 100 - y).<br>
 * <br>
 */
class ZFP_TwoPointObjectAdjusterTest {
    /**
     * Tolerance for results that should come out exact; the scale and rotate-radius checks use
     * looser ones.
     */
    private static final double EPS = 1e-6;
    // Overlay children: the line, then the adjuster's nodes in the order it adds them.
    private static final int BOUNDS = 2, A_CONTROL = 3, B_CONTROL = 4, SCALE = 5, MOVE = 6, ROTATE_CIRCLE = 7,
              GRIP = 8;

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty pane, and the
     * child indices hold only if create runs once per test.
     */
    private final Pane pane_ = new Pane();
    private final TwoPointAdjusterExample.PaneAccess access_ = new TwoPointAdjusterExample.PaneAccess(0.0, 100.0);
    /**
     * Every source the adjuster announces, in order, with one entry per settled release.
     */
    private final List<AdjusterEventSource> heard_ = new ArrayList<>();
    private TwoPointAdjusterExample.LineElement line_;
    private ZFP_TwoPointObjectAdjuster adjuster_;

    /**
     * Creates the line and the adjuster as the start does, without linking.
     */
    private void create(final double ax, final double ay, final double bx, final double by) {
        // The line is added before the adjuster is constructed, so it is child 0 and the
        // adjuster's nodes take indices 1 to 8.
        line_ = new TwoPointAdjusterExample.LineElement(access_, new OPoint<OWorld>().set(ax, ay),
                  new OPoint<OWorld>().set(bx, by));
        pane_.getChildren().add(line_.getLineFX());
        adjuster_ = new ZFP_TwoPointObjectAdjuster(pane_.getChildren(), access_, new FXStage(), new FXSpecs());
        // Records each source, so tests can check both how many releases were announced and which
        // object announced them.
        adjuster_.getAdjustmentListeners().addAdjusterListener(heard_::add);
    }

    /**
     * The worked example: view bounds top left (50, 30), size 100 by 40.
     */
    private void linkWorkedExample() {
        // World ends (50, 30) and (150, 70) are view (50, 70) and (150, 30), so the bounds run
        // from view x 50 to 150 and from y 30 to 70.
        create(50.0, 30.0, 150.0, 70.0);
        line_.linkFX(adjuster_);
    }

    private Node node(final int index) {
        return pane_.getChildren().get(index);
    }

    private static void fire(final Node n, final EventType<MouseEvent> type, final double x, final double y) {
        // The same x and y serve as event and screen coordinates, with the primary button down,
        // one click, no modifier keys and no pick result.
        Event.fireEvent(n, new MouseEvent(type, x, y, x, y, MouseButton.PRIMARY, 1, false, false, false, false, true,
                  false, false, false, false, false, null));
    }

    private static void press(final Node n, final double x, final double y) {
        fire(n, MouseEvent.MOUSE_PRESSED, x, y);
    }

    private static void dragTo(final Node n, final double x, final double y) {
        fire(n, MouseEvent.MOUSE_DRAGGED, x, y);
    }

    private static void release(final Node n, final double x, final double y) {
        fire(n, MouseEvent.MOUSE_RELEASED, x, y);
    }

    private void assertEnds(final double ax, final double ay, final double bx, final double by, final double eps) {
        final OPoint<OWorld> a = new OPoint<>(), b = new OPoint<>();
        line_.getAPosition(a);
        line_.getBPosition(b);
        assertEquals(ax, a.getX(), eps, "A x");
        assertEquals(ay, a.getY(), eps, "A y");
        assertEquals(bx, b.getX(), eps, "B x");
        assertEquals(by, b.getY(), eps, "B y");
    }

    private void assertVisible(final boolean visible) {
        // Starts at 1 to skip the line at index 0 and cover the adjuster's eight nodes.
        for (int i = 1; i <= 8; i++) {
            assertEquals(visible, node(i).isVisible(), "node " + i);
        }
    }

    @Test
    void createdHiddenShownOnLinkAndHiddenOnlyByTheLinkedUnlink() {
        create(50.0, 30.0, 150.0, 70.0);
        // One line plus eight adjuster nodes, all added at construction and hidden until a link.
        assertEquals(9, pane_.getChildren().size());
        assertVisible(false);
        line_.linkFX(adjuster_);
        assertVisible(true);
        final TwoPointAdjusterExample.LineElement other = new TwoPointAdjusterExample.LineElement(access_,
                  new OPoint<>(), new OPoint<>());
        // An element that was never linked does not hide the controls, through either unlink
        // method.
        adjuster_.unlinkElementFX(other);
        assertVisible(true);
        adjuster_.unlinkElementFX(line_);
        assertVisible(false);
        line_.linkFX(adjuster_);
        adjuster_.unlinkIfConnectedFX(other);
        assertVisible(true);
        adjuster_.unlinkIfConnectedFX(line_);
        assertVisible(false);
    }

    @Test
    void viewBoundsPlaceEveryControl() {
        linkWorkedExample();
        final Rectangle bounds = (Rectangle) node(BOUNDS);
        // The rectangle is the view bounds grown by 10 on each side: 50 - 10 = 40, 30 - 10 = 20,
        // 100 + 20 = 120, 40 + 20 = 60.
        assertEquals(40.0, bounds.getX(), EPS);
        assertEquals(20.0, bounds.getY(), EPS);
        assertEquals(120.0, bounds.getWidth(), EPS);
        assertEquals(60.0, bounds.getHeight(), EPS);
        final Rectangle scale = (Rectangle) node(SCALE);
        // The scale control's corner sits at the padded bounds' bottom right, (40 + 120, 20 + 60).
        assertEquals(160.0, scale.getX(), EPS);
        assertEquals(80.0, scale.getY(), EPS);
        final Circle rotate = (Circle) node(ROTATE_CIRCLE);
        // Half the padded diagonal plus 4: sqrt(14400 + 3600) / 2 = 67.08, and adding 4 gives
        // 71.08.
        final double radius = Math.sqrt(120.0 * 120.0 + 60.0 * 60.0) / 2.0 + 4.0;
        assertEquals(71.08, rotate.getRadius(), 0.005);
        assertEquals(100.0, rotate.getTranslateX(), EPS);
        assertEquals(50.0, rotate.getTranslateY(), EPS);
        // A at view (50, 70), B at view (150, 30); the 12 by 12 controls are centred on them.
        assertEquals(44.0, ((Rectangle) node(A_CONTROL)).getX(), EPS);
        assertEquals(64.0, ((Rectangle) node(A_CONTROL)).getY(), EPS);
        assertEquals(144.0, ((Rectangle) node(B_CONTROL)).getX(), EPS);
        assertEquals(24.0, ((Rectangle) node(B_CONTROL)).getY(), EPS);
        assertEquals(100.0, node(MOVE).getTranslateX(), EPS);
        assertEquals(50.0, node(MOVE).getTranslateY(), EPS);
        assertEquals(100.0 + radius, node(GRIP).getTranslateX(), EPS);
        assertEquals(50.0, node(GRIP).getTranslateY(), EPS);
    }

    @Test
    void cornerDragsMoveOneSnappedEndAndAnnounceTheRelease() {
        linkWorkedExample();
        final Node a = node(A_CONTROL);
        // The press misses A's exact spot, yet the drag sets A to the snapped pointer position
        // itself, not offset by the press.
        press(a, 52.0, 71.0);
        dragTo(a, 83.0, 96.0); // world (83, 4) snaps to (80, 0)
        assertEnds(80.0, 0.0, 150.0, 70.0, EPS);
        assertTrue(heard_.isEmpty());
        release(a, 83.0, 96.0);
        assertEquals(List.of(adjuster_), heard_);
        final Node b = node(B_CONTROL);
        press(b, 150.0, 30.0);
        release(b, 121.0, 12.0); // world (121, 88) snaps to (120, 90)
        assertEnds(80.0, 0.0, 120.0, 90.0, EPS);
        assertEquals(2, heard_.size());
    }

    @Test
    void moveDragShiftsBothEndsByTheWorldMovement() {
        linkWorkedExample();
        final Node move = node(MOVE);
        // The drag covers half the way and the release the rest; the ends shift once by the whole
        // press-to-release movement, not twice.
        press(move, 102.0, 51.0);
        dragTo(move, 117.0, 41.0);
        release(move, 132.0, 31.0); // view (+30, -20) is world (+30, +20), not snapped
        assertEnds(80.0, 50.0, 180.0, 90.0, EPS);
        assertEquals(List.of(adjuster_), heard_);
    }

    @Test
    void scaleDragScalesAboutTheMidpointByTheDistanceRatioAndAnnouncesTheRelease() {
        linkWorkedExample();
        final Node scale = node(SCALE);
        press(scale, 165.0, 85.0);
        dragTo(scale, 215.0, 85.0);
        release(scale, 215.0, 85.0);
        // Distances from the centre, view (100, 50): 73.8 at the press, 120.2 now.
        final double ratio = Math.hypot(115.0, 35.0) / Math.hypot(65.0, 35.0);
        assertEquals(1.63, ratio, 0.005);
        // Each end's offset from the world midpoint (100, 50), plus or minus (50, 20), is
        // multiplied by the ratio, so A lands near (18.6, 17.4).
        assertEnds(100.0 - 50.0 * ratio, 50.0 - 20.0 * ratio, 100.0 + 50.0 * ratio, 50.0 + 20.0 * ratio, 0.05);
        assertEquals(List.of(adjuster_), heard_);
    }

    @Test
    void rotateDragTurnsAboutTheMidpointAnnouncesTheReleaseAndTheGripFollowsUntilRelinked() {
        // Horizontal line with A at angle 0 from the midpoint, world (100, 50) = view (100, 50).
        create(150.0, 50.0, 50.0, 50.0);
        line_.linkFX(adjuster_);
        final Node grip = node(GRIP);
        final double radius = ((Circle) node(ROTATE_CIRCLE)).getRadius();
        assertEquals(100.0 + radius, grip.getTranslateX(), EPS);
        press(grip, 100.0 + radius, 50.0);
        release(grip, 100.0, 50.0 - radius); // pointer at π/2 in world terms
        // A quarter turn anticlockwise in world terms takes A from (150, 50) to (100, 100) and B
        // from (50, 50) to (100, 0).
        assertEnds(100.0, 100.0, 100.0, 0.0, EPS);
        assertEquals(List.of(adjuster_), heard_);
        assertEquals(100.0, grip.getTranslateX(), EPS);
        assertEquals(50.0 - radius, grip.getTranslateY(), EPS);
        line_.linkFX(adjuster_);
        // Linking again puts the grip back to the right of the centre, even though A now points
        // up.
        assertEquals(100.0 + radius, grip.getTranslateX(), EPS);
        assertEquals(50.0, grip.getTranslateY(), EPS);
    }

    @Test
    void pressesWithNothingLinkedStartNoAdjustment() {
        create(50.0, 30.0, 150.0, 70.0);
        // Shows the controls without linking, so each control is pressed with no element behind
        // it.
        adjuster_.setVisibleFX(true);
        for (final int control : new int[] { A_CONTROL, B_CONTROL, SCALE, MOVE, GRIP }) {
            press(node(control), 100.0, 50.0);
            dragTo(node(control), 130.0, 70.0);
            release(node(control), 130.0, 70.0);
        }
        assertEnds(50.0, 30.0, 150.0, 70.0, EPS);
        assertTrue(heard_.isEmpty());
    }
}
