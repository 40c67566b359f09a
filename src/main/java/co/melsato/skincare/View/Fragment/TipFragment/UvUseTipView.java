/*
 * Shows a paged UV-use tip in a ViewFlipper, with a title whose page counter part is enlarged.
 * Page changes come from the previous and next buttons and from horizontal flings picked up by a
 * GestureDetector on the flipper. Every change refreshes the title and re-derives button
 * visibility from the displayed index: no previous button on index 0, and no next button on the
 * last index. showNext and showPrevious store a direction that onAttachedToWindow uses, after
 * rewinding to page one, to pick which caller-supplied animation to start.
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

public class UvUseTipView extends TipView implements GestureDetector.OnGestureListener, View.OnClickListener{
    private ViewFlipper mViewFlipper;
    private GestureDetector gestureDetector;

    private RelativeLayout mPreviousBtn;
    private RelativeLayout mNextBtn;

    private TextView mTitleTextView;

    private Animation mPreviousAnimation;
    private Animation mNextAnimation;

    /**
     * At most one of these is true, and only showNext and showPrevious change them.
     * onAttachedToWindow reads them to pick the entrance animation; while both are false, nothing
     * is animated.
     */
    private boolean isNext = false;
    private boolean isPrevious = false;

    /**
     * Passes a null attribute set on to the two-argument constructor, which performs all setup.
     */
    public UvUseTipView(Context context){
        this(context, null);
    }

    public UvUseTipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Returns this so the caller can chain both animation setters.
     */
    public UvUseTipView setPreviousAnimation(Animation previousAnimation) {
        mPreviousAnimation = previousAnimation;
        return this;
    }

    public UvUseTipView setNextAnimation(Animation nextAnimation) {
        mNextAnimation = nextAnimation;
        return this;
    }

    private void init(Context context){
        inflate(context, R.layout.fragment_uv_use_tip, this);

        mViewFlipper = (ViewFlipper) findViewById(R.id.uv_use_tip_flipper);
        mTitleTextView = (TextView) findViewById(R.id.uv_title_text_view);
        mNextBtn = (RelativeLayout) findViewById(R.id.uv_use_next_btn);
        mPreviousBtn = (RelativeLayout) findViewById(R.id.uv_use_previous_btn);

        // The detector reports gestures back to this view's OnGestureListener methods; all of them
        // except onFling return false or do nothing.
        gestureDetector = new GestureDetector(getContext(), this);

        mViewFlipper.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Consuming every event, starting with ACTION_DOWN, keeps the rest of the gesture
                // flowing to the detector so the final up event can be turned into a fling.
                return true;
            }
        });

        // Page one is shown first, so the previous button starts hidden.
        mPreviousBtn.setVisibility(View.GONE);
        mNextBtn.setOnClickListener(this);
        mPreviousBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each attach starts over from the first page with only next visible, whatever page was
        // showing when the view was detached.
        mPreviousBtn.setVisibility(View.GONE);
        mNextBtn.setVisibility(View.VISIBLE);

        mViewFlipper.setDisplayedChild(0);
        onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

        // The previous flag wins if checked first; with neither flag set, the view appears without
        // animation.
        if (isPrevious) {
            startAnimation(mPreviousAnimation);
        } else if (isNext) {
            startAnimation(mNextAnimation);
        }
    }

    /**
     * The span covers only the counter part after the header. For example, with current 3 and
     * total 4 the header stays at the TextView's size, while the tip_title text formatted with 3
     * and 4 is drawn at 36 pixels.
     */
    private void onUpdateText(int current, int total) {
        String leadingText = this.getContext().getResources().getString(R.string.tip_uv_use_title_header);
        String text =  String.format(getResources().getString(R.string.tip_title), current, total);
        String targetString = leadingText + text;
        Spannable span = new SpannableString(targetString);
        span.setSpan(new AbsoluteSizeSpan(36), String.valueOf(leadingText).length(), targetString.length(), 0);
        mTitleTextView.setText(span);
    }

    /**
     * Leaves the displayed page untouched and only sets the flag for the next attach to run the
     * previous animation, clearing the next flag.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reached only while the button is visible, that is from index 1 or later. After
            // stepping back, index 0 hides previous, and any index below childCount - 1 brings
            // next back.
            case R.id.uv_use_previous_btn:
                mViewFlipper.showPrevious();
                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                if (mViewFlipper.getDisplayedChild() == 0) {
                    mPreviousBtn.setVisibility(View.GONE);
                }
                if (mViewFlipper.getChildCount() - 1 > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
                break;
            // After stepping forward, index above 0 shows previous, and index childCount - 1 hides
            // next. For example, with 4 pages, moving from 2 to 3 hides next.
            case R.id.uv_use_next_btn:
                mViewFlipper.showNext();
                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                if (mViewFlipper.getDisplayedChild() > 0) {
                    mPreviousBtn.setVisibility(View.VISIBLE);
                }
                if (mViewFlipper.getChildCount() - 1 == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.GONE);
                }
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

            // A leftward fling must cover more than 120 pixels from start to end and exceed 200
            // pixels per second horizontally. A rightward fling has to meet the same limits to go
            // back.
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {

                // Without this check, showNext would wrap from the last page back to the first. On
                // the last page, only the visibility rules below are reapplied.
                if (mViewFlipper.getChildCount() - 1 != mViewFlipper.getDisplayedChild()) {
                    mViewFlipper.showNext();
                    onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                }
                if (mViewFlipper.getDisplayedChild() > 0) {
                    mPreviousBtn.setVisibility(View.VISIBLE);
                }
                if (mViewFlipper.getChildCount() - 1 == mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.GONE);
                }

            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {

                // Prevents showPrevious from wrapping from page one to the last page.
                if (mViewFlipper.getDisplayedChild() != 0) {
                    mViewFlipper.showPrevious();
                    onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                }
                if (mViewFlipper.getDisplayedChild() == 0) {
                    mPreviousBtn.setVisibility(View.GONE);
                }
                if (mViewFlipper.getChildCount() - 1 > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            // Failures during paging are only logged with their message; the method still returns
            // true.
            LogUtil.e("bacchus", "" + e.getMessage());
        }
        return true;
    }
}
