/*
 * Measures its children at their natural height and lets the helper decide how much of that height
 * the layout reports. Only expand and collapse are exposed, so animation stays on and no listener
 * is set.
 */
package co.melsato.skincare.Widget.View.ExpandableLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that opens to its full height and closes to nothing, animated. It starts closed.
 */
public class ExpandableLinearLayout extends LinearLayout {

    private final ExpandHelper mHelper = new ExpandHelper(this);

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given height spec is replaced by UNSPECIFIED, so the measured height is the full
        // content height that the helper takes as the open height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), mHelper.measuredHeight(getMeasuredHeight()));
    }

    public void expand() {
        mHelper.expand();
    }

    public void collapse() {
        mHelper.collapse();
    }
}
