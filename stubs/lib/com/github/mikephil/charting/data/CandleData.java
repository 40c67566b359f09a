// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): candle data sets over x labels.
package com.github.mikephil.charting.data;

public class CandleData extends ChartData<CandleDataSet> {

    public CandleData() {
        super();
    }
}
