// Stand-in for Realm Java (io.realm.internal.RealmObjectProxy): the generated proxy type; the in-memory store makes no proxies.
package io.realm.internal;

import io.realm.RealmModel;

/**
 * Realm Java's interface also declares realmGet$proxyState().
 */
public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}
