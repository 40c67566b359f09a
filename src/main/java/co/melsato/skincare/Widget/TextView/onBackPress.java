/*
 * Callback fired when the back key is released in an EnhancedEditText.
 */
package co.melsato.skincare.Widget.TextView;

public interface onBackPress {
    void onBackPress();
}
