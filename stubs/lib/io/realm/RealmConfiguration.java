// Stand-in for Realm's io.realm.RealmConfiguration: names an in-memory realm under the app's files dir.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(Builder builder) {
        this.path = new File(builder.directory, builder.name).getAbsolutePath();
    }

    /** The realm's identity: its file path, so a fresh files dir starts with empty realms. */
    public String getPath() {
        return path;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        /** The store lives in memory for the process, so its schema never needs a migration. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
