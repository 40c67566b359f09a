/*
 * A horizontal ProgressBar that draws a text string centred over the bar after the bar itself is
 * drawn. setProgressText stores the string and asks for a redraw.
 */
package co.melsato.skincare.Widget.Progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that writes a text, such as "42%", in its centre.
 */
public class TextProgress extends ProgressBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public TextProgress(Context context) {
        this(context, null);
    }

    public TextProgress(Context context, AttributeSet attrs) {
        // Both shorter constructors end here, so the view gets the platform horizontal style
        // unless a caller passes a different default style.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public TextProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp, scaled by the user's font size setting.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Synchronized like onDraw, so the text is not swapped while a draw is reading it. Null is
     * stored as an empty string, so drawText never gets null.
     */
    public synchronized void setProgressText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so subtracting half of (descent + ascent) moves the baseline down.
        // This centres the glyphs vertically rather than their baseline.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mText, getWidth() / 2f, y, mTextPaint);
    }
}
