/*
 * Handles a broadcast with action "ACTION_ALARM_RECEIVER" by asking the AppLogHistory singleton to
 * delete earlier history; a null intent or any other action is ignored.
 */
package co.melsato.skincare.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.melsato.skincare.Utils.AppLog.AppLogHistory;

public class AppLogReceiver extends BroadcastReceiver {
    private static final String TAG = AppLogReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            if("ACTION_ALARM_RECEIVER".equals(intent.getAction())){
                AppLogHistory.getInstance().delPreviousHistory();
            }
        }

    }

}
