/*
 * Shows a paged tip in a ViewFlipper inflated from the skin environment tip layout, under a title
 * whose trailing page counter is drawn larger. Two on-screen buttons (through onClick) and
 * horizontal flings (through a GestureDetector fed by the flipper's touch listener) both step the
 * flipper, refresh the title and then show or hide the buttons. After either path, the first page
 * has no previous button and the last page has no next button. showNext and showPrevious only
 * record a direction; onAttachedToWindow later rewinds to page one and plays the matching entrance
 * animation.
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

public class SkinEnvTipView extends TipView implements GestureDetector.OnGestureListener, View.OnClickListener {
    private ViewFlipper mViewFlipper;
    private RelativeLayout mPreviousBtn;
    private RelativeLayout mNextBtn;
    private TextView mTitleText;

    private GestureDetector gestureDetector;

    /**
     * Entrance animations handed in by the caller through the setters below; they are played only
     * in onAttachedToWindow.
     */
    private Animation mPreviousAnimation;
    private Animation mNextAnimation;

    /**
     * Set by showNext or showPrevious, which always leave at most one of the pair true. Both start
     * false, so no entrance animation runs until one of those methods is called.
     */
    private boolean isNext = false;
    private boolean isPrevious = false;

    /**
     * Delegates with a null attribute set, so init runs exactly once on every construction path.
     */
    public SkinEnvTipView(final Context context) {
        this(context, null);
    }

    public SkinEnvTipView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Returns this so the two animation setters can be chained.
     */
    public SkinEnvTipView setPreviousAnimation(Animation previousAnimation) {
        mPreviousAnimation = previousAnimation;
        return this;
    }

    public SkinEnvTipView setNextAnimation(Animation nextAnimation) {
        mNextAnimation = nextAnimation;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.fragment_skin_env_tip, this);

        mTitleText = (TextView) findViewById(R.id.skin_env_title_text);

        mViewFlipper = (ViewFlipper) findViewById(R.id.skin_env_tip_flipper);
        mNextBtn = (RelativeLayout) findViewById(R.id.skin_env_next_btn);
        mPreviousBtn = (RelativeLayout) findViewById(R.id.skin_env_previous_btn);

        // The detector calls back into this class's OnGestureListener methods, and only onFling
        // acts on them.
        gestureDetector = new GestureDetector(getContext(), this);
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true claims the whole touch sequence from ACTION_DOWN on, which the
                // detector needs in order to see the matching up event and report a fling. As a
                // result, the flipper's children receive no touches.
                return true;
            }
        });

        // The flipper starts on page one, so there is nothing to go back to yet.
        mPreviousBtn.setVisibility(View.GONE);

        mNextBtn.setOnClickListener(this);
        mPreviousBtn.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Every attach rewinds to the first page and resets both buttons, so a tip that is added
        // to the window again never resumes part-way through.
        mPreviousBtn.setVisibility(View.GONE);
        mNextBtn.setVisibility(View.VISIBLE);

        mViewFlipper.setDisplayedChild(0);
        onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());

        // isPrevious is checked first; if neither flag has been set, no animation starts.
        if (isPrevious) {
            startAnimation(mPreviousAnimation);
        } else if (isNext) {
            startAnimation(mNextAnimation);
        }
    }

    /**
     * Builds the header text followed by the counter. For example, current 2 and total 5 give the
     * header plus tip_title formatted with 2 and 5. The size span runs from the header's length to
     * the end, so only the counter is drawn at 36 pixels and the header keeps the TextView's own
     * size.
     */
    private void onUpdateText(int current, int total) {
        String leadingText = this.getContext().getResources().getString(R.string.tip_skin_env_title_header);
        String text =  String.format(getResources().getString(R.string.tip_title), current, total);
        String targetString = leadingText + text;
        Spannable span = new SpannableString(targetString);
        span.setSpan(new AbsoluteSizeSpan(36), String.valueOf(leadingText).length(), targetString.length(), 0);
        mTitleText.setText(span);
    }

    /**
     * Does not change the page. It only marks that the next attach should play the previous
     * animation, and it clears the next flag.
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
            // The previous button is hidden on page one, so this case runs from page two or later.
            // Afterwards, landing on page one hides it again, and any page short of the last shows
            // next.
            case R.id.skin_env_previous_btn:
                mViewFlipper.showPrevious();
                onUpdateText(mViewFlipper.getDisplayedChild() + 1, mViewFlipper.getChildCount());
                if (mViewFlipper.getDisplayedChild() == 0) {
                    mPreviousBtn.setVisibility(View.GONE);
                }
                if (mViewFlipper.getChildCount() - 1 > mViewFlipper.getDisplayedChild()) {
                    mNextBtn.setVisibility(View.VISIBLE);
                }
                break;
            // After stepping forward, any page past the first shows previous, and reaching the
            // last index (childCount - 1) hides next. With 3 pages, going from index 0 to 1 shows
            // previous, and going from 1 to 2 hides next.
            case R.id.skin_env_next_btn:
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

            // A fling counts as leftward when the finger ends more than 120 pixels left of where
            // it started and moves faster than 200 pixels per second horizontally. A leftward
            // fling advances; the mirrored test below goes back.
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {

                // Guarded because ViewFlipper.showNext wraps from the last child to the first. On
                // the last page the fling leaves the page alone, but the button state is still
                // reapplied.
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

                // Same guard on the first page, where showPrevious would wrap to the last child.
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
            // Any exception while paging is logged by its message only, and the fling is still
            // reported as handled.
            LogUtil.e("bacchus", "" + e.getMessage());
        }
        return true;
    }
}
