/*
 * Shows a multi-page tip in a ViewFlipper that the user pages through by horizontal flings on the
 * flipper or by the previous and next buttons. Both paths change the displayed child, rebuild the
 * counter from the 1-based page and the page count, then set which buttons and whether the bottom
 * text are shown. Each attach resets to the first page and plays the animation picked earlier by
 * showNext or showPrevious, so those calls and the animation setters must come before attaching.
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

public class WayDeviceTipView extends TipView implements GestureDetector.OnGestureListener, View.OnClickListener {

    private ViewFlipper mViewFlipper;
    private GestureDetector gestureDetector;

    private RelativeLayout mNextBtn, mPreviousBtn;

    /**
     * Set only by showNext or showPrevious and read only on attach; at most one is true, and with
     * both false no animation starts.
     */
    private boolean isNext = false, isPrevious = false;

    private TextView mCountText, mBottomText;

    /**
     * These are only stored here; they take effect on the next attach.
     */
    private Animation mPreviousAnimation, mNextAnimation;

    public WayDeviceTipView(Context context) {
        this(context, null);
    }

    public WayDeviceTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WayDeviceTipView setPreviousAnimation(Animation animation) {

        mPreviousAnimation = animation;

        return this;
    }

    public WayDeviceTipView setNextAnimation(Animation animation) {

        mNextAnimation = animation;

        return this;
    }

    /**
     * Leaves the page unchanged and only records that the next attach plays the previous-direction
     * animation.
     */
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

    /**
     * The casts assume the inflated layout has these ids with these widget types.
     */
    private void init(Context context) {

        inflate(context, R.layout.view_way_device_tip, this);

        mViewFlipper = (ViewFlipper) findViewById(R.id.view_way_flipper);
        mCountText = (TextView) findViewById(R.id.view_way_count_txt);

        mNextBtn = (RelativeLayout) findViewById(R.id.view_way_next_btn);
        mPreviousBtn = (RelativeLayout) findViewById(R.id.view_way_previous_btn);

        mBottomText = (TextView) findViewById(R.id.view_way_bottom_txt);


        gestureDetector = new GestureDetector(getContext(), this);

        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                gestureDetector.onTouchEvent(motionEvent);

                // Consuming every touch, whatever the detector returns, keeps the move and up
                // events coming after the down, which the detector needs to report a fling.
                return true;
            }
        });

        mNextBtn.setOnClickListener(this);
        mPreviousBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // State for page 0: previous button hidden, next button and bottom text shown.
        mPreviousBtn.setVisibility(View.GONE);
        mNextBtn.setVisibility(View.VISIBLE);
        mBottomText.setVisibility(View.VISIBLE);

        mViewFlipper.setDisplayedChild(0);

        onUpdateCountText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

        if(isPrevious) {
            startAnimation(mPreviousAnimation);
        }

        else if(isNext) {
            startAnimation(mNextAnimation);
        }
    }

    /**
     * Joins a fixed leading string and the formatted counter, then sizes only the counter part at
     * 36 pixels; with a 10-character leading string and a 3-character counter the span covers
     * indices 10 to 13.
     */
    private void onUpdateCountText(int current, int max) {

        String firstString = getContext().getResources().getString(R.string.view_way_device_top_count_txt);
        String lastString = String.format(getResources().getString(R.string.way_flipper_txt),
                                                                    current,
                                                                    max);

        String totalString = firstString + lastString;

        Spannable spanText = new SpannableString(totalString);

        spanText.setSpan( new AbsoluteSizeSpan(36), String.valueOf(firstString).length(), totalString.length(), 0);

        mCountText.setText(spanText);

    }

    /**
     * The detector's return value is ignored by the touch listener, so returning false here does
     * not stop fling detection.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * A leftward fling advances and a rightward one goes back, each needing more than 120 pixels
     * of horizontal travel and a horizontal speed above 200 pixels per second; a swipe from x 500
     * to x 300 at velocityX -900 passes both and moves forward.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        try {
            if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {

                // Stopping at the last child keeps the flipper from wrapping to the first page.
                if(mViewFlipper.getChildCount() - 1 != mViewFlipper.getDisplayedChild()) {

                    mViewFlipper.showNext();

                    onUpdateCountText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                }

                // These checks run even when the page did not change, so a fling at either end
                // still brings the buttons into line.
                if(mViewFlipper.getDisplayedChild() > 0) {
                    mPreviousBtn.setVisibility(View.VISIBLE);
                    mBottomText.setVisibility(View.GONE);
                }

                if(mViewFlipper.getChildCount() - 1 == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.GONE);
                }

            }

            else if(e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {

                // On the first page nothing moves, so a rightward fling there does not wrap to the
                // last page.
                if(mViewFlipper.getDisplayedChild() != 0) {

                    mViewFlipper.showPrevious();

                    onUpdateCountText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

                }

                if(mViewFlipper.getDisplayedChild() == 0) {
                    mPreviousBtn.setVisibility(View.GONE);
                    mBottomText.setVisibility(View.VISIBLE);
                }

                if(mViewFlipper.getChildCount() - 1 > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }

            }


        } catch (Exception e) {
            // Any exception is logged and dropped, and the fling is still reported as consumed.
            LogUtil.e("bacchus", "" + e.getMessage());
        }

        return true;
    }

    /**
     * Same page change as onFling but with no end-of-range check; it counts on the previous button
     * being hidden on the first page and the next button on the last.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.view_way_previous_btn:

                mViewFlipper.showPrevious();

                onUpdateCountText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

                if(mViewFlipper.getDisplayedChild() == 0) {
                    mPreviousBtn.setVisibility(View.GONE);
                    mBottomText.setVisibility(View.VISIBLE);
                }

                if(mViewFlipper.getChildCount() - 1 > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.view_way_next_btn:

                mViewFlipper.showNext();

                onUpdateCountText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

                // The bottom text is shown only while the first page is displayed.
                if(mViewFlipper.getDisplayedChild() > 0) {
                    mPreviousBtn.setVisibility(View.VISIBLE);
                    mBottomText.setVisibility(View.GONE);
                }

                if(mViewFlipper.getChildCount() - 1 == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.GONE);
                }

                break;
        }

    }
}
