// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): a chart drawing bar, candle and line data together in a chosen order.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineDataSet;

public class CombinedChart extends Chart<CombinedData> {

    public enum DrawOrder {
        BAR, CANDLE, LINE
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Data of the first kind is drawn first, so later kinds lie on top; kinds left out are not drawn. */
    public void setDrawOrder(DrawOrder[] order) {
        Class<?>[] types = new Class<?>[order.length];
        for (int i = 0; i < order.length; i++) {
            types[i] = order[i] == DrawOrder.BAR ? BarDataSet.class : order[i] == DrawOrder.CANDLE ? CandleDataSet.class : LineDataSet.class;
        }
        mDrawOrder = types;
    }

    /** Draws a grey full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }
}
