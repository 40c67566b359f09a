// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): trackers that log their hits locally, nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /** Seconds between dispatches of the locally kept hits; this stand-in logs each hit at once and dispatches nothing. */
    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        Log.i("GAv4", "local dispatch period: " + dispatchPeriodInSeconds + " s");
    }

    /** A tracker with the tracking id given. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(context, trackingId);
    }
}
