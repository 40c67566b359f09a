/*
 * Sends Google Analytics events and screen views through the application's default tracker, held
 * in a singleton that initializeInstance must create before getInstance is called.
 */
package co.melsato.skincare.Utils;

import android.content.Context;
import android.text.TextUtils;

import co.melsato.skincare.WaySkinCareApplication;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GABaseLogEvent {

    private static GABaseLogEvent sInstance;

    private Tracker mTracker;

    public static synchronized void initializeInstance(Context ctx) {

        if (sInstance == null) {
            sInstance = new GABaseLogEvent(ctx);
        }
    }

    public static synchronized GABaseLogEvent getInstance() {

        if (sInstance == null) {
            throw new IllegalStateException(GABaseLogEvent.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return sInstance;
    }

    /**
     * Takes the tracker from the application instance and turns on automatic activity tracking for
     * it.
     */
    public GABaseLogEvent(Context ctx) {
        mTracker = WaySkinCareApplication.getInstance().getDefaultTracker();
        mTracker.enableAutoActivityTracking(true);
    }

    /**
     * Sets the tracker's screen name only when one is given, so a null or empty name leaves the
     * previous value in place for this hit and later ones.
     */
    public void onSendEvent(String category, String action, String label,String screenName) {

        if(!TextUtils.isEmpty(screenName)){
            mTracker.setScreenName(screenName);
        }

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(label)
                .setLabel(action)
                .build());
    }

    /**
     * Unlike onSendEvent, this sets the screen name unconditionally before sending the screen view
     * hit.
     */
    public void onSendScreenEvent(String screenName) {
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
