// Stand-in for the Facebook SDK's com.facebook.AccessToken: the signed-in token, kept in the app's shared preferences.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A token here holds only the token string, user id and granted permissions, with no application
 * id or expiry date, so a stored token never expires, unlike the SDK's tokens, which carry an
 * expiration date.
 */
public final class AccessToken {

    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    /** The token of the signed-in account, or null when nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        if (!FacebookSdk.isInitialized()) return null;
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        if (token == null) return null;
        String perms = prefs.getString("permissions", "");
        return new AccessToken(token, prefs.getString("user_id", null),
                perms.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(perms.split(",")));
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        SharedPreferences.Editor editor = prefs().edit();
        if (accessToken == null) {
            editor.clear();
        } else {
            editor.putString("token", accessToken.token)
                    .putString("user_id", accessToken.userId)
                    .putString("permissions", TextUtils.join(",", accessToken.permissions));
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return FacebookSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
