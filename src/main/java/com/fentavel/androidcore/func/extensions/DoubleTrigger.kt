/*
 * Merges two LiveData into one that emits the pair of both latest values whenever either changes,
 * with null for a side not yet set.
 */
package com.fentavel.androidcore.func.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class DoubleTrigger<A, B>(
    a: LiveData<A>,
    b: LiveData<B>
) : MediatorLiveData<Pair<A?, B?>>() {

    init {
        addSource(a) { value -> this.value = value to b.value }
        addSource(b) { value -> this.value = a.value to value }
    }
}
