// Stand-in for the swipemaker library (com.pelvemex.libs.swipemaker): a row that holds a background view and a SwipeLayout foreground over it; once laid out it lets the subclass place its views and reports the foreground's moves.
package com.pelvemex.libs.swipemaker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbsCoordinatorLayout extends FrameLayout implements SwipeLayout.OnTranslateChangeListener {

    public AbsCoordinatorLayout(Context context) {
        super(context);
    }

    public AbsCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbsCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Finds the views and sets the foreground's anchors; runs after every layout, when sizes are known. */
    public abstract void doInitialViewsLocation();

    /** The foreground moved to translation; percent is its place between its lowest and highest anchor. */
    @Override
    public abstract void onTranslateChange(float translation, int deltaPosY, float percent);

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        sync();
    }

    /** Places the views again for the current sizes and hooks the foreground to this layout. */
    public void sync() {
        if (getWidth() == 0) {
            return;
        }
        doInitialViewsLocation();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeLayout) {
                ((SwipeLayout) child).setOnTranslateChangeListener(this);
            }
        }
    }
}
