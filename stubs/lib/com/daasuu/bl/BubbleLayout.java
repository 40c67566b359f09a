// Stand-in for BubbleLayout (com.daasuu.bl.BubbleLayout): a FrameLayout drawn as a rounded speech bubble with an arrow
// on one side (TOP unless set, since the layouts give no attributes); arrowPosition is the arrow's offset along that side.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private final float arrowWidth;
    private final float arrowHeight;
    private final float cornersRadius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private ArrowDirection arrowDirection = ArrowDirection.TOP;
    private float arrowPosition;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs are only passed on to FrameLayout, unlike the library, which reads its bubble
     * attributes (arrow size, position and direction, corner radius, colours, stroke width) from
     * them, so these sizes and colours are fixed here and only setArrowDirection and
     * setArrowPosition change the bubble.
     */
    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowWidth = dp(8);
        arrowHeight = dp(8);
        cornersRadius = dp(4);
        arrowPosition = dp(12);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp(1));
        strokePaint.setColor(Color.LTGRAY);
        setWillNotDraw(false);
        padForArrow(arrowDirection, 1);
    }

    public BubbleLayout setArrowDirection(ArrowDirection direction) {
        padForArrow(arrowDirection, -1);
        arrowDirection = direction;
        padForArrow(arrowDirection, 1);
        invalidate();
        return this;
    }

    public BubbleLayout setArrowPosition(float position) {
        arrowPosition = position;
        invalidate();
        return this;
    }

    /** Adds (sign 1) or removes (sign -1) room for the arrow on its side, so children stay inside the bubble. */
    private void padForArrow(ArrowDirection direction, int sign) {
        int w = sign * (int) arrowWidth;
        int h = sign * (int) arrowHeight;
        int left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
        switch (direction) {
            case LEFT: left += w; break;
            case RIGHT: right += w; break;
            case TOP: top += h; break;
            case BOTTOM: bottom += h; break;
        }
        setPadding(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float base = strokePaint.getStrokeWidth();
        rect.set(base / 2, base / 2, getWidth() - base / 2, getHeight() - base / 2);
        // The arrow's two base points and tip, and the inward step that reaches past the bubble's edge.
        float x1, y1, tipX, tipY, x2, y2, inX = 0, inY = 0;
        switch (arrowDirection) {
            case LEFT:
                rect.left += arrowWidth;
                x1 = x2 = rect.left; tipX = rect.left - arrowWidth; inX = base;
                y1 = rect.top + arrowPosition; tipY = y1 + arrowHeight / 2; y2 = y1 + arrowHeight;
                break;
            case RIGHT:
                rect.right -= arrowWidth;
                x1 = x2 = rect.right; tipX = rect.right + arrowWidth; inX = -base;
                y1 = rect.top + arrowPosition; tipY = y1 + arrowHeight / 2; y2 = y1 + arrowHeight;
                break;
            case BOTTOM:
                rect.bottom -= arrowHeight;
                y1 = y2 = rect.bottom; tipY = rect.bottom + arrowHeight; inY = -base;
                x1 = arrowPosition; tipX = x1 + arrowWidth / 2; x2 = x1 + arrowWidth;
                break;
            default:
                rect.top += arrowHeight;
                y1 = y2 = rect.top; tipY = rect.top - arrowHeight; inY = base;
                x1 = arrowPosition; tipX = x1 + arrowWidth / 2; x2 = x1 + arrowWidth;
                break;
        }
        path.reset();
        path.addRoundRect(rect, cornersRadius, cornersRadius, Path.Direction.CW);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        path.reset();
        path.moveTo(x1 + inX, y1 + inY);
        path.lineTo(x1, y1);
        path.lineTo(tipX, tipY);
        path.lineTo(x2, y2);
        path.lineTo(x2 + inX, y2 + inY);
        path.close();
        canvas.drawPath(path, fillPaint);
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(tipX, tipY);
        path.lineTo(x2, y2);
        canvas.drawPath(path, strokePaint);
        super.onDraw(canvas);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
