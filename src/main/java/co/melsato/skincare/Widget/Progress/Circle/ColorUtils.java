/*
 * Blends two colours channel by channel into one colour. Both input alphas are ignored, and the
 * result is always fully opaque.
 */
package co.melsato.skincare.Widget.Progress.Circle;

import android.graphics.Color;

public class ColorUtils {

    public static int getRGBGradient(int c1, int c2, float p) {
        int[] rgb = new int[3];
        rgb[0] = ColorUtils.interpolate(Color.red(c1), Color.red(c2), p);
        rgb[1] = ColorUtils.interpolate(Color.green(c1), Color.green(c2), p);
        rgb[2] = ColorUtils.interpolate(Color.blue(c1), Color.blue(c2), p);

        return Color.argb(255, rgb[0], rgb[1], rgb[2]);
    }

    private static int interpolate(float v1, float v2, float p) {
        // p weights the first value: for reds of 200 and 100 at p 0.25, the result is 0.25×200 +
        // 0.75×100 = 125.
        return Math.round(p * v1 + (1 - p) * v2);
    }


}
