package co.melsato.skincare.Widget.flexbox;

import android.content.Context;
import android.util.AttributeSet;

import co.melsato.skincare.Widget.View.PredicateLayout;

/**
 * Tag container that wraps its children onto as many rows as they need (a row-wrapping flexbox).
 */
public class FlexboxLayout extends PredicateLayout {

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
