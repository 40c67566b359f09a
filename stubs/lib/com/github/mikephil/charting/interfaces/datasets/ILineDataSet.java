// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): the line data set type LineData takes.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
