/*
 * Wraps the boolean session flag that Gson parses from the session key.
 */
package co.melsato.skincare.Model.Auth;

import com.google.gson.annotations.SerializedName;

public class UserSession {
    @SerializedName("session")
    boolean session;

    public boolean isSession() {
        return session;
    }
}
