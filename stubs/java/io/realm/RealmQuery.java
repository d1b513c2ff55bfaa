// Stand-in for Realm Java (io.realm.RealmQuery): filters and sorts the in-memory store's objects by field name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return matching(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return matching(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return matching(fieldName, v -> v != null && ((String) v).contains(value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field f = Realm.field(clazz, fieldName);
        Comparator<Object> c = Comparator.comparing(row -> (Comparable) Realm.read(f, row),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? c.reversed() : c;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Number max(String fieldName) {
        Field f = Realm.field(clazz, fieldName);
        Comparable best = null;
        for (E row : rows()) {
            Comparable v = (Comparable) Realm.read(f, row);
            if (v != null && (best == null || v.compareTo(best) > 0)) best = v;
        }
        return (Number) best;
    }

    /**
     * This hands back the stored object itself, so setting its fields changes the store at once
     * with no transaction. Realm Java throws IllegalStateException when a managed object is
     * changed outside a write transaction.
     */
    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** Loads at once; the results are live like findAll's. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    private RealmQuery<E> matching(String fieldName, Predicate<Object> test) {
        Field f = Realm.field(clazz, fieldName);
        conditions.add(row -> test.test(Realm.read(f, row)));
        return this;
    }

    /** The stored objects that match now, in order. */
    @SuppressWarnings("unchecked")
    List<E> rows() {
        List<E> out = new ArrayList<>();
        synchronized (realm.store) {
            for (Object row : realm.store.table(clazz)) {
                if (conditions.stream().allMatch(c -> c.test(row))) out.add((E) row);
            }
        }
        if (order != null) out.sort(order);
        return out;
    }
}
