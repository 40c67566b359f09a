// Stand-in for Realm's io.realm.RealmQuery: filters a realm's objects of one class by their fields (read by reflection).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object row);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        final Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> Objects.equals(Realm.getField(field, row), value));
        return this;
    }

    public RealmQuery<E> lessThan(String fieldName, final Date value) {
        final Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> {
            Object v = Realm.getField(field, row);
            return v != null && value != null && ((Date) v).before(value);
        });
        return this;
    }

    /** The largest value of a numeric field among the matches (Long or Double), or null when none match. */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        boolean floating = field.getType() == float.class || field.getType() == double.class
                || field.getType() == Float.class || field.getType() == Double.class;
        Number max = null;
        for (E row : evaluate(null, null)) {
            // A non-numeric field fails here with a ClassCastException, and only once some match
            // has a value; Realm instead rejects such a field up front with an
            // IllegalArgumentException.
            Number v = (Number) Realm.getField(field, row);
            if (v == null) continue;
            if (floating) {
                if (max == null || v.doubleValue() > max.doubleValue()) max = v.doubleValue();
            } else if (max == null || v.longValue() > max.longValue()) {
                max = v.longValue();
            }
        }
        return max;
    }

    public E findFirst() {
        List<E> rows = evaluate(null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, this, null, null);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        realm.checkOpen();
        return new RealmResults<>(realm, this, Realm.field(clazz, fieldName), sortOrder);
    }

    /** The matching objects in insertion order, or sorted by the field (nulls first when ascending). */
    List<E> evaluate(final Field sortField, final Sort sortOrder) {
        realm.checkOpen();
        List<E> result = new ArrayList<>();
        for (RealmObject row : realm.store.rows(clazz)) {
            boolean ok = true;
            for (Condition condition : conditions) {
                if (!condition.matches(row)) {
                    ok = false;
                    break;
                }
            }
            if (ok) result.add(clazz.cast(row));
        }
        if (sortField != null) {
            Comparator<E> comparator = new Comparator<E>() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public int compare(E a, E b) {
                    Comparable x = (Comparable) Realm.getField(sortField, a);
                    Comparable y = (Comparable) Realm.getField(sortField, b);
                    if (x == null) return y == null ? 0 : -1;
                    if (y == null) return 1;
                    return x.compareTo(y);
                }
            };
            Collections.sort(result, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        }
        return result;
    }
}
