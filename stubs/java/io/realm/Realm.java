// Stand-in for Realm Java (io.realm.Realm): an in-memory object store, one per Realm file name.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import io.realm.annotations.PrimaryKey;

public class Realm implements Closeable {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Returns a new instance on every call, unlike Realm, which shares one instance per thread. A
     * store newer than the configuration passes silently here, where Realm throws. A missing
     * migration raises IllegalStateException here instead of Realm's
     * RealmMigrationNeededException.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmConfiguration config = defaultConfiguration;
        Store store = stores.get(config.name);
        if (store == null) {
            store = new Store(config.schemaVersion);
            stores.put(config.name, store);
        } else if (store.version < config.schemaVersion) {
            if (config.migration == null) {
                throw new IllegalStateException("Migration is required for " + config.name);
            }
            synchronized (store) {
                config.migration.migrate(new DynamicRealm(store), store.version, config.schemaVersion);
                store.version = config.schemaVersion;
            }
        }
        return new Realm(store);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * No write transaction is required, and classes with a primary key are accepted. Realm throws
     * in both cases and needs the key value passed for such classes.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        E object = newInstance(clazz);
        synchronized (store) {
            store.table(clazz).add(object);
        }
        return object;
    }

    /**
     * A class without a primary key simply gets a copy added, where Realm throws. Only the
     * object's own fields are copied, so linked objects are shared rather than copied into the
     * store.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return save(object);
    }

    public void insertOrUpdate(RealmModel object) {
        save(object);
    }

    /** Replaces the stored row with the same primary key, or adds a copy. */
    @SuppressWarnings("unchecked")
    private <E> E save(E object) {
        synchronized (store) {
            List<Object> table = store.table(object.getClass());
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object id = read(key, object);
                for (Object row : table) {
                    if (Objects.equals(read(key, row), id)) {
                        copyFields(object, row);
                        return (E) row;
                    }
                }
            }
            E row = copyOf(object);
            table.add(row);
            return row;
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            Store.Snapshot before = store.snapshot();
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                store.restore(before);
                throw e;
            }
        }
        store.notifyWatches();
    }

    /** Runs the transaction at once, on the calling thread. */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
    }

    /**
     * Both callbacks run at once on the calling thread, and nothing is returned. Realm runs the
     * transaction on a background thread, posts the callbacks to the caller's looper, and returns
     * a RealmAsyncTask.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (Throwable e) {
            if (onError != null) onError.onError(e);
            return;
        }
        if (onSuccess != null) onSuccess.onSuccess();
    }

    public void refresh() {
        store.notifyWatches();
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only sets the flag; later calls still work here, whereas Realm throws on a closed instance.
     */
    @Override
    public void close() {
        closed = true;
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

    /** The objects of one Realm file, by model class, and the listeners on its results. */
    static final class Store {
        long version;
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final List<Watch> watches = new CopyOnWriteArrayList<>();

        Store(long version) {
            this.version = version;
        }

        List<Object> table(Class<?> clazz) {
            return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
        }

        record Snapshot(Map<Class<?>, List<Object>> tables, Map<Object, Object[]> values) {}

        Snapshot snapshot() {
            Snapshot s = new Snapshot(new HashMap<>(), new IdentityHashMap<>());
            tables.forEach((clazz, rows) -> {
                s.tables.put(clazz, new ArrayList<>(rows));
                for (Object row : rows) s.values.put(row, values(row));
            });
            return s;
        }

        void restore(Snapshot s) {
            tables.clear();
            tables.putAll(s.tables);
            s.values.forEach((row, values) -> {
                List<Field> fields = fields(row.getClass());
                for (int i = 0; i < values.length; i++) write(fields.get(i), row, values[i]);
            });
        }

        /** Calls each listener whose results changed since it last saw them. */
        void notifyWatches() {
            for (Watch w : watches) {
                List<Object> now = w.results.signature();
                if (now.equals(w.seen)) continue;
                w.seen = now;
                if (w.handler == null || w.handler.getLooper() == Looper.myLooper()) {
                    w.call();
                } else {
                    w.handler.post(w::call);
                }
            }
        }
    }

    static final class Watch {
        final RealmResults<?> results;
        final RealmChangeListener<?> listener;
        final Handler handler;
        List<Object> seen;

        Watch(RealmResults<?> results, RealmChangeListener<?> listener) {
            this.results = results;
            this.listener = listener;
            this.handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
            this.seen = results.signature();
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void call() {
            if (results.realm.store.watches.contains(this)) ((RealmChangeListener) listener).onChange(results);
        }
    }

    // Reflection over a model's stored fields (every non-static, non-transient field).

    static List<Field> fields(Class<?> clazz) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Field '" + name + "' not found in class '" + clazz.getSimpleName() + "'");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object read(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void write(Field f, Object row, Object value) {
        try {
            f.set(row, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static Object[] values(Object row) {
        return fields(row.getClass()).stream().map(f -> read(f, row)).toArray();
    }

    static void copyFields(Object from, Object to) {
        for (Field f : fields(from.getClass())) write(f, to, read(f, from));
    }

    @SuppressWarnings("unchecked")
    static <E> E copyOf(E row) {
        E copy = (E) newInstance(row.getClass());
        copyFields(row, copy);
        return copy;
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create " + clazz.getName(), e);
        }
    }
}
