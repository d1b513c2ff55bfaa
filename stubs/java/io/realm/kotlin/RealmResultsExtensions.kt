// Stand-in for Realm Java's Kotlin extension io.realm.kotlin.toFlow: a Flow of frozen snapshots of the
// results, the current one first and a new one after each write that changes them.
package io.realm.kotlin

import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun <T> RealmResults<T>.toFlow(): Flow<RealmResults<T>> = callbackFlow {
    val listener = RealmChangeListener<RealmResults<T>> { trySend(it.freeze()) }
    addChangeListener(listener)
    trySend(freeze())
    awaitClose { removeChangeListener(listener) }
}
