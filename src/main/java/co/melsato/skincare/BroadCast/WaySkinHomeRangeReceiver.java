package co.melsato.skincare.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.melsato.skincare.Utils.LogUtil;

/**
 * Receives the explicit ACTION_RANGE_STOP_RECEIVER broadcast that WayHome_C_Case sends to stop
 * background ranging for a WAY Skin Home device. Nothing in the app starts ranging, so there is
 * nothing to stop: it records the request only.
 */
public class WaySkinHomeRangeReceiver extends BroadcastReceiver {

    private static final String TAG = WaySkinHomeRangeReceiver.class.getSimpleName();
    public static final String ACTION_RANGE_STOP_RECEIVER = "ACTION_RANGE_STOP_RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RANGE_STOP_RECEIVER.equals(intent.getAction())) {
            LogUtil.e(TAG, "range stop: no ranging is running");
        }
    }
}
