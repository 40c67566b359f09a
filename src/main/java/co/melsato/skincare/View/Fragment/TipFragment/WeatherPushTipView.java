/*
 * Shows a multi-page tip in a ViewFlipper whose title line ends in a page counter, paged by
 * horizontal flings or by previous and next buttons. Flings and clicks both change the displayed
 * child, rebuild the title through onUpdateText, then show the previous button off the first page
 * and the next button off the last. showNext and showPrevious only choose which stored animation
 * plays on the next attach, and every attach returns the flipper to its first page.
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

public class WeatherPushTipView extends TipView implements GestureDetector.OnGestureListener, View.OnClickListener {

    private ViewFlipper mViewFlipper;
    private GestureDetector gestureDetector;

    private RelativeLayout mNextBtn, mPreviousBtn;

    /**
     * Direction flags read only in onAttachedToWindow; showNext and showPrevious keep them
     * exclusive, and with neither set the view appears with no animation.
     */
    private boolean isNext = false, isPrevious = false;

    private TextView mTitleText;

    /**
     * Kept until attach; setting one after the view is attached has no effect until it is attached
     * again.
     */
    private Animation mPreviousAnimation, mNextAnimation;

    public WeatherPushTipView(Context context) {
        this(context, null);
    }

    public WeatherPushTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns this so it can be chained with the other setter and with showNext or showPrevious.
     */
    public WeatherPushTipView setPreviousAnimation(Animation animation) {
        mPreviousAnimation = animation;
        return this;
    }

    public WeatherPushTipView setNextAnimation(Animation animation) {
        mNextAnimation = animation;
        return this;
    }

    /**
     * The casts assume the inflated layout holds these ids with these widget types.
     */
    private void init(Context context) {

        inflate(context, R.layout.view_weather_push_tip, this);

        mTitleText = (TextView) findViewById(R.id.view_weather_push_title_txt);

        mViewFlipper = (ViewFlipper) findViewById(R.id.view_way_flipper);

        mNextBtn = (RelativeLayout) findViewById(R.id.view_weath_push_next_btn);
        mPreviousBtn = (RelativeLayout) findViewById(R.id.view_weath_push_previous_btn);

        gestureDetector = new GestureDetector(getContext(), this);

        // Returning true for every touch keeps the flipper receiving the whole gesture, which the
        // detector needs to see a fling on the up event.
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                gestureDetector.onTouchEvent(motionEvent);

                return true;
            }
        });

        // Hidden here and again on every attach, since the flipper starts on its first page.
        mPreviousBtn.setVisibility(View.GONE);

        mNextBtn.setOnClickListener(this);
        mPreviousBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        mPreviousBtn.setVisibility(View.GONE);
        mNextBtn.setVisibility(View.VISIBLE);

        // Resets to page 0 so each appearance of the tip starts from the beginning.
        mViewFlipper.setDisplayedChild(0);

        onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

        if(isPrevious) {
            startAnimation(mPreviousAnimation);
        }

        else if(isNext) {
            startAnimation(mNextAnimation);
        }
    }

    /**
     * Appends the formatted counter to a fixed title string and enlarges only the counter to 36
     * pixels; for a 12-character title and a 3-character counter the span runs from index 12 to
     * 15.
     */
    private void onUpdateText(int current, int max) {

        String firstString = getContext().getResources().getString(R.string.view_weather_push_tip_txt);
        String lastString = String.format(getResources().getString(R.string.way_flipper_txt),
                current,
                max);

        String totalString = firstString + lastString;

        Spannable spanText = new SpannableString(totalString);

        spanText.setSpan( new AbsoluteSizeSpan(36), String.valueOf(firstString).length(), totalString.length(), 0);

        mTitleText.setText(spanText);
    }

    /**
     * Only sets the flags; the page stays where it is.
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
     * Unlike onFling, no check guards the ends here; the button visibility rules keep the previous
     * button out of reach on the first page and the next button on the last.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.view_weath_push_previous_btn:

                mViewFlipper.showPrevious();

                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

                // Back on the first page there is nothing earlier to show.
                if(mViewFlipper.getDisplayedChild() == 0) {
                    mPreviousBtn.setVisibility(View.GONE);
                }

                if(mViewFlipper.getChildCount() - 1 > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.view_weath_push_next_btn:

                mViewFlipper.showNext();

                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

                if(mViewFlipper.getDisplayedChild() > 0) {
                    mPreviousBtn.setVisibility(View.VISIBLE);
                }

                // On the last page the next button is hidden so a click cannot go past it.
                if(mViewFlipper.getChildCount() - 1 == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.GONE);
                }

                break;
        }

    }

    /**
     * The touch listener ignores the detector's result, so returning false does not block fling
     * detection.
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
     * A leftward fling pages forward and a rightward one pages back when the horizontal travel
     * exceeds 120 pixels and the horizontal speed exceeds 200 pixels per second; a move from x 400
     * to x 250 at velocityX -600 gives 150 and 600, so it pages forward.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        try {
            if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {

                // Not advancing from the last page prevents wrapping around to the first.
                if(mViewFlipper.getChildCount() - 1 != mViewFlipper.getDisplayedChild()) {

                    mViewFlipper.showNext();

                    onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                }

                // These run even if the page did not move, so a fling at an end still brings the
                // buttons into line.
                if(mViewFlipper.getDisplayedChild() > 0) {
                    mPreviousBtn.setVisibility(View.VISIBLE);
                }

                if(mViewFlipper.getChildCount() - 1 == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.GONE);
                }

            }

            else if(e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {

                // A rightward fling on the first page leaves the page unchanged rather than
                // wrapping to the last.
                if(mViewFlipper.getDisplayedChild() != 0) {

                    mViewFlipper.showPrevious();

                    onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

                }

                if(mViewFlipper.getDisplayedChild() == 0) {
                    mPreviousBtn.setVisibility(View.GONE);
                }

                if(mViewFlipper.getChildCount() - 1 > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }

            }


        } catch (Exception e) {
            // Any exception is logged and dropped; the fling is still reported as consumed.
            LogUtil.e("bacchus", "" + e.getMessage());
        }

        return true;
    }
}
