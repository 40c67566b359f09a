/*
 * Paints a full background colour and then a centred "New" label with a horizontal line on each
 * side. Unlike a full-width divider, both lines are inset from the view's edges by the same offset
 * used as the gap beside the text. init prepares the paints once, and onDraw measures the label
 * and computes the line ends from the current width and height on each pass.
 */
package co.melsato.skincare.Widget.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ContentNewLineView extends RelativeLayout {

    private Paint mLinePaint, mTextPaint, mBgPaint;

    public ContentNewLineView(Context context) {
        this(context, null);
    }

    public ContentNewLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentNewLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A layout skips onDraw unless told that it draws.
        setWillNotDraw(false);

        // Drawing for this view goes through a software layer instead of hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mLinePaint = new Paint();
        mTextPaint = new Paint();
        mBgPaint = new Paint();

        mBgPaint.setColor(getContext().getResources().getColor(2131100493));

        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(getContext().getResources().getColor(2131099899));
        mLinePaint.setStrokeWidth(getResources().getDimensionPixelSize(2131165460));

        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setColor(getContext().getResources().getColor(2131099900));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(2131165312));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The whole canvas is filled before anything else, covering whatever lies behind the view.
        canvas.drawColor(getContext().getResources().getColor(2131100493));

        Rect mNewTextRect = new Rect();
        // The bounds are measured on every draw, so a change in text size would be picked up
        // without further changes.
        mTextPaint.getTextBounds("New", 0, "New".length(), mNewTextRect);

        // Centered "New" label with an inset horizontal line on each side of it
        canvas.drawText("New", getWidth() / 2, getHeight() / 2 + mNewTextRect.height() / 3, mTextPaint);
        // Example: width 400, offset 10, text width 60 gives a left line from 10 to 160 and a
        // right line from 240 to 390. With height 40 and text height 12, the baseline is 20 + 4 =
        // 24.
        canvas.drawLine(getResources().getDimensionPixelOffset(2131165306), getHeight() / 2, (getWidth() / 2 - mNewTextRect.width() / 2) -  getResources().getDimensionPixelOffset(2131165306), getHeight() / 2, mLinePaint);
        canvas.drawLine((getWidth() / 2 + mNewTextRect.width() / 2) +  getResources().getDimensionPixelOffset(2131165306), getHeight() / 2, getWidth()  - getResources().getDimensionPixelOffset(2131165306), getHeight() / 2, mLinePaint);
    }
}
