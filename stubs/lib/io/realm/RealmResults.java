// Stand-in for Realm's io.realm.RealmResults: the live result of a query, re-run whenever its realm changes.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final Field sortField;
    private final Sort sortOrder;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, RealmQuery<E> query, Field sortField, Sort sortOrder) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    private List<E> rows() {
        long current = realm.store.version();
        if (rows == null || version != current) {
            rows = query.evaluate(sortField, sortOrder);
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Deletes every object in these results from the realm; must run inside a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> current = new ArrayList<>(rows());
        for (E row : current) {
            realm.store.remove(row);
        }
        return !current.isEmpty();
    }

    /** Deletes the first object of these results from the realm; must run inside a write transaction. */
    public boolean deleteFirstFromRealm() {
        realm.checkInTransaction();
        List<E> current = rows();
        if (current.isEmpty()) return false;
        realm.store.remove(current.get(0));
        return true;
    }
}
