package co.melsato.skincare.Widget.View.ExpandableLayout;

/**
 * Stages of an expandable layout opening or closing. onPreOpen/onPreClose come before the change,
 * onOpened/onClosed once it is done.
 */
public interface ExpandableLayoutListener {
    void onAnimationStart();
    void onAnimationEnd();
    void onPreOpen();
    void onPreClose();
    void onOpened();
    void onClosed();
}
