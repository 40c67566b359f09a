/*
 * Shows a single-page result tip by inflating one layout into this TipView, and plays an entry
 * animation when attached. showNext or showPrevious, called before attaching, records the
 * direction. onAttachedToWindow then starts the matching animation from setNextAnimation or
 * setPreviousAnimation, or none if neither direction was recorded. The setters and the show calls
 * return this so they can be chained.
 */
package co.melsato.skincare.View.Fragment.TipFragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import co.melsato.skincare.R;

public class RecentlySkinResultTipView extends TipView {
    private boolean isNext = false;
    private boolean isPrevious = false;
    private Animation mPreviousAnimation, mNextAnimation;


    public RecentlySkinResultTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecentlySkinResultTipView(Context context) {
        this(context, null);
    }

    public RecentlySkinResultTipView setPreviousAnimation(Animation pPreviousAnimation) {
        mPreviousAnimation = pPreviousAnimation;
        return this;
    }

    public RecentlySkinResultTipView setNextAnimation(Animation pPreviousAnimation) {
        mNextAnimation = pPreviousAnimation;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.result_tip_layout, this);

    }

    /**
     * Each attach replays the animation for the latest recorded direction.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(isPrevious){
            startAnimation(mPreviousAnimation);
        }else if(isNext) {
            startAnimation(mNextAnimation);
        }
    }

    @Override
    public TipView showPrevious() {
        isNext=false;
        isPrevious=true;
        return this;
    }

    @Override
    public TipView showNext() {
        isNext=true;
        isPrevious=false;
        return this;
    }
}
