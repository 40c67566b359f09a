/*
 * Draws a vertical gauge comparing the user's level with an average. It paints a background
 * rectangle, then a filled rectangle rising from the bottom for the user's index, then a
 * horizontal stroke line for the average. Both indexes start from styleable attributes in init and
 * can be replaced through setIndex, which triggers a redraw. Drawing uses the fixed width and
 * height dimensions loaded in init rather than the measured size, and onMeasure sizes the view
 * from those same dimensions.
 */
package co.melsato.skincare.View.Fragment.SkinType.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import co.melsato.skincare.R;

public class SkinTypeCompareView extends View {
    private float strokeWidth = 3.0f;

    private int mMyIndex = -1;
    private float mAvgIndex = -1;

    private int mWidth;
    private int mHeight;

    private Paint mBgPaint;
    private Paint mMyPaint;
    private Paint mAvgPaint;

    public SkinTypeCompareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SkinTypeCompareView(Context context) {
        this(context, null);
    }

    public SkinTypeCompareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinTypeCompareView);
        // The styleable is read by position: slot 1 is the user's index and slot 0 is the average,
        // and each defaults to 0 when absent. This replaces the -1 field initializers before any
        // drawing happens.
        mMyIndex = a.getInteger(1, 0);
        mAvgIndex = a.getInteger(0, 0);
        a.recycle();

        // onDraw uses these dimensions, not the view's laid-out size, so padding or a larger
        // measured size does not move or stretch the bars.
        mHeight = getResources().getDimensionPixelOffset(R.dimen.skin_type_compare_view_height);
        mWidth = getResources().getDimensionPixelOffset(R.dimen.skin_type_compare_view_width);
        initPaint();
    }

    private void initPaint() {
        mBgPaint = new Paint();
        mBgPaint.setColor(getResources().getColor(R.color.ui_white_two));

        mMyPaint = new Paint();
        mMyPaint.setColor(getResources().getColor(R.color.skin_type_color_me));

        mAvgPaint = new Paint();
        mAvgPaint.setColor(getResources().getColor(R.color.skin_type_color_avg));
        mAvgPaint.setStyle(Paint.Style.STROKE);
        mAvgPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.skin_type_compare_arg_stroke));
    }

    public void setIndex(int myindex, float avgindex) {
        this.mMyIndex = myindex;
        this.mAvgIndex = avgindex;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, mWidth, mHeight, mBgPaint);
        // The height is split into four bands, and integer division drops any remainder; for
        // example, a height of 203 px gives a block of 50.
        int block = mHeight / 4;

        // Index 0 fills one band from the bottom, 1 fills two, 2 fills three and 3 fills the full
        // height. Any other index keeps the top at block, which fills three bands. With a height
        // of 200 and index 1, the rectangle runs from y = 100 to y = 200.
        int result = block;
        switch (mMyIndex) {
            case 0:
                result = mHeight - block;
                break;
            case 1:
                result = mHeight - (block * 2);
                break;
            case 2:
                result = mHeight - (block * 3);
                break;
            case 3:
                result = 0;
                break;
        }

        canvas.drawRect(0, result, mWidth, mHeight, mMyPaint);

        float avgResult = block;
        switch ((int)mAvgIndex) {
            case 0:
                avgResult = mHeight - block - ((mAvgIndex - 0) * 10);
                break;
            case 1:
                avgResult = mHeight - (block * 2) - ((mAvgIndex - 1) * 10);
                break;
            case 2:
                avgResult = mHeight - (block * 3) - ((mAvgIndex - 2) * 10);
                break;
            case 3:
                avgResult = 0;
                break;
        }

        canvas.drawLine(0, avgResult, mWidth, avgResult, mAvgPaint);
    }

    /**
     * measure uses these minimums in the AT_MOST and UNSPECIFIED cases.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.skin_type_compare_view_width);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.skin_type_compare_view_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY and any unknown mode return the requested size, and UNSPECIFIED returns the
     * suggested minimum plus padding. Under AT_MOST, the width takes the larger of
     * minimum-plus-padding and the limit, while the height takes the smaller, so the height never
     * exceeds its limit. For example, a width limit of 300 with a minimum of 120 gives 300, and a
     * height limit of 80 with a minimum of 150 gives 80.
     */
    @SuppressLint("SwitchIntDef")
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int size;
        int mode = MeasureSpec.getMode(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();

        switch (mode) {
            default:
            case MeasureSpec.EXACTLY: {
                result = MeasureSpec.getSize(measureSpec);
                break;
            }
            case MeasureSpec.AT_MOST: {
                size = MeasureSpec.getSize(measureSpec);
                result = (isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight()) + padding;
                if (mode == MeasureSpec.AT_MOST) {
                    if (isWidth) {
                        result = Math.max(result, size);
                    } else {
                        result = Math.min(result, size);
                    }
                }
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
                result += padding;
                break;
            }
        }
        return result;
    }
}
