package onion.fx.freepane;

/**
 * An element on a free pane, as seen by its adjusters (compared by identity only).<br>
 * <br>
 */
interface ElementAccessX {
}
