// Stand-in for Realm (io.realm.Realm): a working in-memory object store, one per realm file path, with write transactions.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps model objects in process memory, one Store per configuration path, so nothing reaches disk
 * and data lasts only as long as the process; unlike the library, instances are not confined to
 * the thread that opened them, so any thread may use one.
 */
public class Realm implements Closeable {

    private static final String PRIMARY_KEY = "_id";

    static volatile Context applicationContext;

    /** All realms of this process, by file path; instances of one configuration share one store. */
    private static final Map<String, Store> STORES = new HashMap<>();

    private static final ExecutorService ASYNC_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmConfiguration configuration;
    final Store store;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new Store();
                STORES.put(configuration.getPath(), store);
            }
        }
        // A new instance on every call; the library returns the thread's cached instance for the
        // same configuration and counts references until the matching close calls.
        return new Realm(configuration, store);
    }

    @Override
    public void close() {
        if (store.writeLock.isHeldByCurrentThread() && !closed) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    // ---- transactions

    public void beginTransaction() {
        checkOpen();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        }
        store.writeLock.lock();
        store.beginSnapshot();
    }

    public void commitTransaction() {
        checkOpen();
        checkInTransaction();
        store.endTransaction(false);
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkOpen();
        checkInTransaction();
        store.endTransaction(true);
        store.writeLock.unlock();
    }

    /** Runs the transaction in a write transaction; it is cancelled and the error rethrown if it fails. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.writeLock.isHeldByCurrentThread()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            if (e instanceof Error) throw (Error) e;
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the transaction on a background thread with its own instance of this realm; the
     * callbacks are posted to the calling thread's looper.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                 final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper();
        if ((onSuccess != null || onError != null) && looper == null) {
            throw new IllegalStateException("Your Realm is opened from a thread without a Looper. Async transaction callbacks need a Handler.");
        }
        final Handler handler = looper != null ? new Handler(looper) : null;
        final RealmAsyncTask[] task = new RealmAsyncTask[1];
        Future<?> future = ASYNC_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Realm bgRealm = Realm.getInstance(configuration);
                Throwable failure = null;
                try {
                    bgRealm.executeTransaction(transaction);
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    bgRealm.close();
                }
                final Throwable error = failure;
                if (handler == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task[0] != null && task[0].isCancelled()) return;
                        if (error == null) {
                            if (onSuccess != null) onSuccess.onSuccess();
                        } else if (onError != null) {
                            onError.onError(error);
                        }
                    }
                });
            }
        });
        task[0] = new RealmAsyncTask(future);
        return task[0];
    }

    // ---- writes

    /** Creates and stores a new object of a class without a primary key. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (primaryKeyField(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return insert(newInstance(clazz));
    }

    /** Creates and stores a new object whose primary key ({@code _id}) is the given value. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Field key = primaryKeyField(clazz);
        if (key == null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has no primary key defined");
        }
        checkInTransaction();
        if (store.findByKey(clazz, key, primaryKeyValue) != null) {
            // The library throws RealmPrimaryKeyConstraintException here rather than
            // IllegalArgumentException.
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        setField(key, object, primaryKeyValue);
        return insert(object);
    }

    /**
     * Stores a copy of the object, or, when an object with the same {@code _id} is stored,
     * updates that one with the given object's values. Returns the stored object.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Field key = primaryKeyField(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        checkInTransaction();
        if (object.store == store) {
            return object;
        }
        @SuppressWarnings("unchecked")
        E existing = (E) store.findByKey(object.getClass(), key, getField(key, object));
        if (existing != null) {
            copyFields(object, existing);
            return existing;
        }
        return copyToRealm(object);
    }

    /** Deletes every object of every class in this realm. */
    public void deleteAll() {
        checkOpen();
        checkInTransaction();
        store.clear();
    }

    // ---- queries

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    // ---- internals

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        store.checkInTransaction();
    }

    private <E extends RealmObject> E copyToRealm(E object) {
        @SuppressWarnings("unchecked")
        E copy = (E) newInstance(object.getClass());
        copyFields(object, copy);
        return insert(copy);
    }

    private <E extends RealmObject> E insert(E object) {
        checkInTransaction();
        store.add(object);
        return object;
    }

    /** Copies the model fields; stored lists and linked objects get managed copies of their elements. */
    private void copyFields(RealmObject from, RealmObject to) {
        for (Field field : modelFields(from.getClass())) {
            Object value = getField(field, from);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmObject ? managed((RealmObject) element) : element);
                }
                value = list;
            } else if (value instanceof RealmObject) {
                value = managed((RealmObject) value);
            }
            setField(field, to, value);
        }
    }

    private RealmObject managed(RealmObject object) {
        if (object.store == store) return object;
        return primaryKeyField(object.getClass()) != null ? copyToRealmOrUpdate(object) : copyToRealm(object);
    }

    static List<Field> modelFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : modelFields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : modelFields(clazz)) {
            if (field.getName().equals(PRIMARY_KEY)) return field;
        }
        return null;
    }

    static Object getField(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setField(Field field, Object target, Object value) {
        try {
            if (value instanceof Number && field.getType().isPrimitive()) {
                Number n = (Number) value;
                Class<?> t = field.getType();
                if (t == int.class) value = n.intValue();
                else if (t == long.class) value = n.longValue();
                else if (t == short.class) value = n.shortValue();
                else if (t == byte.class) value = n.byteValue();
                else if (t == float.class) value = n.floatValue();
                else if (t == double.class) value = n.doubleValue();
            }
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
    }

    /** The rows of one realm file: a list of objects per model class, guarded by this store. */
    static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        private Map<Class<?>, List<RealmObject>> snapshot;
        private volatile long version;

        long version() {
            return version;
        }

        void checkInTransaction() {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        synchronized List<RealmObject> rows(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
        }

        synchronized RealmObject findByKey(Class<?> clazz, Field key, Object value) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) return null;
            for (RealmObject row : table) {
                if (keyEquals(getField(key, row), value)) return row;
            }
            return null;
        }

        synchronized void add(RealmObject object) {
            List<RealmObject> table = tables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                tables.put(object.getClass(), table);
            }
            table.add(object);
            // Stored rows are the plain model instances, so writing their fields outside a
            // transaction is not checked, unlike the library's managed objects, which throw there.
            object.store = this;
            version++;
        }

        synchronized void remove(RealmObject object) {
            List<RealmObject> table = tables.get(object.getClass());
            if (table != null && table.remove(object)) {
                object.store = null;
                version++;
            }
        }

        synchronized void clear() {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject row : table) row.store = null;
            }
            tables.clear();
            version++;
        }

        synchronized void beginSnapshot() {
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                snapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }

        /** Ends the write transaction; a cancel puts back the rows that the transaction added or removed. */
        synchronized void endTransaction(boolean cancel) {
            // Only rows added or removed are put back; field values changed during the
            // transaction, including those copied into existing rows by copyToRealmOrUpdate, stay
            // changed, whereas the library's cancel reverts them too.
            if (cancel && snapshot != null) {
                for (List<RealmObject> table : tables.values()) {
                    for (RealmObject row : table) row.store = null;
                }
                tables.clear();
                tables.putAll(snapshot);
                for (List<RealmObject> table : tables.values()) {
                    for (RealmObject row : table) row.store = this;
                }
            }
            snapshot = null;
            version++;
        }

        private static boolean keyEquals(Object a, Object b) {
            if (a instanceof Number && b instanceof Number) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            return Objects.equals(a, b);
        }
    }
}
