/*
 * LiveData of lists that combines each incoming list with the held list through mergeWith instead
 * of replacing it.
 */
package com.fentavel.androidcore.func.liveData

import androidx.lifecycle.LiveData
import com.fentavel.androidcore.func.extensions.Mergeable
import com.fentavel.androidcore.func.extensions.mergeWith

class MergingLiveData<T : Mergeable> : LiveData<List<T>>() {
    fun setMergedValue(newValues: List<T>) {
        // With no value held yet, the new list is stored as it is.
        value?.let { currentValue ->
            setValue(currentValue.mergeWith(newValues))
        } ?: setValue(newValues)
    }

    fun postMergedValue(newValues: List<T>) {
        value?.let { currentValue ->
            postValue(currentValue.mergeWith(newValues))
        } ?: postValue(newValues)
    }

    /**
     * Made public so callers can also replace the list outright.
     */
    public override fun setValue(value: List<T>) {
        super.setValue(value)
    }

    public override fun postValue(value: List<T>) {
        super.postValue(value)
    }
}
