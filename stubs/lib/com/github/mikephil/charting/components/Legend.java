// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): the chart legend (this stand-in draws none).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
