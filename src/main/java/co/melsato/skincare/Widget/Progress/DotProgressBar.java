/*
 * Draws three dots in a row and uses a looping animator to step a highlight across them while the
 * view is attached to a window. The animator is created in onAttachedToWindow and cancelled and
 * dropped in onDetachedFromWindow, so each attach starts a fresh loop. Its update listener stores
 * the active dot index, and onDraw reads that index to pick which dot is drawn larger and opaque.
 */
package co.melsato.skincare.Widget.Progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Three dots in a row; the highlighted dot moves from left to right while the view is shown.
 */
public class DotProgressBar extends View {

    /**
     * Sets both how many dots onDraw lays out and the animator's end value.
     */
    private static final int DOT_COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Index of the highlighted dot, from 0 to DOT_COUNT - 1. It is written by the animator
     * listener and read by onDraw.
     */
    private int mActiveDot = 0;

    public DotProgressBar(Context context) {
        this(context, null);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48dp by 16dp, but resolveSize lets an exact or smaller parent spec win.
        setMeasuredDimension(resolveSize(Math.round(48 * density), widthMeasureSpec),
                resolveSize(Math.round(16 * density), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ofInt truncates as it goes, so over 900ms the value is 0 for the first third, 1 for the
        // second and 2 for the last. At fraction 0.5 it gives (int) 1.5 = 1.
        mAnimator = ValueAnimator.ofInt(0, DOT_COUNT);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value reaches DOT_COUNT only at the very end of a cycle, so it is clamped to
                // the last dot index.
                int dot = Math.min(DOT_COUNT - 1, (Integer) animation.getAnimatedValue());
                // The view is redrawn only when the dot changes, about three times per cycle, not
                // on every animation frame.
                if (dot != mActiveDot) {
                    mActiveDot = dot;
                    invalidate();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling stops the infinite repeat, so the listener no longer calls invalidate on
            // a detached view.
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot gets an equal cell. At 96px wide and 32px high, step is 32 and radius is 32 / 4
        // = 8, and the active dot is drawn at 10.4.
        float step = getWidth() / (float) DOT_COUNT;
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < DOT_COUNT; i++) {
            mPaint.setAlpha(i == mActiveDot ? 255 : 90);
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, i == mActiveDot ? radius * 1.3f : radius, mPaint);
        }
    }
}
