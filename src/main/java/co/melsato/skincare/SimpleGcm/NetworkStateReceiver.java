/*
 * Starts GcmRegistrationService through startWakefulService, which holds a wake lock while that
 * service begins, on each broadcast it receives (logged as a connection change).
 */
package co.melsato.skincare.SimpleGcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class NetworkStateReceiver extends WakefulBroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d("SimpleGCM", "Connection state changed event received...");
    Intent gcmRegistrationIntent = GcmRegistrationService.createGcmRegistrationIntent(context, true);
    startWakefulService(context, gcmRegistrationIntent);
  }

}
