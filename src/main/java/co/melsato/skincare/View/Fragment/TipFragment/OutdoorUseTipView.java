/*
 * Shows a guide tip as a series of pages in a ViewFlipper, with a title that shows the page number
 * out of the total and previous and next buttons that appear or hide at the ends. Clicks and
 * flings both move one page, rebuild the title through onUpdateText, and then update the buttons
 * from the new index. showNext and showPrevious store only a direction. On each attach the view
 * returns to its first page and plays the animation for that stored direction, so the setters and
 * the direction call belong before attachment.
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

public class OutdoorUseTipView extends TipView implements GestureDetector.OnGestureListener, View.OnClickListener {

    private RelativeLayout mNextBtn, mPreviousBtn;
    private TextView mTitleText;
    private ViewFlipper mViewFlipper;
    private GestureDetector gestureDetector;
    /**
     * Read once per attach to animate the view in; each stays null unless its setter was called.
     */
    private Animation mNextAnimation, mPreviousAnimation;

    public OutdoorUseTipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public OutdoorUseTipView(Context context) {
        this(context, null);
    }

    /**
     * Chainable setter; it returns this.
     */
    public OutdoorUseTipView setPreviousAnimation(Animation animation) {
        mPreviousAnimation = animation;
        return this;
    }

    public OutdoorUseTipView setNextAnimation(Animation animation) {
        mNextAnimation = animation;
        return this;
    }

    private void init(Context context) {
        // Inflates into this view, which is what lets the findViewById calls locate the title,
        // flipper and buttons.
        inflate(context, R.layout.tip_layout_outdoor_use, this);

        mTitleText = (TextView) findViewById(R.id.tip_tooltip_outdoor_use);
        mViewFlipper = (ViewFlipper) findViewById(R.id.tip_fuidance_flipper);
        mNextBtn = (RelativeLayout) findViewById(R.id.outdoor_use_next_btn);
        mPreviousBtn = (RelativeLayout) findViewById(R.id.outdoor_use_previous_btn);

        gestureDetector = new GestureDetector(getContext(), this);

        // The constant true return takes the entire gesture for the flipper. Without it, the false
        // from onDown would stop later events from reaching the detector, and flings would not
        // fire.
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
     * The counter text is appended to the fixed title and sized at 36 pixels by a span that starts
     * where the title ends. For page 1 of 5 the format is called with (1, 5), and the title part
     * keeps its layout size.
     */
    private void onUpdateText(int number, int maxNumber) {

        String fixedString = getContext().getResources().getString(R.string.skinguide_outdoor_use_title);

        String numberText = String.format(getResources().getString(R.string.tip_fragment_small_number),number, maxNumber);
        String mergeString  = fixedString + numberText;
        Spannable spanText = new SpannableString(mergeString);
        spanText.setSpan(new AbsoluteSizeSpan(36),
                String.valueOf(fixedString).length(),
                mergeString.length(), 0);
        mTitleText.setText(spanText);
    }

    /**
     * Mutually exclusive after any direction call; both false before one.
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
            case R.id.outdoor_use_next_btn:
                mViewFlipper.showNext();
                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

                if (mViewFlipper.getDisplayedChild() > 0) {
                    mPreviousBtn.setVisibility(View.VISIBLE);
                }
                if ((mViewFlipper.getChildCount() - 1) == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.GONE);
                }
                break;

            case R.id.outdoor_use_previous_btn:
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
