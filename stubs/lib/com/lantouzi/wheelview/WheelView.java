// Stand-in for WheelView (com.lantouzi.wheelview.WheelView): a horizontal wheel of text items; drag it or tap an item to choose one.
package com.lantouzi.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemWidth;
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    private float downX;
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemWidth = dp(48);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(14));
        textPaint.setColor(0xFF9E9E9E);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(dp(20));
        selectedPaint.setFakeBoldText(true);
        selectedPaint.setColor(0xFF212121);
        markPaint.setStrokeWidth(dp(1));
        markPaint.setColor(0xFFBDBDBD);
    }

    public void setItems(List<String> items) {
        this.items = items != null ? items : new ArrayList<String>();
        selectIndex(selectedIndex);
    }

    public List<String> getItems() {
        return items;
    }

    /** Selects the item at index, held within the list's bounds. */
    public void selectIndex(int index) {
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        dragOffset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) dp(64) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float textY = top + (bottom - top) * 0.55f;
        int focused = focusedIndex();
        for (int i = 0; i < items.size(); i++) {
            float x = centerX + (i - selectedIndex) * itemWidth - dragOffset;
            if (x < -itemWidth || x > getWidth() + itemWidth) continue;
            canvas.drawLine(x, bottom - dp(10), x, bottom, markPaint);
            canvas.drawText(items.get(i), x, textY, i == focused ? selectedPaint : textPaint);
        }
        canvas.drawLine(centerX, top, centerX, top + dp(6), selectedPaint);
    }

    /** The item under the centre line, taking a drag in progress into account. */
    private int focusedIndex() {
        int index = selectedIndex + Math.round(dragOffset / itemWidth);
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = downX - event.getX();
                invalidate();
                return true;
            // Release snaps straight to an item with no fling, unlike the library's wheel, which
            // keeps scrolling with the finger's speed.
            case MotionEvent.ACTION_UP:
                if (Math.abs(downX - event.getX()) < touchSlop) {
                    selectIndex(selectedIndex + Math.round((event.getX() - getWidth() / 2f) / itemWidth));
                    performClick();
                } else {
                    dragOffset = downX - event.getX();
                    selectIndex(focusedIndex());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                selectIndex(selectedIndex);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
