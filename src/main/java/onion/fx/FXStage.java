package onion.fx;

/**
 * The stage an adjuster belongs to. Adjusters take it and call nothing on it.<br>
 * <br>
 */
public class FXStage {
}
