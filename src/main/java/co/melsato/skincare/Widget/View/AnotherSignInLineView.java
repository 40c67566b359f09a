/*
 * Draws a label taken from a string resource at the centre of the view, with a horizontal line on
 * each side of it that stops short of the text. init configures one paint for the lines and one
 * for the text, and onDraw measures the label on every pass to place both lines.
 */
package co.melsato.skincare.Widget.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnotherSignInLineView extends RelativeLayout {

    private Paint mLinePaint, mTextPaint;

    public AnotherSignInLineView(Context context) {
        this(context, null);
    }

    public AnotherSignInLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnotherSignInLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // RelativeLayout skips onDraw unless this flag is cleared, so without it nothing would be
        // drawn.
        setWillNotDraw(false);

        mLinePaint = new Paint();
        mTextPaint = new Paint();

        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(context.getResources().getColor(2131100486));
        mLinePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(2131165460));

        // The typeface is loaded from the app's assets on every construction of this view.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/NanumGothic.ttf");
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setColor(getContext().getResources().getColor(2131100493));
        mTextPaint.setTypeface(tf);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(2131165311));
        // Centre alignment makes the x passed to drawText the middle of the label, not its left
        // edge.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect mNewTextRect = new Rect();
        // The measured width sets where the lines stop, and the height nudges the baseline so the
        // text sits around the line's y.
        mTextPaint.getTextBounds(getResources().getString(2131690053), 0, getResources().getString(2131690053).length(), mNewTextRect);

        // Centered label with a horizontal line on each side of it
        canvas.drawText(getResources().getString(2131690053), getWidth() / 2, getHeight() / 2 + mNewTextRect.height() / 3, mTextPaint);
        // Example: width 400, text width 100, gap offset 10 gives a left line from 0 to 140 and a
        // right line from 260 to 400. With height 48 and text height 15, the baseline is 24 + 5 =
        // 29 under integer division.
        canvas.drawLine(0, getHeight() / 2, (getWidth() / 2 - mNewTextRect.width() / 2) -  getResources().getDimensionPixelOffset(2131165306), getHeight() / 2, mLinePaint);
        canvas.drawLine(getWidth() / 2 + mNewTextRect.width() / 2 +  getResources().getDimensionPixelOffset(2131165306), getHeight() / 2, getWidth(), getHeight() / 2, mLinePaint);
    }
}
