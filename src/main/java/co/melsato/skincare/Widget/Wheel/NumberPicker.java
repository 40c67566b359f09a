package co.melsato.skincare.Widget.Wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The platform NumberPicker with a selection divider in a colour of the app's choosing, drawn as
 * two lines over the platform's dividers.
 */
public class NumberPicker extends android.widget.NumberPicker {

    private final Paint mDividerPaint = new Paint();
    private boolean mHasDividerColor = false;

    public NumberPicker(Context context) {
        super(context);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDividerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setDividerColorResource(int colorRes) {
        mDividerPaint.setColor(getResources().getColor(colorRes));
        mHasDividerColor = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHasDividerColor) {
            // Over the platform's own dividers, 48dp apart around the middle.
            float half = 24 * getResources().getDisplayMetrics().density;
            float top = getHeight() / 2f - half;
            float bottom = getHeight() / 2f + half;
            canvas.drawLine(0, top, getWidth(), top, mDividerPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, mDividerPaint);
        }
    }
}
