// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): line, bar and candle data drawn together over one set of x labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {

    private BarData mBarData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public void setData(LineData data) {
        mDataSets.addAll(data.getDataSets());
    }

    public void setData(BarData data) {
        mBarData = data;
        mDataSets.addAll(data.getDataSets());
    }

    public void setData(CandleData data) {
        mDataSets.addAll(data.getDataSets());
    }

    public BarData getBarData() {
        return mBarData;
    }
}
