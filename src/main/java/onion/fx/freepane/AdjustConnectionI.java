package onion.fx.freepane;

/**
 * An adjuster that a free pane element can be connected to.<br>
 * <br>
 */
interface AdjustConnectionI {
}
