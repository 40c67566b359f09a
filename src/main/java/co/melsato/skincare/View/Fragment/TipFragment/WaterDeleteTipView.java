/*
 * Shows the water-removal tip as pages in a ViewFlipper, with a title that pairs a header with a
 * larger page counter. The next and previous buttons and left or right flings (detected by a
 * GestureDetector attached through the flipper's touch listener) move between pages. After each
 * move, the title is rebuilt and button visibility follows from the displayed index, so previous
 * is gone on the first page and next is gone on the last. showNext and showPrevious only record
 * which caller-supplied animation onAttachedToWindow plays after it rewinds to page one.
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

public class WaterDeleteTipView extends TipView implements GestureDetector.OnGestureListener, View.OnClickListener {
    private ViewFlipper mViewFlipper;
    private RelativeLayout mPreviousBtn;
    private RelativeLayout mNextBtn;
    private TextView mTitleTextView;

    private GestureDetector gestureDetector;

    /**
     * Supplied through the chained setters and started only when the view is attached to a window.
     */
    private Animation mPreviousAnimation;
    private Animation mNextAnimation;

    /**
     * Written only by showNext and showPrevious, which keep at most one of them true, and read
     * only in onAttachedToWindow. Until one is called, both are false and the view attaches
     * without animation.
     */
    private boolean isNext = false;
    private boolean isPrevious = false;

    /**
     * Chains to the three-argument constructor with a null attribute set and default style 0.
     */
    public WaterDeleteTipView(final Context context) {
        this(context, null);
    }

    public WaterDeleteTipView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every construction path ends here, so init inflates and wires the layout exactly once.
     */
    public WaterDeleteTipView(final Context context, final AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so the next animation can be set in the same expression.
     */
    public WaterDeleteTipView setPreviousAnimation(Animation previousAnimation) {
        mPreviousAnimation = previousAnimation;
        return this;
    }

    public WaterDeleteTipView setNextAnimation(Animation nextAnimation) {
        mNextAnimation = nextAnimation;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.fragment_water_delete_tip, this);

        mViewFlipper = (ViewFlipper) findViewById(R.id.environment_tip_flipper);
        mTitleTextView = (TextView) findViewById(R.id.water_title_text_view);
        mNextBtn = (RelativeLayout) findViewById(R.id.water_next_btn);
        mPreviousBtn = (RelativeLayout) findViewById(R.id.water_previous_btn);

        // Gestures are reported back to this view's OnGestureListener methods, where only onFling
        // changes pages.
        gestureDetector = new GestureDetector(getContext(), this);
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true takes the touch sequence from its first down event, which the
                // detector needs in order to receive the up event and detect a fling; the
                // flipper's children are left without touches.
                return true;
            }
        });

        // Index 0 is shown first, so there is no earlier page to go back to.
        mPreviousBtn.setVisibility(View.GONE);

        mNextBtn.setOnClickListener(this);
        mPreviousBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Every attach shows the first page with only the next button, so the tip never reopens
        // part-way through.
        mPreviousBtn.setVisibility(View.GONE);
        mNextBtn.setVisibility(View.VISIBLE);

        mViewFlipper.setDisplayedChild(0);
        onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

        // If both flags are still false, neither animation starts.
        if (isPrevious) {
            startAnimation(mPreviousAnimation);
        } else if (isNext) {
            startAnimation(mNextAnimation);
        }
    }

    /**
     * Concatenates the header and tip_title formatted with current and total. With current 1 and
     * total 3, the header keeps the TextView's size, and everything from the header's length to
     * the end (the counter) is drawn at 36 pixels.
     */
    private void onUpdateText(int current, int total) {
        String leadingText = this.getContext().getResources().getString(R.string.tip_delet_water_title_header);
        String text = String.format(getResources().getString(R.string.tip_title), current, total);
        String targetString = leadingText + text;
        Spannable span = new SpannableString(targetString);
        span.setSpan(new AbsoluteSizeSpan(36), String.valueOf(leadingText).length(), targetString.length(), 0);
        mTitleTextView.setText(span);
    }

    /**
     * Changes no page; it only sets the flag so the next attach runs the previous animation, and
     * clears the next flag.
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
            // Runs only while previous is visible, meaning index 1 or later. After stepping back,
            // index 0 hides previous, and any index below the last restores next.
            case R.id.water_previous_btn:
                mViewFlipper.showPrevious();
                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                if (mViewFlipper.getDisplayedChild() == 0) {
                    mPreviousBtn.setVisibility(View.GONE);
                }
                if (mViewFlipper.getChildCount() - 1 > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
                break;
            // After stepping forward, any index above 0 shows previous, and reaching childCount -
            // 1 hides next. With 2 pages, the first tap both shows previous and hides next.
            case R.id.water_next_btn:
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
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {

            // A leftward fling must travel more than 120 pixels and exceed 200 pixels per second
            // horizontally to advance. The mirrored rightward test goes back.
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {

                // ViewFlipper.showNext wraps from the last child to the first, so this check keeps
                // a fling on the last page from jumping to page one. The button rules below still
                // run.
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

                // Keeps a rightward fling on page one from wrapping to the last page.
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
            // A failure while paging is only logged with its message, and the method still reports
            // the fling as handled.
            LogUtil.e("bacchus", "" + e.getMessage());
        }
        return true;
    }
}
