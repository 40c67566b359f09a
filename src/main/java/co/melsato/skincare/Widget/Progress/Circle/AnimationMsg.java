/*
 * Package-private set of five message kinds: start or stop spinning, set a value plainly or
 * animated, and tick.
 */
package co.melsato.skincare.Widget.Progress.Circle;

enum AnimationMsg {
    START_SPINNING,
    STOP_SPINNING,
    SET_VALUE,
    SET_VALUE_ANIMATED,
    TICK
}
