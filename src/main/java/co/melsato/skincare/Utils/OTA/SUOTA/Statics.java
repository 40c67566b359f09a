/*
 * Keeps one boolean in a private preferences file. It reads false until setFileDirectoriesCreated
 * stores true, and then stays true across runs. It is never checked against whether the folder
 * still exists on storage.
 */
package co.melsato.skincare.Utils.OTA.SUOTA;

import android.content.Context;

/**
 * Remembers, across runs, that the firmware update folder has been created.
 */
public class Statics {

    private static final String PREFERENCES = "firmware_update";
    private static final String KEY_DIRECTORIES_CREATED = "file_directories_created";

    public static boolean fileDirectoriesCreated(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(KEY_DIRECTORIES_CREATED, false);
    }

    public static void setFileDirectoriesCreated(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_DIRECTORIES_CREATED, true).apply();
    }
}
