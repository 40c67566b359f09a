/*
 * Pages through the steps of a guide tip held in a ViewFlipper, with previous and next buttons and
 * a title that ends in a "current of total" counter. Button clicks and horizontal flings follow
 * the same sequence: move the flipper, rebuild the title through onUpdateText, then show or hide
 * the buttons by the new index. showNext and showPrevious only store a direction flag.
 * onAttachedToWindow reads that flag to choose an entrance animation after resetting to the first
 * page, so the animations and the direction must be set before the view is attached.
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

public class HumidityUseTipView extends TipView implements GestureDetector.OnGestureListener, View.OnClickListener {

    private RelativeLayout mNextBtn, mPreviousBtn;
    private TextView mTitleTextView;
    private ViewFlipper mViewFlipper;
    private GestureDetector gestureDetector;
    /**
     * Supplied by the chained setters and read only in onAttachedToWindow; null until set.
     */
    private Animation mNextAnimation, mPreviousAnimation;

    public HumidityUseTipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public HumidityUseTipView(Context context) {
        this(context, null);
    }

    /**
     * Returns this so both animations can be set in one chained expression.
     */
    public HumidityUseTipView setPreviousAnimation(Animation animation) {
        mPreviousAnimation = animation;
        return this;
    }

    public HumidityUseTipView setNextAnimation(Animation animation) {
        mNextAnimation = animation;
        return this;
    }

    private void init(Context context) {
        // The layout is inflated with this view as its parent, so the lookups that follow find
        // views inside it.
        inflate(context, R.layout.tip_layout_humidity_use, this);

        mViewFlipper = (ViewFlipper) findViewById(R.id.tip_fuidance_flipper);
        mTitleTextView = (TextView) findViewById(R.id.tip_humidity_use_title);

        mNextBtn = (RelativeLayout) findViewById(R.id.humidity_use_next_btn);
        mPreviousBtn = (RelativeLayout) findViewById(R.id.humidity_use_previous_btn);

        gestureDetector = new GestureDetector(getContext(), this);

        // The listener always returns true so the flipper claims the whole touch sequence. Because
        // onDown below returns false, this return is what lets the detector see the later events
        // and report a fling.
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
     * Concatenates the fixed title and the formatted counter, then applies AbsoluteSizeSpan(36), a
     * 36-pixel size, from the end of the title to the end of the text. On the third of four pages
     * the format gets (3, 4) and only the counter is resized.
     */
    private void onUpdateText(int number, int maxNumber) {

        String fixedString = getContext().getResources().getString(R.string.skinguide_humidity_use_title);

        String numberText = String.format(getResources().getString(R.string.tip_fragment_small_number),number, maxNumber);
        String mergeString  = fixedString + numberText;
        Spannable spanText = new SpannableString(mergeString);
        spanText.setSpan(new AbsoluteSizeSpan(36),
                String.valueOf(fixedString).length(),
                mergeString.length(), 0);
        mTitleTextView.setText(spanText);
    }

    /**
     * Set only by the two direction methods below, which keep at most one of them true.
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
            case R.id.humidity_use_next_btn:
                mViewFlipper.showNext();
                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

                if (mViewFlipper.getDisplayedChild() > 0) {
                    mPreviousBtn.setVisibility(View.VISIBLE);
                }
                if ((mViewFlipper.getChildCount() - 1) == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.GONE);
                }
                break;

            case R.id.humidity_use_previous_btn:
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
