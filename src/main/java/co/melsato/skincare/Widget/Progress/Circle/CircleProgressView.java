/*
 * Draws the inherited ring, then writes the current progress, rounded to a whole percentage, in
 * the ring's centre at a size scaled to the ring.
 */
package co.melsato.skincare.Widget.Progress.Circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import co.melsato.skincare.Widget.Progress.CircleProgressBar;

/**
 * Progress ring that also writes its value, as a whole percentage, in the centre.
 */
public class CircleProgressView extends CircleProgressBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Animates the ring to value (0 to 100) over duration milliseconds.
     */
    public void setValueAnimated(float value, long duration) {
        // The duration is stored on the bar, so later setProgressWithAnimation calls keep using
        // it.
        setProgressDuration(duration);
        setProgressWithAnimation(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = getRingRect();
        // A quarter of the ring height, e.g. 40 px text for a 160 px ring.
        mTextPaint.setTextSize(rect.height() / 4f);
        // Subtracting half of ascent plus descent moves the baseline so the glyphs are centred
        // vertically on the ring's centre.
        float y = rect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        // The text follows every animation frame, since each update calls setProgress, which
        // redraws. For example, 42.6 shows as 43%.
        canvas.drawText(Math.round(getProgress()) + "%", rect.centerX(), y, mTextPaint);
    }
}
