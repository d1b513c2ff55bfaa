/*
 * Acts as a shared hub for a filter flow: views post into it and observe it through five LiveData
 * streams. The current selections are kept as a plain value, so a new observer receives the latest
 * list. Selection, click, selection-request and back signals are wrapped in LiveDataEvent.
 * clickFilter also records the clicked item as activeFilter, which other code can read directly.
 */
package com.fentavel.androidcore.interfaces.filtering

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.fentavel.androidcore.func.extensions.filterWith
import com.fentavel.androidcore.func.liveData.LiveDataEvent
import com.fentavel.androidcore.func.liveData.postEvent
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.Filterable

class FilterViewModel : ViewModel() {
    private val existingSelectionsLiveData = MutableLiveData<List<FilterItem>>()
    private val filterSelectionLiveData = MutableLiveData<LiveDataEvent<FilterItem>>()
    private val filterClickedLiveData = MutableLiveData<LiveDataEvent<FilterItem>>()
    private val selectionRequestLiveData = MutableLiveData<LiveDataEvent<Boolean>>()
    private val backProcessedLiveData = MutableLiveData<LiveDataEvent<Boolean>>()

    /**
     * Keep track of the active filter, the one most recently clicked.
     */
    var activeFilter: FilterItem? = null
        private set

    fun observeSelectedFilters(owner: LifecycleOwner, observer: Observer<List<FilterItem>>) {
        existingSelectionsLiveData.observe(owner, observer)
    }

    fun observeSelection(owner: LifecycleOwner, observer: Observer<LiveDataEvent<FilterItem>>) {
        filterSelectionLiveData.observe(owner, observer)
    }

    fun observeFilterClicked(owner: LifecycleOwner, observer: Observer<LiveDataEvent<FilterItem>>) {
        filterClickedLiveData.observe(owner, observer)
    }

    fun observeSelectionRequest(owner: LifecycleOwner, observer: Observer<LiveDataEvent<Boolean>>) {
        selectionRequestLiveData.observe(owner, observer)
    }

    fun observeBackProcessed(owner: LifecycleOwner, observer: Observer<LiveDataEvent<Boolean>>) {
        backProcessedLiveData.observe(owner, observer)
    }

    /**
     * postValue delivers on the main thread. If it is called several times before delivery, only
     * the last list reaches observers.
     */
    fun postFilterSelections(items: List<FilterItem>) {
        existingSelectionsLiveData.postValue(items)
    }

    fun postSelection(item: FilterItem) {
        filterSelectionLiveData.postEvent(item)
    }

    fun clickFilter(item: FilterItem) {
        filterClickedLiveData.postEvent(item)
        // Only clickFilter can set this, and nothing here clears it, so it keeps the last clicked
        // item.
        activeFilter = item
    }

    /**
     * The payload is always true; the emission itself is the signal, as in submitBack.
     */
    fun requestSelection() {
        selectionRequestLiveData.postEvent(true)
    }

    fun submitBack() {
        backProcessedLiveData.postEvent(true)
    }

    /**
     * Delegates to the filterWith extension and reads none of this view model's state, so the
     * caller must supply the filters.
     */
    fun <T : Filterable> filterElements(elements: List<T>, filters: List<FilterItem>): List<T> {
        return elements.filterWith(filters)
    }
}
