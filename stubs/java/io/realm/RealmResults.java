// Stand-in for Realm Java (io.realm.RealmResults): a live list over a query on the in-memory store,
// or a frozen snapshot of copies (freeze(), used by toFlow).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RealmResults<E> extends AbstractList<E> {

    final Realm realm;
    private final RealmQuery<E> query;
    private final List<E> frozen;

    RealmResults(RealmQuery<E> query) {
        this.realm = query.realm;
        this.query = query;
        this.frozen = null;
    }

    private RealmResults(List<E> frozen) {
        this.realm = null;
        this.query = null;
        this.frozen = frozen;
    }

    private List<E> rows() {
        return frozen != null ? frozen : query.rows();
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the rows as they are now, so writes during the loop don't disturb it. */
    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // No Looper check is made here, while Realm Java throws IllegalStateException when a
        // listener is added on a thread without a Looper.
        realm.store.watches.add(new Realm.Watch(this, listener));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.watches.removeIf(w -> w.results == this && w.listener == listener);
    }

    public void removeAllChangeListeners() {
        realm.store.watches.removeIf(w -> w.results == this);
    }

    /**
     * Neither this nor setBoolean checks for an open write transaction, which Realm Java requires,
     * throwing IllegalStateException otherwise.
     */
    public boolean deleteAllFromRealm() {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(rows());
        synchronized (realm.store) {
            realm.store.tables.values().forEach(table -> table.removeIf(gone::contains));
        }
        return !gone.isEmpty();
    }

    public void setBoolean(String fieldName, boolean value) {
        for (E row : rows()) Realm.write(Realm.field(row.getClass(), fieldName), row, value);
    }

    /** A snapshot holding copies of the current rows; later writes don't reach it. */
    public RealmResults<E> freeze() {
        List<E> copies = new ArrayList<>();
        for (E row : rows()) copies.add(Realm.copyOf(row));
        return new RealmResults<>(Collections.unmodifiableList(copies));
    }

    /** The rows and their field values, to tell whether the results changed. */
    List<Object> signature() {
        List<Object> out = new ArrayList<>();
        for (E row : rows()) {
            out.add(row);
            out.add(Arrays.asList(Realm.values(row)));
        }
        return out;
    }
}
