// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): the chart's content area inside its offsets.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    /** Sets the content area of a width x height chart from its four offsets. */
    public void setChartDimens(float width, float height, float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, width - right), Math.max(top, height - bottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
