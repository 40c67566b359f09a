// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: a plain sign-in with no login screen and no network.
// A login is answered at once through the activity's onActivityResult, as the SDK's login activity would:
// it succeeds as the account that StandInAccount configures, and is cancelled when none is set.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.StandInAccount;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    /** The request code under which login results come back to the activity. */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final String EXTRA_TOKEN = "com.facebook.login.token";
    private static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Asks for the read permissions; the result arrives in the activity's onActivityResult. */
    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        if (activity == null) {
            throw new FacebookException("Cannot login without an Activity.");
        }
        // Every requested permission is granted, whereas the SDK grants only those the user
        // accepts and reports the declined ones apart.
        final ArrayList<String> granted = new ArrayList<>(permissions);
        // No login screen opens: the result is posted to the main thread and handed straight to
        // the activity's onActivityResult, and dropped if the activity is finishing, where the SDK
        // starts its own login activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject account = StandInAccount.fields();
                Intent data = new Intent();
                int resultCode = Activity.RESULT_CANCELED;
                if (account != null) {
                    resultCode = Activity.RESULT_OK;
                    // The token is a random value, not one issued by a server.
                    data.putExtra(EXTRA_TOKEN, "EAAB" + UUID.randomUUID().toString().replace("-", ""));
                    data.putExtra(EXTRA_USER_ID, account.optString("id"));
                    data.putStringArrayListExtra(EXTRA_PERMISSIONS, granted);
                }
                if (!activity.isFinishing()) deliver(activity, resultCode, data);
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManager.Impl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return LoginManager.this.onActivityResult(resultCode, data, callback);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_TOKEN)) {
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID),
                    data.getStringArrayListExtra(EXTRA_PERMISSIONS));
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) callback.onSuccess(new LoginResult(token));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) callback.onCancel();
        } else if (callback != null) {
            callback.onError(new FacebookException("Unexpected login result: " + resultCode));
        }
        return true;
    }

    private static void deliver(Activity activity, int resultCode, Intent data) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, LOGIN_REQUEST_CODE, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new FacebookException(String.valueOf(cause));
        } catch (ReflectiveOperationException e) {
            throw new FacebookException(e.toString());
        }
    }
}
