// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): line data sets over x labels.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
        super();
    }

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        super(xVals);
        for (ILineDataSet set : dataSets) {
            addDataSet((LineDataSet) set);
        }
    }
}
