package onion.fx.system;

/**
 * Display specifications handed to adjusters. Adjusters take them and call nothing on them.<br>
 * <br>
 */
public class FXSpecs {
}
