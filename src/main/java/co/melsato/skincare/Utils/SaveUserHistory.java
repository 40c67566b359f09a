/*
 * Holds a singleton that, when first created, prepares an empty JSON array and a file named
 * UserHistory.json in the app's external cache directory.
 */
package co.melsato.skincare.Utils;

import android.content.Context;

import java.io.File;

import org.json.JSONArray;

public class SaveUserHistory {

    private static SaveUserHistory sInstance;

    private Context mContext;

    private File mFile;

    private JSONArray mJsonArray;

    private boolean isRecord = true;


    private SaveUserHistory(Context context) {
        this.mContext = context;
        mJsonArray = new JSONArray();
        mFile = new File(context.getExternalCacheDir(), "UserHistory.json");
    }

    /**
     * Only the first call creates the instance; contexts passed to later calls are ignored.
     */
    public static synchronized void initializeInstance(Context context) {

        if (sInstance == null) {
            sInstance = new SaveUserHistory(context);
        }
    }

}
