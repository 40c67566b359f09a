/*
 * Wraps Firebase Analytics in a process-wide singleton: initializeInstance must run before
 * getInstance, which otherwise throws IllegalStateException, and onSendEvent then logs a view-item
 * event.
 */
package co.melsato.skincare.Utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseLogEvent {

    private static FireBaseLogEvent sInstance;

    private FirebaseAnalytics mFirebaseAnalytics;

    private Context mContext;

    /**
     * Once an instance exists, later calls do nothing, so the first context passed is the one
     * kept.
     */
    public static synchronized void initializeInstance(Context ctx) {

        if (sInstance == null) {
            sInstance = new FireBaseLogEvent(ctx);
        }
    }

    public static synchronized FireBaseLogEvent getInstance() {

        if (sInstance == null) {
            throw new IllegalStateException(FireBaseLogEvent.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return sInstance;
    }

    public FireBaseLogEvent(Context ctx) {
        this.mContext = ctx;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    /**
     * The type, id and item strings become the event's item category, item id and item name
     * parameters.
     */
    public void onSendEvent(String type, String id, String item) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, type);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }
}
