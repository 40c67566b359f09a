/*
 * Callback interface with one method that receives an AnimationState value.
 */
package co.melsato.skincare.Widget.Progress.Circle;

public interface AnimationStateChangedListener {
    void onAnimationStateChanged(AnimationState animationState);
}
