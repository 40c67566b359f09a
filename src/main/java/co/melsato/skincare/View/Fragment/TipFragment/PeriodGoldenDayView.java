/*
 * Shows a multi-page tip in a ViewFlipper that the user pages through with a horizontal fling or
 * with next and previous buttons. It keeps a title with a page counter, and the visibility of the
 * buttons, in step with the displayed page. init inflates the layout and wires the gesture
 * detector and the click listener. onAttachedToWindow resets to the first page and plays whichever
 * entry animation the latest showNext or showPrevious call chose. onFling and onClick apply the
 * same visibility rules for the description text, the bottom text and both buttons.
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

public class PeriodGoldenDayView extends TipView implements GestureDetector.OnGestureListener, View.OnClickListener {
    private GestureDetector gestureDetector;
    /**
     * Set by showNext and showPrevious so that at most one is true; while both stay false,
     * attaching plays no animation.
     */
    private boolean isNext = false;
    private boolean isPrevious = false;
    /**
     * Entry animations read by onAttachedToWindow; they are set only through the chaining setters
     * below.
     */
    private Animation mPreviousAnimation, mNextAnimation;
    private ViewFlipper mViewFlipper;
    private TextView mTitleText, mTitleDescText, mBottomText;
    private RelativeLayout mNextBtn, mPreviousBtn;

    public PeriodGoldenDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PeriodGoldenDayView(Context context) {
        this(context, null);
    }

    /**
     * Returns this so it can be chained with setNextAnimation and showNext or showPrevious before
     * the view is attached.
     */
    public PeriodGoldenDayView setPreviousAnimation(Animation pPreviousAnimation) {
        mPreviousAnimation = pPreviousAnimation;
        return this;
    }

    public PeriodGoldenDayView setNextAnimation(Animation pPreviousAnimation) {
        mNextAnimation = pPreviousAnimation;
        return this;
    }

    /**
     * Inflates the layout into this view and caches its parts; the previous button starts hidden
     * because the flipper begins on its first page.
     */
    private void init(Context context) {
        inflate(context, R.layout.period_golden_day_layout, this);
        mViewFlipper = (ViewFlipper) findViewById(R.id.tip_viewflipper);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleDescText = (TextView) findViewById(R.id.title_desc_text);
        mBottomText = (TextView) findViewById(R.id.bottom_text);
        mNextBtn = (RelativeLayout) findViewById(R.id.next_button);
        mPreviousBtn = (RelativeLayout) findViewById(R.id.previous_button);

        gestureDetector = new GestureDetector(getContext(), this);
        // Hands every touch on the flipper to the gesture detector and returns true, so the
        // flipper keeps receiving the whole gesture and the detector sees the up event that
        // triggers onFling.
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        mPreviousBtn.setVisibility(View.GONE);
        mNextBtn.setOnClickListener(this);
        mPreviousBtn.setOnClickListener(this);
    }

    /**
     * Every attach restores the first-page state: description and bottom text shown, previous
     * button hidden, next button shown, flipper on child 0. For a flipper of 3 pages the counter
     * is rebuilt from 1 and 3.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPreviousBtn.setVisibility(View.GONE);
        mNextBtn.setVisibility(View.VISIBLE);
        mTitleDescText.setVisibility(View.VISIBLE);
        mBottomText.setVisibility(View.VISIBLE);
        mViewFlipper.setDisplayedChild(0);
        onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());



        // Runs after the reset, so the animation plays over the first page; showNext or
        // showPrevious must be called before attaching for either branch to run.
        if (isPrevious) {
            startAnimation(mPreviousAnimation);
        } else if (isNext) {
            startAnimation(mNextAnimation);
        }
    }

    /**
     * Builds the title as the fixed title string followed by the counter string, whose format
     * resource is filled with the 1-based page number and the page count.
     */
    private void onUpdateText(int pPageIndex, int pTotalPage){
        String firstString=getContext().getResources().getString(R.string.tip_select_golden_day_title);
        String lastString=String.format(getResources().getString(R.string.tip_select_golden_day_last_text),pPageIndex,pTotalPage);


        String totalString=firstString+lastString;

        // the page counter after the title gets its own text size
        Spannable spanText = new SpannableString(totalString);
        // The span runs from the end of the title to the end of the whole text, at 36 pixels; for
        // a 12-character title and a 5-character counter it covers indices 12 to 17.
        spanText.setSpan(new AbsoluteSizeSpan(36), String.valueOf(firstString).length(), totalString.length(), 0);
        mTitleText.setText(spanText);
    }

    /**
     * Only onFling acts on gestures; the remaining callbacks are empty or return false.
     */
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

    /**
     * Treats a fling as a page turn only when it moves more than 120 pixels horizontally and its
     * horizontal speed exceeds 200 pixels per second; vertical movement is ignored. Any exception
     * inside is logged and the fling is still reported as handled.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        try {
            // Finger moved left: for a down at x 500 and an up at x 300 the difference is 200,
            // above 120, so with a speed of 900 the next page is chosen.
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                // Advances only when not on the last page, so a left fling there leaves the page
                // as it is rather than letting ViewFlipper wrap to the first.
                if (mViewFlipper.getChildCount() - 1 != mViewFlipper.getDisplayedChild()) {
                    mViewFlipper.showNext();
                    onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                }

                // Any page after the first hides the description and bottom text and shows the
                // previous button; these steps run even when the page did not change.
                if (mViewFlipper.getDisplayedChild() > 0) {
                    mTitleDescText.setVisibility(View.GONE);
                    mPreviousBtn.setVisibility(View.VISIBLE);
                    mBottomText.setVisibility(View.GONE);
                }
                // On the last page the next button is hidden.
                if (mViewFlipper.getChildCount() - 1 == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(GONE);
                }

            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                // Finger moved right by more than 120 pixels: goes back one page unless already on
                // the first.
                if (mViewFlipper.getDisplayedChild() != 0) {
                    mViewFlipper.showPrevious();
                    onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                }

                // Back on the first page the first-page layout returns: description and bottom
                // text shown, previous button hidden.
                if (mViewFlipper.getDisplayedChild() == 0) {
                    mTitleDescText.setVisibility(View.VISIBLE);
                    mPreviousBtn.setVisibility(GONE);
                    mBottomText.setVisibility(View.VISIBLE);
                }
                // Any page before the last shows the next button again.
                if (mViewFlipper.getChildCount() - 1 > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            LogUtil.e("orchid", "" + e.getMessage());
        }

        return true;
    }


    /**
     * Records the direction so the next attach plays mPreviousAnimation; returns this for
     * chaining.
     */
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

    /**
     * Button paging with the same visibility rules as onFling but without its page checks. It
     * relies on the next button being hidden on the last page and the previous button on the
     * first, since ViewFlipper.showNext and showPrevious wrap around.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_button:
                mViewFlipper.showNext();
                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                if (mViewFlipper.getDisplayedChild() > 0) {
                    mTitleDescText.setVisibility(View.GONE);
                    mPreviousBtn.setVisibility(View.VISIBLE);
                    mBottomText.setVisibility(View.GONE);
                }
                if (mViewFlipper.getChildCount() - 1 == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(GONE);
                }
                break;

            case R.id.previous_button :
                mViewFlipper.showPrevious();
                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                if (mViewFlipper.getDisplayedChild() == 0) {
                    mTitleDescText.setVisibility(View.VISIBLE);
                    mPreviousBtn.setVisibility(GONE);
                    mBottomText.setVisibility(View.VISIBLE);
                }
                if (mViewFlipper.getChildCount() - 1 > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
