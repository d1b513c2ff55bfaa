// Stand-in for Realm Java (io.realm.RealmSchema): the model classes held by an in-memory store, by simple name.
package io.realm;

import java.util.List;
import java.util.Map;

public class RealmSchema {

    private final Realm.Store store;

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        for (Map.Entry<Class<?>, List<Object>> table : store.tables.entrySet()) {
            if (table.getKey().getSimpleName().equals(className)) return new RealmObjectSchema(table.getKey(), table.getValue());
        }
        return null;
    }
}
