// Stand-in for the Facebook SDK (sign-in settings point): the account that a completed login signs in as, read from the
// system properties "facebook.account.<field>" (id, name, email, first_name, last_name, gender,
// birthday, locale, picture) that a run or test sets. Without "facebook.account.id" every login is cancelled.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

public final class StandInAccount {

    public static final String PREFIX = "facebook.account.";

    private StandInAccount() {
    }

    /** The configured account's fields, or null when no account is set. */
    public static JSONObject fields() {
        Properties props = System.getProperties();
        if (props.getProperty(PREFIX + "id", "").isEmpty()) return null;
        JSONObject account = new JSONObject();
        try {
            for (String key : props.stringPropertyNames()) {
                if (!key.startsWith(PREFIX)) continue;
                String field = key.substring(PREFIX.length());
                String value = props.getProperty(key);
                if (field.equals("picture")) {
                    account.put(field, new JSONObject().put("data", new JSONObject().put("url", value)));
                } else {
                    account.put(field, value);
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return account;
    }
}
