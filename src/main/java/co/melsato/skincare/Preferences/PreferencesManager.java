/*
 * Keeps one process-wide instance that reads and writes typed values in a single private
 * SharedPreferences file. initializeInstance must run before getInstance, which otherwise throws
 * IllegalStateException. Repeated initialization keeps the first instance, so the first context
 * passed wins.
 */
package co.melsato.skincare.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide plain preferences. Missing keys read as "", false, -1 (float) or 0 (int).
 */
public class PreferencesManager {
    private static final String PREF_NAME = "co.melsato.skincare.PREFS";
    private static PreferencesManager sInstance;
    private final SharedPreferences mPref;

    private PreferencesManager(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored so the static instance does not hold on to the
            // caller's shorter-lived context.
            sInstance = new PreferencesManager(context.getApplicationContext());
        }
    }

    public static synchronized PreferencesManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(PreferencesManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    public void setValue(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after this call already sees the value.
        mPref.edit().putString(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, float value) {
        mPref.edit().putFloat(key, value).apply();
    }

    public void setValue(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public String getStringValue(String key) {
        return mPref.getString(key, "");
    }

    public boolean getBooleanValue(String key) {
        return mPref.getBoolean(key, false);
    }

    public float getFloatValue(String key) {
        // A stored -1 cannot be told apart from a missing key.
        return mPref.getFloat(key, -1);
    }

    public int getIntValue(String key) {
        return mPref.getInt(key, 0);
    }
}
