// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): a candle series.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {

    private float mBarSpace = 0.1f;
    private Integer mShadowColor;
    private Integer mDecreasingColor;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Space left of and right of each candle body, as a fraction of the slot (0 to 0.45). */
    public void setBarSpace(float space) {
        mBarSpace = Math.max(0f, Math.min(0.45f, space));
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    /** The shadow colour, the set colour until one is given. */
    public int getShadowColor() {
        return mShadowColor != null ? mShadowColor : getColor();
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    /** Body colour of a candle whose close is below its open, the set colour until one is given. */
    public int getDecreasingColor() {
        return mDecreasingColor != null ? mDecreasingColor : getColor();
    }
}
