// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): a y axis with its range, grid steps and label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * Holds y axis settings and works out the drawn range and label steps: getRange pads unset bounds
 * by 10% of the span, except a zero start, so data 3 to 8 gives 0 to 8.8; getSteps picks a 1, 2, 5
 * or 10 times power-of-ten interval, so 0 to 10 with six labels gives 0, 2, 4, 6, 8, 10.
 */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private float mCustomMin = Float.NaN;
    private float mCustomMax = Float.NaN;
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private boolean mStartAtZero = true;
    private boolean mDrawZeroLine = false;
    private YAxisValueFormatter mValueFormatter;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    public void resetAxisMinValue() {
        mCustomMin = Float.NaN;
    }

    public void resetAxisMaxValue() {
        mCustomMax = Float.NaN;
    }

    /** Smallest step between grid lines. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    /** Number of labels (2 to 25); when force is set, exactly that many evenly spaced. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    /** When set and no minimum is given, the axis starts at zero. */
    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value, this);
        }
        return value == (int) value ? Integer.toString((int) value) : String.format("%.1f", value);
    }

    /** The drawn range {min, max} for data spanning dataMin to dataMax. */
    public float[] getRange(float dataMin, float dataMax) {
        float min = !Float.isNaN(mCustomMin) ? mCustomMin : (mStartAtZero ? Math.min(0f, dataMin) : dataMin);
        float max = !Float.isNaN(mCustomMax) ? mCustomMax : dataMax;
        if (Float.isNaN(mCustomMax) || Float.isNaN(mCustomMin)) {
            float space = Math.abs(max - min) * 0.1f;
            if (space == 0f) {
                space = 1f;
            }
            if (Float.isNaN(mCustomMax)) {
                max += space;
            }
            if (Float.isNaN(mCustomMin) && !(mStartAtZero && min == 0f)) {
                min -= space;
            }
        }
        return new float[]{min, max};
    }

    /** Values where grid lines and labels go, between min and max. */
    public float[] getSteps(float min, float max) {
        float range = max - min;
        if (range <= 0f) {
            return new float[]{min};
        }
        if (mForceLabels) {
            float[] steps = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) {
                steps[i] = min + range * i / (mLabelCount - 1);
            }
            return steps;
        }
        double raw = range / (mLabelCount - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double interval = (normalized > 5 ? 10 : normalized > 2 ? 5 : normalized > 1 ? 2 : 1) * magnitude;
        interval = Math.max(interval, mGranularity);
        double first = Math.ceil(min / interval) * interval;
        int count = (int) Math.floor((max - first) / interval + 1e-6) + 1;
        float[] steps = new float[Math.max(count, 0)];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = (float) (first + i * interval);
        }
        return steps;
    }
}
