// Stand-in for Realm Java (io.realm.RealmObject): base class of stored models.
package io.realm;

/**
 * Realm Java's RealmObject also offers isManaged, deleteFromRealm and change listeners, which this
 * one lacks.
 */
public abstract class RealmObject implements RealmModel {

    /** Unmanaged objects, which are all this in-memory store hands out, are always valid. */
    public boolean isValid() {
        return true;
    }
}
