/*
 * Six placement constants: TOP, BOTTOM and four left/right with top/bottom combinations.
 */
package co.melsato.skincare.Widget.Progress.Circle;

public enum UnitPosition {

    TOP,
    BOTTOM,
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM

}
