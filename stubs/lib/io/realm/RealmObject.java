// Stand-in for Realm's io.realm.RealmObject: base of stored model classes; knows the store that manages it.
package io.realm;

public abstract class RealmObject {

    /** The store holding this object, or null while it is unmanaged or after it was deleted. */
    transient Realm.Store store;

    /** Removes this managed object from its realm; must run inside a write transaction. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.checkInTransaction();
        store.remove(this);
    }
}
