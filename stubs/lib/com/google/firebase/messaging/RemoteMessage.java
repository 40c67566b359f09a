// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): a push message held in a Bundle.
// Keys "from" and "gcm.notification.title" / "gcm.notification.body" give the sender and the notification;
// every other key that does not start with "google." or "gcm." is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (key.equals("from") || key.equals("collapse_key") || key.startsWith("google.") || key.startsWith("gcm.")) continue;
            Object value = bundle.get(key);
            if (value != null) data.put(key, value.toString());
        }
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        if (!bundle.containsKey(TITLE) && !bundle.containsKey(BODY)) return null;
        return new Notification(bundle.getString(TITLE), bundle.getString(BODY));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String to) {
            bundle.putString("google.to", to);
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            for (Map.Entry<String, String> entry : data.entrySet()) addData(entry.getKey(), entry.getValue());
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(bundle);
        }
    }
}
