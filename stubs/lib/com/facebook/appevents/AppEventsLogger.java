// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger: records app activations in the log only.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp: " + context.getPackageName());
    }
}
