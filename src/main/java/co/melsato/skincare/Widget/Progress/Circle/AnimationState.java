/*
 * Six states, from IDLE through spinning, the end of spinning and the transitions, to ANIMATING.
 */
package co.melsato.skincare.Widget.Progress.Circle;

public enum AnimationState {

    IDLE,
    SPINNING,
    END_SPINNING,
    END_SPINNING_START_ANIMATING,
    START_ANIMATING_AFTER_SPINNING,
    ANIMATING

}
