/*
 * Shows a single-page guide tip from an inflated layout, with no paging and no text updates.
 * showNext and showPrevious only record a direction, and onAttachedToWindow plays the matching
 * animation given through the setters.
 */
package co.melsato.skincare.View.Fragment.TipFragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import co.melsato.skincare.R;

public class GraphGuideTipView extends TipView {

    private Animation mNextAnimation, mPreviousAnimation;

    public GraphGuideTipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public GraphGuideTipView(Context context) {
        this(context, null);
    }

    public GraphGuideTipView setPreviousAnimation(Animation animation) {
        mPreviousAnimation = animation;
        return this;
    }

    public GraphGuideTipView setNextAnimation(Animation animation) {
        mNextAnimation = animation;
        return this;
    }

    private void init(Context context) {

        inflate(context, R.layout.tip_layout_graphguide, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isPrevious) {
            startAnimation(mPreviousAnimation);
        } else if (isNext) {
            startAnimation(mNextAnimation);
        }
    }

    /**
     * After a direction call exactly one flag is true; both start false.
     */
    private boolean isNext = false;
    private boolean isPrevious = false;

    @Override
    public TipView showPrevious() {
        isNext = false;
        isPrevious = true;
        return this;
    }

    @Override
    public TipView showNext() {
        isNext = true;
        isPrevious = false;
        return this;
    }
}
