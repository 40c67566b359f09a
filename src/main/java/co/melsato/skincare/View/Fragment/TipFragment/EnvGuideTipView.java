/*
 * Shows a multi-page guide tip held in a ViewFlipper. The title carries a 1-based page counter,
 * and the previous and next buttons are shown or hidden to match the current page. Pages change by
 * button clicks and by horizontal flings; both paths move the flipper, call onUpdateText, then set
 * the two buttons' visibility. showNext and showPrevious only record a direction. The matching
 * entrance animation starts on the next attach, which also resets the flipper to its first page,
 * so the animation setters and the direction call must come before the view is attached.
 */
package co.melsato.skincare.View.Fragment.TipFragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;

public class EnvGuideTipView extends TipView implements GestureDetector.OnGestureListener, View.OnClickListener {

    private RelativeLayout mNextBtn, mPreviousBtn;
    private TextView mTitleText;
    private ViewFlipper mViewFlipper;
    private GestureDetector gestureDetector;
    /**
     * Entrance animations picked in onAttachedToWindow from the last direction call; they stay
     * null until the setters below run.
     */
    private Animation mNextAnimation, mPreviousAnimation;

    public EnvGuideTipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public EnvGuideTipView(Context context) {
        this(context, null);
    }

    /**
     * Returns this so the setters chain, as in setNextAnimation(a).setPreviousAnimation(b).
     */
    public EnvGuideTipView setPreviousAnimation(Animation animation) {
        mPreviousAnimation = animation;
        return this;
    }

    public EnvGuideTipView setNextAnimation(Animation animation) {
        mNextAnimation = animation;
        return this;
    }

    private void init(Context context) {

        // Inflates the layout into this view itself, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.tip_layout_envguide, this);
        mTitleText = (TextView) findViewById(R.id.tip_tooltip);
        mViewFlipper = (ViewFlipper) findViewById(R.id.tip_fuidance_flipper);
        mNextBtn = (RelativeLayout) findViewById(R.id.envguide_next_btn);
        mPreviousBtn = (RelativeLayout) findViewById(R.id.envguide_previous_btn);

        gestureDetector = new GestureDetector(getContext(), this);

        // Returning true consumes every touch on the flipper. This keeps the move and up events
        // reaching the gesture detector even though onDown returns false, so flings are still
        // recognized.
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        mPreviousBtn.setVisibility(GONE);

        mNextBtn.setOnClickListener(this);
        mPreviousBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPreviousBtn.setVisibility(GONE);
        mNextBtn.setVisibility(VISIBLE);
        mViewFlipper.setDisplayedChild(0);
        onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

        if (isPrevious) {
            startAnimation(mPreviousAnimation);
        } else if (isNext) {
            startAnimation(mNextAnimation);
        }
    }

    /**
     * Builds the title as the fixed string followed by the formatted counter, and sets a 36-pixel
     * absolute text size on the counter part only. For page 2 of 3 the format receives (2, 3), and
     * the span runs from the fixed string's length to the end of the merged string.
     */
    private void onUpdateText(int number, int maxNumber) {

        String fixedString = getContext().getResources().getString(R.string.skinguide_envguide_title);

        String numberText = String.format(getResources().getString(R.string.tip_fragment_small_number),number, maxNumber);
        String mergeString  = fixedString + numberText;
        Spannable spanText = new SpannableString(mergeString);
        spanText.setSpan(new AbsoluteSizeSpan(36),
                String.valueOf(fixedString).length(),
                mergeString.length(), 0);
        mTitleText.setText(spanText);
    }

    /**
     * Direction flags written only by showNext and showPrevious; at most one is true, and both are
     * false until one of those is called.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.envguide_next_btn:
                mViewFlipper.showNext();
                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                if (mViewFlipper.getDisplayedChild() > 0) {
                    mPreviousBtn.setVisibility(View.VISIBLE);
                }
                if ((mViewFlipper.getChildCount() - 1) == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.GONE);
                }

                break;

            case R.id.envguide_previous_btn:
                mViewFlipper.showPrevious();
                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                if (mViewFlipper.getDisplayedChild() == 0) {
                    mPreviousBtn.setVisibility(View.GONE);
                }
                if ((mViewFlipper.getChildCount() - 1) > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        try {
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                // right to left swipe .. go to next
                if ((mViewFlipper.getChildCount() - 1) != mViewFlipper.getDisplayedChild()) {
                    mViewFlipper.showNext();
                    onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                }
                if (mViewFlipper.getDisplayedChild() > 0) {
                    mPreviousBtn.setVisibility(View.VISIBLE);
                }
                if ((mViewFlipper.getChildCount() - 1) == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.GONE);
                }
            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                // left to right swipe .. go to prev
                if (mViewFlipper.getDisplayedChild() != 0) {
                    mViewFlipper.showPrevious();
                    onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                }
                if (mViewFlipper.getDisplayedChild() == 0) {
                    mPreviousBtn.setVisibility(View.GONE);
                }
                if ((mViewFlipper.getChildCount() - 1) > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            LogUtil.e("bacchus", "" + e.getMessage());
        }
        return true;
    }
}
