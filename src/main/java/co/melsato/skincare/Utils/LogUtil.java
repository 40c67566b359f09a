package co.melsato.skincare.Utils;

import android.util.Log;

/**
 * Log wrapper that stays silent in production builds (see the isProduction bool resource).
 */
public class LogUtil {
    private static boolean isProduction = false;

    public static void setIs(boolean production) {
        isProduction = production;
    }

    public static void e(String tag, String msg) {
        if (!isProduction) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (!isProduction) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
