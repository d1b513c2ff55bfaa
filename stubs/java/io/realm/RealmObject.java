// Stand-in for Realm Java (io.realm.RealmObject): base class of stored models.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
