// Stand-in for Realm Java (io.realm.DynamicRealmObject): reads and writes a stored object's fields by name.
package io.realm;

/**
 * Only the generic get and set exist here; Realm's class also has typed getters such as getString.
 */
public class DynamicRealmObject {

    private final Object row;

    DynamicRealmObject(Object row) {
        this.row = row;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) Realm.read(Realm.field(row.getClass(), fieldName), row);
    }

    public void set(String fieldName, Object value) {
        Realm.write(Realm.field(row.getClass(), fieldName), row, value);
    }
}
