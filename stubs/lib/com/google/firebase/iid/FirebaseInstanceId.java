// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): hands out a push token generated once per install.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** This install's token, made on first use and kept in the app's preferences; null before the app runs. */
    public synchronized String getToken() {
        Context context = application();
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = random(11) + ":APA91b" + random(134);
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }

    private static String random(int length) {
        SecureRandom random = new SecureRandom();
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) chars[i] = ALPHABET[random.nextInt(ALPHABET.length)];
        return new String(chars);
    }

    /** The running application, as Firebase finds it without being handed a context. */
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
