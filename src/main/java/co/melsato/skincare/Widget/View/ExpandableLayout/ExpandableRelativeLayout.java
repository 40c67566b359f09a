/*
 * Wraps the expand helper around a RelativeLayout. Children are measured at their full natural
 * height and the helper picks the height reported, while the public methods pass state changes,
 * the animation switch and the listener straight to the helper.
 */
package co.melsato.skincare.Widget.View.ExpandableLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that opens to its full height and closes to nothing, animated unless
 * setAnimating(false) was called. It starts closed.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    private final ExpandHelper mHelper = new ExpandHelper(this);

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignoring the parent's height limit gives the full content height that the helper needs
        // as the open height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), mHelper.measuredHeight(getMeasuredHeight()));
    }

    public void setListener(ExpandableLayoutListener listener) {
        mHelper.setListener(listener);
    }

    public void setAnimating(boolean animating) {
        mHelper.setAnimating(animating);
    }

    public boolean isExpanded() {
        return mHelper.isExpanded();
    }

    public void expand() {
        mHelper.expand();
    }

    public void collapse() {
        mHelper.collapse();
    }

    public void toggle() {
        mHelper.toggle();
    }

    /**
     * Re-measures after the content changed; keepState false closes the layout at once.
     */
    public void initLayout(boolean keepState) {
        // Snaps without animation. With keepState true the layout stays open or closed as before,
        // but at the new content height; with false it always ends closed.
        mHelper.reset(keepState && mHelper.isExpanded());
    }
}
