package co.melsato.skincare.Widget.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rows of keyword views that wrap onto new rows, the same flow as PredicateLayout.
 */
public class RowLayout extends PredicateLayout {

    public RowLayout(Context context) {
        super(context);
    }

    public RowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
