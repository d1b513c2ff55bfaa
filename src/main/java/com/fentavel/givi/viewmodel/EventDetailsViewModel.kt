/*
 * Fetches an event's details on the IO dispatcher and passes them to a callback supplied by the
 * caller, rather than holding them in a flow. Loading is raised inside the coroutine. On success
 * it is dropped before the callback runs. On failure, the GiviViewModel helper stops loading and
 * posts any error.
 */
package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.repository.interfaces.SearchRepository
import com.fentavel.givi.repository.requestResponse.search.EventDetailsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventDetailsViewModel(
  private val repository: SearchRepository
) : GiviViewModel() {

  fun getEventDetails(
    event: Long,
    onLoad: (Event) -> Unit
  ) {
    viewModelScope.launch(Dispatchers.IO) {
      startLoading()

      repository.eventDetails(
        EventDetailsRequest(
          event = event
        )
      ).onSuccessfulAPIResponse {
        stopLoading()
        // onLoad is invoked from the IO-dispatcher coroutine, not on the main thread.
        onLoad(details)
      }
    }
  }

  class Factory(
    private val repository: SearchRepository
  ) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      with(modelClass) {
        return when {
          isAssignableFrom(EventDetailsViewModel::class.java) -> EventDetailsViewModel(
            repository = repository
          ) as T
          else -> throw IllegalArgumentException("ViewModel Not Found")
        }
      }
    }
  }
}
