// Stand-in for Google Analytics (com.google.android.gms.analytics.Tracker): logs each hit with the tracker's screen name; nothing is sent.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private Application.ActivityLifecycleCallbacks activityTracker;

    Tracker(Context context, String trackingId) {
        this.context = context;
        params.put("&tid", trackingId);
    }

    /** When enabled, each activity start sends a screen view named after the activity's class. */
    public void enableAutoActivityTracking(boolean enabled) {
        if (!(context instanceof Application) || enabled == (activityTracker != null)) return;
        Application app = (Application) context;
        if (!enabled) {
            app.unregisterActivityLifecycleCallbacks(activityTracker);
            activityTracker = null;
            return;
        }
        activityTracker = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                Map<String, String> hit = new HitBuilders.ScreenViewBuilder().build();
                hit.put("&cd", activity.getClass().getName());
                send(hit);
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        };
        app.registerActivityLifecycleCallbacks(activityTracker);
    }

    /** Kept on the tracker and sent with every later hit. */
    public void setScreenName(String screenName) {
        if (screenName == null) params.remove("&cd");
        else params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        // Hits carry only the tracking id, the screen name and the hit's own keys; the real
        // tracker also adds fields such as client id and app name.
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        Log.i(TAG, "hit: " + merged);
    }
}
