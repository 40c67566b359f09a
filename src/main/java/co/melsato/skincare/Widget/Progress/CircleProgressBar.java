/*
 * Draws a progress ring sized to the largest square inside the padding. Progress is kept between 0
 * and 100. It is either set directly or animated from the current value by a decelerating
 * ValueAnimator whose updates go through setProgress, so each frame is clamped and redrawn.
 * Subclasses reuse getRingRect to place content relative to the ring.
 */
package co.melsato.skincare.Widget.Progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Ring that fills clockwise from the top, 0 to 100. The track is a light grey ring under the
 * coloured progress arc.
 */
public class CircleProgressBar extends View {

    private static final float MAX = 100f;

    private float mProgress = 0f;
    /**
     * Default animation length in milliseconds. setProgressDuration changes it for later
     * animations.
     */
    private long mDuration = 1500;
    private float mStrokeWidth;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 6 dp stroke, e.g. 18 px at density 3, shared by the track and the arc.
        mStrokeWidth = 6 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(mStrokeWidth);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.DKGRAY);
    }

    public void setColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    public int getColor() {
        return mProgressPaint.getColor();
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgressDuration(long duration) {
        mDuration = duration;
    }

    /**
     * Animates from the current progress to the given one over the progress duration.
     */
    public void setProgressWithAnimation(float progress) {
        if (mAnimator != null) {
            // Cancelling leaves the progress where the running animation stopped, and the new
            // animation starts from that value.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, Math.max(0f, Math.min(MAX, progress)));
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 80 dp is the wanted size. An exact spec overrides it, an at-most spec caps it, and an
        // unspecified spec keeps it.
        int size = Math.round(80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Ending a running animation jumps straight to its target value before the view
            // detaches.
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    protected RectF getRingRect() {
        float half = mStrokeWidth / 2f;
        // Example: 200 x 100 with no padding and a 12 px stroke gives size 100, left 50, top 0,
        // and the rect 56, 6 to 144, 94. The stroke therefore stays inside the view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // The same RectF is filled and returned on every call, so callers use it immediately.
        mRect.set(left + half, top + half, left + size - half, top + size - half);
        return mRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = getRingRect();
        canvas.drawOval(rect, mTrackPaint);
        // The arc starts at the top (-90 degrees) and sweeps clockwise; progress 25 gives 90
        // degrees.
        canvas.drawArc(rect, -90f, 360f * mProgress / MAX, false, mProgressPaint);
    }
}
