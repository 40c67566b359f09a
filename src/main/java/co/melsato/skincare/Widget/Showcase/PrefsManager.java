/*
 * Records in the private "showcaseview_prefs" SharedPreferences whether a showcase ID has
 * finished, under the key "status_" followed by that ID. An ID counts as fired once its stored
 * status equals SEQUENCE_FINISHED (-1). A missing key reads as SEQUENCE_NEVER_STARTED (0).
 * Overloads without an ID argument use the ID given at construction.
 */
package co.melsato.skincare.Widget.Showcase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class handles the tracking of Showcase's completion state.
 *
 * Instantiate this class to set and check if Showcase has been fired.
 */
public class PrefsManager {
    public static int SEQUENCE_NEVER_STARTED = 0;
    public static int SEQUENCE_FINISHED = -1;

    /**
     * Stays null with the one-argument constructor, so the overloads without an ID read and write
     * the key "status_null".
     */
    private String showcaseID = null;
    private Context context;

    public PrefsManager(Context context) {
        this.context = context;
    }

    public PrefsManager(Context context, String showcaseID) {
        this.context = context;
        this.showcaseID = showcaseID;
    }

    public boolean hasFired(String showcaseID) {
        int status = getSequenceStatus(showcaseID);

        return status == SEQUENCE_FINISHED;
    }

    public boolean hasFired() {
        int status = getSequenceStatus();

        return status == SEQUENCE_FINISHED;
    }

    public void setFired(String showcaseID) {
        setSequenceStatus(SEQUENCE_FINISHED, showcaseID);
    }

    public void setFired() {
        setSequenceStatus(SEQUENCE_FINISHED);
    }

    int getSequenceStatus() {
        return context.getSharedPreferences("showcaseview_prefs", Context.MODE_PRIVATE)
                .getInt("status_" + showcaseID, SEQUENCE_NEVER_STARTED);
    }

    int getSequenceStatus(String showcaseID) {
        return context.getSharedPreferences("showcaseview_prefs", Context.MODE_PRIVATE)
                .getInt("status_" + showcaseID, SEQUENCE_NEVER_STARTED);
    }

    void setSequenceStatus(int status) {
        SharedPreferences internal = context.getSharedPreferences("showcaseview_prefs", Context.MODE_PRIVATE);

        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate hasFired already sees the change.
        internal.edit().putInt("status_" + showcaseID, status).apply();
    }

    void setSequenceStatus(int status, String showcaseID) {
        SharedPreferences internal = context.getSharedPreferences("showcaseview_prefs", Context.MODE_PRIVATE);

        internal.edit().putInt("status_" + showcaseID, status).apply();
    }
}
