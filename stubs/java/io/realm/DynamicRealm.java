// Stand-in for Realm Java (io.realm.DynamicRealm): the in-memory store as a migration sees it.
package io.realm;

/**
 * Offers only the schema, whereas Realm's DynamicRealm can also query and create objects by class
 * name.
 */
public class DynamicRealm {

    private final Realm.Store store;

    DynamicRealm(Realm.Store store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }
}
