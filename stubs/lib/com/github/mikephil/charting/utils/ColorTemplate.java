// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): a ready-made colour palette.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(120, 200, 120), Color.rgb(230, 200, 60), Color.rgb(240, 150, 60),
            Color.rgb(80, 170, 230), Color.rgb(220, 90, 110)
    };
}
