package com.fentavel.givi.activity.search

import com.fentavel.givi.model.search.Event

/** No-op default for the search screen's event-loaded callback. */
private object IgnoreEventAction : (Event) -> Unit {
  /**
   * The loaded event is discarded unless the caller supplies its own callback.
   */
  override fun invoke(it: Event) = Unit
}
