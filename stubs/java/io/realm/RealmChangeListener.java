// Stand-in for Realm Java (io.realm.RealmChangeListener): called after a write changes the results it listens to.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
