/*
 * Creates, on the first initializeInstance call, one instance holding a private SharedPreferences
 * file kept apart from PreferencesManager's. Later calls keep that first instance.
 */
package co.melsato.skincare.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences file for tokens, opened once at application start.
 */
public class PreferencesTokenManager {
    private static final String PREF_NAME = "co.melsato.skincare.TOKEN_PREFS";
    private static PreferencesTokenManager sInstance;
    private final SharedPreferences mPref;

    private PreferencesTokenManager(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            // The application context is used so the static instance does not retain the caller's
            // context.
            sInstance = new PreferencesTokenManager(context.getApplicationContext());
        }
    }
}
