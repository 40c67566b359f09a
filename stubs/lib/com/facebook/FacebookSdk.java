// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: a plain sign-in stand-in with no network.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 'applicationContext' cannot be null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    /**
     * These two helpers are package-private here, while the SDK's getApplicationContext and
     * isInitialized are public.
     */
    static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }

    static boolean isInitialized() {
        return applicationContext != null;
    }
}
