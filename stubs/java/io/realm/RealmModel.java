// Stand-in for Realm Java (io.realm.RealmModel): marks a class stored in the in-memory store.
package io.realm;

public interface RealmModel {
}
