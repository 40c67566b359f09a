/*
 * Reads and writes string preferences in one fixed preferences file, passing each value through
 * the encryptor returned by SecurePrefManagerInit.getEncryptor. Each call to with builds a new
 * manager over the application context. get and set return small inner builders that hold the key
 * and act only when go is called, while remove deletes the key at once. Values are stored as
 * encrypted String.valueOf text and are parsed back to the default value's type when read.
 */
package com.dalnonor.secureprefmanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference store whose values pass through the encryptor chosen in {@link SecurePrefManagerInit}.
 * Usage: with(ctx).get(key).defaultValue(v).go(), with(ctx).set(key).value(v).go(),
 * with(ctx).remove(key).confirm().
 */
public class SecurePrefManager {
    private static final String PREFS_NAME = "secure_pref_manager";

    private final SharedPreferences prefs;

    private SecurePrefManager(Context context) {
        // Uses the application context, so a manager never holds on to the activity that was
        // passed in.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SecurePrefManager with(Context context) {
        return new SecurePrefManager(context);
    }

    public Getter get(String key) {
        return new Getter(key);
    }

    public Setter set(String key) {
        return new Setter(key);
    }

    /** Removes the key at once (callers also write remove(key) alone); confirm() repeats it. */
    public Remover remove(String key) {
        prefs.edit().remove(key).apply();
        return new Remover(key);
    }

    public class Getter {
        private final String key;

        Getter(String key) {
            this.key = key;
        }

        public <T> Value<T> defaultValue(T defaultValue) {
            return new Value<>(key, defaultValue);
        }
    }

    public class Value<T> {
        private final String key;
        private final T defaultValue;

        Value(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * The stored value, read back as the default's type; the default when the key is absent
         * or its text can't be decrypted or parsed.
         */
        @SuppressWarnings("unchecked")
        public T go() {
            // A missing key, including one deleted by Writer.go with a null value, returns the
            // default.
            String stored = prefs.getString(key, null);
            if (stored == null) {
                return defaultValue;
            }
            try {
                String text = SecurePrefManagerInit.getEncryptor().decrypt(stored);
                // The default's class decides how the text is parsed; a null default, or any other
                // type, returns the decrypted text unchanged. For example, a stored "42" read with
                // default 0 gives Integer 42.
                if (defaultValue instanceof Boolean) return (T) Boolean.valueOf(text);
                if (defaultValue instanceof Integer) return (T) Integer.valueOf(text);
                if (defaultValue instanceof Long) return (T) Long.valueOf(text);
                if (defaultValue instanceof Float) return (T) Float.valueOf(text);
                if (defaultValue instanceof Double) return (T) Double.valueOf(text);
                return (T) text;
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    public class Setter {
        private final String key;

        Setter(String key) {
            this.key = key;
        }

        public Writer value(Object value) {
            return new Writer(key, value);
        }
    }

    public class Writer {
        private final String key;
        private final Object value;

        Writer(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public void go() {
            // A null value deletes the key rather than storing the text "null".
            if (value == null) {
                prefs.edit().remove(key).apply();
                return;
            }
            try {
                prefs.edit().putString(key, SecurePrefManagerInit.getEncryptor().encrypt(String.valueOf(value))).apply();
            } catch (Exception e) {
                // Encryption failures are rethrown unchecked with the key in the message, whereas
                // reads fall back to the default.
                throw new IllegalStateException("Cannot store " + key, e);
            }
        }
    }

    public class Remover {
        private final String key;

        Remover(String key) {
            this.key = key;
        }

        public void confirm() {
            // Deletes the key a second time after remove; removing a key that is already absent
            // leaves the file unchanged.
            prefs.edit().remove(key).apply();
        }
    }
}
