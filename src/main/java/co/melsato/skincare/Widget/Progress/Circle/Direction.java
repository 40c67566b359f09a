/*
 * Enum with the two direction values CW and CCW.
 */
package co.melsato.skincare.Widget.Progress.Circle;

public enum Direction {

    CW,
    CCW

}
