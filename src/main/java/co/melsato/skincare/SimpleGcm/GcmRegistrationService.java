/*
 * Runs on the IntentService worker thread. It fetches the Firebase instance id token and saves a
 * non-empty one through SimpleGcm, which clears the registered flag. It then posts to the main
 * looper, where the current listener receives the token; the token is marked registered only when
 * it is non-empty and a listener was there. The finally block releases the wake lock only for
 * intents created with wakeful set.
 */
package co.melsato.skincare.SimpleGcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.WakefulBroadcastReceiver;

import co.melsato.skincare.Utils.LogUtil;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Fetches the instance id token, stores it in SimpleGcm and hands it to the registered
 * GcmListener on the main thread ("" when no token is available yet).
 */
public class GcmRegistrationService extends IntentService {
    private static final String TAG = GcmRegistrationService.class.getSimpleName();
    private static final String EXTRA_WAKEFUL = "wakeful";

    public GcmRegistrationService() {
        super(TAG);
    }

    public static Intent createGcmRegistrationIntent(Context context) {
        return createGcmRegistrationIntent(context, false);
    }

    /**
     * @param wakeful true when the intent is started with WakefulBroadcastReceiver.startWakefulService
     */
    public static Intent createGcmRegistrationIntent(Context context, boolean wakeful) {
        return new Intent(context, GcmRegistrationService.class).putExtra(EXTRA_WAKEFUL, wakeful);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            // A null token becomes "", so the listener is still called and nothing below has to
            // test for null.
            final String registrationId = token == null ? "" : token;
            LogUtil.e(TAG, "registration token : " + registrationId);
            if (!registrationId.isEmpty()) {
                // Storing resets the registered flag to false, so SimpleGcm.init keeps starting
                // registration until the posted runnable below marks it registered.
                SimpleGcm.storeRegistrationId(this, registrationId);
            }
            // The application context is captured for the runnable because it runs later on the
            // main thread, after onHandleIntent has returned.
            final Context context = getApplicationContext();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, not before posting, so a
                    // finishing activity has already been swapped for the application's listener.
                    GcmListener listener = SimpleGcm.getGcmListener();
                    if (listener != null) {
                        listener.sendRegistrationIdToBackend(registrationId);
                        if (!registrationId.isEmpty()) {
                            // Registered is set only when a listener actually got a non-empty
                            // token; with no listener the token stays stored but unregistered.
                            SimpleGcm.setRegistered(context);
                        }
                    }
                }
            });
        } finally {
            // completeWakefulIntent is called only for intents marked wakeful, and the
            // one-argument factory leaves that false. It sits in finally so the wake lock is
            // released even if getToken throws.
            if (intent != null && intent.getBooleanExtra(EXTRA_WAKEFUL, false)) {
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
            }
        }
    }
}
