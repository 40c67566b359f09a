// Stand-in for the swipemaker library (com.pelvemex.libs.swipemaker): a layer that the finger drags sideways between its anchor positions and that settles on the nearest anchor.
package com.pelvemex.libs.swipemaker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.Arrays;

public class SwipeLayout extends FrameLayout {

    /** Told of every change of the horizontal translation. */
    public interface OnTranslateChangeListener {
        void onTranslateChange(float translation, int delta, float percent);
    }

    private int[] mAnchors = {0};
    private OnTranslateChangeListener mListener;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private boolean mDragging;
    private ValueAnimator mSettle;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Positions (translation in pixels) the layer may rest at; it moves only between the lowest and the highest. */
    public void anchor(int... positions) {
        mAnchors = positions.length > 0 ? positions.clone() : new int[]{0};
        Arrays.sort(mAnchors);
        setTranslation(clamp(getTranslationX()));
    }

    void setOnTranslateChangeListener(OnTranslateChangeListener listener) {
        mListener = listener;
    }

    /** Slides the layer to the given position (kept within the anchors). */
    public void translateTo(int position) {
        if (mSettle != null) {
            mSettle.cancel();
        }
        mSettle = ValueAnimator.ofFloat(getTranslationX(), clamp(position));
        mSettle.setDuration(200);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslation((float) animation.getAnimatedValue());
            }
        });
        mSettle.start();
    }

    private float clamp(float translation) {
        return Math.max(mAnchors[0], Math.min(mAnchors[mAnchors.length - 1], translation));
    }

    private void setTranslation(float translation) {
        float old = getTranslationX();
        setTranslationX(translation);
        if (mListener != null && old != translation) {
            int range = mAnchors[mAnchors.length - 1] - mAnchors[0];
            float percent = range == 0 ? 0f : (translation - mAnchors[0]) / range;
            mListener.onTranslateChange(translation, (int) (translation - old), percent);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                mDragging = Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(dy);
                if (mDragging && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent event) {
        if (mSettle != null) {
            mSettle.cancel();
        }
        mDownX = event.getRawX();
        mDownY = event.getRawY();
        mStartTranslation = getTranslationX();
        mDragging = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslation(clamp(mStartTranslation + event.getRawX() - mDownX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int nearest = mAnchors[0];
                for (int anchor : mAnchors) {
                    if (Math.abs(anchor - getTranslationX()) < Math.abs(nearest - getTranslationX())) {
                        nearest = anchor;
                    }
                }
                translateTo(nearest);
                return true;
            default:
                return true;
        }
    }
}
