package co.melsato.skincare.Utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second click arriving within MIN_CLICK_INTERVAL of the last one.
 */
public abstract class onSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }
}
