/*
 * Holds one layout's open flag and drives its height between zero and the full content height. The
 * layout's onMeasure reports its content height to measuredHeight, which records it and answers
 * with the animated height while an animation runs, and otherwise with zero or the full height.
 * expand, collapse and toggle start a ValueAnimator; each step stores a new height and requests
 * layout, so the layout grows or shrinks frame by frame. Listener calls come as pre, then
 * animation start and end when animated, then opened or closed.
 */
package co.melsato.skincare.Widget.View.ExpandableLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The open/closed state and height animation shared by the expandable layouts. A layout starts
 * closed (zero height); its onMeasure asks this helper for the height to use.
 */
class ExpandHelper {

    private static final long DURATION = 300;

    private final View mView;
    private boolean mExpanded = false;
    /**
     * True by default, so changes animate unless setAnimating(false) was called.
     */
    private boolean mAnimating = true;
    /**
     * The last content height handed over by onMeasure; zero until the first measure.
     */
    private int mFullHeight = 0;
    /**
     * -1 means no animation is steering the height; any value ≥ 0 overrides the open or closed
     * height in measuredHeight.
     */
    private int mAnimatedHeight = -1;
    private ValueAnimator mAnimator;
    private ExpandableLayoutListener mListener;

    ExpandHelper(View view) {
        mView = view;
    }

    void setListener(ExpandableLayoutListener listener) {
        mListener = listener;
    }

    void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Takes the measured full height and returns the height the layout shows now.
     */
    int measuredHeight(int fullHeight) {
        mFullHeight = fullHeight;
        if (mAnimatedHeight >= 0) {
            return mAnimatedHeight;
        }
        return mExpanded ? fullHeight : 0;
    }

    void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    void expand() {
        move(true);
    }

    void collapse() {
        move(false);
    }

    /**
     * Snaps to a state without animation, e.g. after the content changed.
     */
    void reset(boolean expanded) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimatedHeight = -1;
        mExpanded = expanded;
        mView.requestLayout();
    }

    private void move(final boolean open) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mListener != null) {
            if (open) {
                mListener.onPreOpen();
            } else {
                mListener.onPreClose();
            }
        }
        // Starts from the height now on screen, so reversing mid-animation continues from there
        // instead of jumping: collapsing at 120px of a 300px opening animates from 120 to 0.
        int from = mAnimatedHeight >= 0 ? mAnimatedHeight : (mExpanded ? mFullHeight : 0);
        mExpanded = open;
        // Without animation, or before the view has ever been laid out, the state switches at once
        // and the next layout shows the final height.
        if (!mAnimating || !mView.isLaidOut()) {
            mAnimatedHeight = -1;
            mView.requestLayout();
            finish(open);
            return;
        }
        int width = mView.getWidth();
        // Measuring at the current width with unbounded height runs the layout's onMeasure, which
        // refreshes mFullHeight, so the target height reflects the content as it is now.
        mView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int to = open ? mFullHeight : 0;
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatedHeight = (Integer) animation.getAnimatedValue();
                mView.requestLayout();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel is followed by onAnimationEnd. This flag stops a replaced or reset
                // animation from clearing mAnimatedHeight or reporting opened or closed, but
                // onAnimationEnd still reaches the listener.
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
                if (!mCanceled) {
                    mAnimatedHeight = -1;
                    mView.requestLayout();
                    finish(open);
                }
            }
        });
        // Set before start, so a layout pass before the first frame already uses the starting
        // height.
        mAnimatedHeight = from;
        mAnimator.start();
    }

    private void finish(boolean open) {
        if (mListener != null) {
            if (open) {
                mListener.onOpened();
            } else {
                mListener.onClosed();
            }
        }
    }
}
