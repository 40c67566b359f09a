/*
 * Switches a TextView between a three-line limit and no limit; the flag records which of the two
 * was set last.
 */
package co.melsato.skincare.Widget.TextView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that shows its first three lines when collapsed and the whole text when expanded. It
 * starts collapsed.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean mExpanded = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_LINES);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        mExpanded = true;
        // Integer.MAX_VALUE acts as no limit, so all lines show. Calling setMaxLines directly
        // leaves mExpanded unchanged.
        setMaxLines(Integer.MAX_VALUE);
    }

    public void collapse() {
        mExpanded = false;
        setMaxLines(COLLAPSED_LINES);
    }
}
