package co.melsato.skincare.SimpleGcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push registration: GcmRegistrationService fetches the instance id token, stores it here and hands
 * it to the registered GcmListener; once handed on, the token counts as registered. A listener that is
 * a finished activity takes no token: the application's listener takes it instead.
 */
public class SimpleGcm {
    private static final String PREFS_NAME = "simple_gcm";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_REGISTERED = "registered";

    private static GcmListener sGcmListener;
    private static GcmListener sApplicationListener;

    /**
     * Starts registration unless a token has already been handed on. A context that is itself a
     * GcmListener becomes the listener until another one is set; an application that is one takes
     * the tokens that a finished activity would get.
     */
    public static void init(Context context) {
        if (context.getApplicationContext() instanceof GcmListener) {
            sApplicationListener = (GcmListener) context.getApplicationContext();
        }
        if (context instanceof GcmListener && sGcmListener == null) {
            sGcmListener = (GcmListener) context;
        }
        if (getRegistrationId(context).isEmpty() || !isRegistered(context)) {
            context.startService(GcmRegistrationService.createGcmRegistrationIntent(context));
        }
    }

    public static void setGcmListener(GcmListener listener) {
        sGcmListener = listener;
    }

    static GcmListener getGcmListener() {
        if (sGcmListener instanceof Activity && ((Activity) sGcmListener).isFinishing()) {
            sGcmListener = sApplicationListener;
        }
        return sGcmListener;
    }

    /**
     * Fetches the token again and hands it to the listener, whether or not one is stored.
     */
    public static void reSendRegistrationIdToBackend(Context context) {
        context.startService(GcmRegistrationService.createGcmRegistrationIntent(context));
    }

    /**
     * The stored token, or "" when there is none.
     */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static boolean isRegistered(Context context) {
        return prefs(context).getBoolean(KEY_REGISTERED, false);
    }

    public static void removeRegistrationId(Context context) {
        prefs(context).edit().remove(KEY_REGISTRATION_ID).remove(KEY_REGISTERED).apply();
    }

    static void storeRegistrationId(Context context, String token) {
        prefs(context).edit().putString(KEY_REGISTRATION_ID, token).putBoolean(KEY_REGISTERED, false).apply();
    }

    static void setRegistered(Context context) {
        prefs(context).edit().putBoolean(KEY_REGISTERED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
