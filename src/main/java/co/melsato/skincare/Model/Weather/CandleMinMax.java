package co.melsato.skincare.Model.Weather;

/**
 * The low and high of one candle in a chart.
 */
public class CandleMinMax {
    private final float min;
    private final float max;

    public CandleMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
