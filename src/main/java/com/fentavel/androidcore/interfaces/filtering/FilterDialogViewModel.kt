/*
 * Passes filter lists to observers through two LiveData streams. Existing selections are wrapped
 * as LiveDataEvent, and the submitted filter list is a plain nullable value, so a new observer
 * receives the latest one.
 */
package com.fentavel.androidcore.interfaces.filtering

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.fentavel.androidcore.func.liveData.LiveDataEvent
import com.fentavel.androidcore.func.liveData.postEvent
import com.fentavel.androidcore.model.refine_options.FilterItem

class FilterDialogViewModel : ViewModel() {
    private val existingSelectionsLiveData = MutableLiveData<LiveDataEvent<List<FilterItem>>>()
    private val appliedFiltersLiveData = MutableLiveData<List<FilterItem>?>()

    fun observeSelections(owner: LifecycleOwner, observer: Observer<LiveDataEvent<List<FilterItem>>>) {
        existingSelectionsLiveData.observe(owner, observer)
    }

    fun observeFilters(owner: LifecycleOwner, observer: Observer<List<FilterItem>?>) {
        appliedFiltersLiveData.observe(owner, observer)
    }

    fun postExistingSelections(items: List<FilterItem>) {
        existingSelectionsLiveData.postEvent(items)
    }

    /**
     * Posts null instead of the list when no item has a response, so null means no filters were
     * applied. For example, three items that all have null responses post null.
     */
    fun submitFilters(list: List<FilterItem>) {
        if (list.any { it.response != null }) {
            appliedFiltersLiveData.postValue(list)
        } else {
            appliedFiltersLiveData.postValue(null)
        }
    }
}
