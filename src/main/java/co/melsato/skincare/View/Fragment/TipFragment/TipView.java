package co.melsato.skincare.View.Fragment.TipFragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * One tip page. showNext and showPrevious record the direction the page was reached from, so the
 * page can play its entry animation when it is attached.
 */
public abstract class TipView extends RelativeLayout {

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract TipView showPrevious();

    public abstract TipView showNext();
}
