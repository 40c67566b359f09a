// Stand-in for the Facebook SDK's com.facebook.GraphRequest: answers the "me" request from the signed-in stand-in account, without network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;


public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread with the requested fields of the account the token belongs to. */
    public void executeAsync() {
        // No network call is made and nothing is returned, unlike the SDK's executeAsync, which
        // returns a GraphRequestAsyncTask; the answer is built from the StandInAccount properties
        // on a later main-thread turn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private GraphResponse execute() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        // Only the current token is accepted here, while the Graph API answers for any valid
        // token.
        if (accessToken == null || current == null || !current.getToken().equals(accessToken.getToken())) {
            return error(FacebookRequestError.Category.LOGIN_RECOVERABLE,
                    "An active access token must be used to query information about the current user.");
        }
        JSONObject account = StandInAccount.fields();
        if (account == null || !account.optString("id").equals(accessToken.getUserId())) {
            return error(FacebookRequestError.Category.OTHER, "The user of this access token does not exist.");
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject answer = new JSONObject();
        try {
            answer.put("id", account.getString("id"));
            for (String field : fields.split(",")) {
                field = field.trim();
                if (!account.has(field) || !permitted(field)) continue;
                answer.put(field, account.get(field));
            }
        } catch (JSONException e) {
            return error(FacebookRequestError.Category.OTHER, e.getMessage());
        }
        return new GraphResponse(answer, null);
    }

    /** email and birthday are only given when their read permission was granted at login. */
    private boolean permitted(String field) {
        if (field.equals("email")) return accessToken.getPermissions().contains("email");
        if (field.equals("birthday")) return accessToken.getPermissions().contains("user_birthday");
        return true;
    }

    private static GraphResponse error(FacebookRequestError.Category category, String message) {
        return new GraphResponse(null, new FacebookRequestError(category, message));
    }
}
