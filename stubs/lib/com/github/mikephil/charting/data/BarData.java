// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): bar data sets over x labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData() {
        super();
    }

    public BarData(List<String> xVals) {
        super(xVals);
    }
}
