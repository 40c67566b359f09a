/*
 * Keeps one header and one content child and moves both down by a shared offset. While the content
 * cannot scroll up, a downward move past the touch slop is intercepted. From then on onTouchEvent
 * sets the offset to half the finger's travel and tells the listener the distance and whether the
 * whole header shows. On release with the header fully shown it enters refreshing and calls
 * onRefresh; otherwise, and on setRefreshing(false), a 200 ms animation returns the offset to
 * zero. Pulling needs a listener, an enabled view and no refresh in progress.
 */
package co.melsato.skincare.Widget.View.PullToRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container with a custom header. Pulling the content down while it is scrolled
 * to the top reveals the header above it; releasing once the whole header shows starts a refresh,
 * which lasts until setRefreshing(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();
        void onPullDistance(int distance);
        void onPullEnable(boolean enable);
    }

    /**
     * Content moves half as far as the finger: a 200px pull gives a 100px offset.
     */
    private static final float DRAG_RATE = 0.5f;

    private View mHeaderView;
    private OnPullRefreshListener mListener;
    private boolean mRefreshing = false;
    private boolean mBeingDragged = false;
    private boolean mPullEnabled = false;
    /**
     * How far the content and header are pushed down; onLayout reads it on every layout pass.
     */
    private int mOffset = 0;
    private float mDownY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        if (headerView != null) {
            // Index 0 puts the header first in drawing order, so the content draws over it.
            addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * true holds the header open; false slides the content back up.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // The offset animates from wherever it is now, so a call mid-pull or mid-animation
        // continues smoothly.
        animateOffsetTo(refreshing ? headerHeight() : 0);
    }

    /**
     * The content is the first child that is not the header; any further children are neither
     * measured nor laid out here.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        // At least 1 once a header exists, so an unmeasured header still needs a real pull before
        // refresh is enabled.
        return mHeaderView == null ? 0 : Math.max(1, mHeaderView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default measuring fills the given size. The content then gets exactly the inner
        // area, and the header gets its natural height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        View target = getTarget();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            // The header's bottom meets the content's top, so the header rests above the content
            // and comes into view as the offset grows; an offset equal to its height shows it
            // whole.
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
    }

    private boolean canPull() {
        View target = getTarget();
        // canScrollVertically(-1) false means the content is at its top, so a pull never competes
        // with the content's own scrolling.
        return isEnabled() && mListener != null && !mRefreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                    // Moving mDownY forward by the slop makes the offset start near zero: a later
                    // move 5px past an 8px slop gives 5 × 0.5, truncated to 2.
                    mDownY += mTouchSlop;
                }
                break;
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once a drag is under way it continues even if canPull turns false, so the release still
        // resets the offset.
        if (!canPull() && !mBeingDragged) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Claiming the down lets this view receive the rest of the gesture when no child
                // takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                mBeingDragged = true;
                // Upward travel past the start clamps to zero, so the content never moves above
                // its place.
                setOffset((int) Math.max(0, (ev.getY() - mDownY) * DRAG_RATE));
                boolean enable = mOffset >= headerHeight();
                // onPullEnable fires only when the state flips, not on every move.
                if (enable != mPullEnabled) {
                    mPullEnabled = enable;
                    mListener.onPullEnable(enable);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // Only a real release refreshes; a cancel with the header fully shown still slides
                // back.
                if (mPullEnabled && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mPullEnabled = false;
                    // setRefreshing(true) starts animating the offset to the header height, and
                    // onRefresh follows at once.
                    setRefreshing(true);
                    mListener.onRefresh();
                } else {
                    mPullEnabled = false;
                    animateOffsetTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setOffset(int offset) {
        // Every offset change, from a finger or from the animator, reaches onPullDistance and
        // triggers a new layout pass.
        mOffset = offset;
        if (mListener != null) {
            mListener.onPullDistance(offset);
        }
        requestLayout();
    }

    private void animateOffsetTo(int target) {
        if (mAnimator != null) {
            // Any running animation is cancelled, so two animators never drive the offset at once.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
