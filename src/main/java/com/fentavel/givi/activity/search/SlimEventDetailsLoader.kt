package com.fentavel.givi.activity.search

import com.fentavel.givi.model.search.Event
import com.fentavel.givi.model.search.SlimEvent
import com.fentavel.givi.viewmodel.UnifiedSearchViewModel

/** Loads the full [Event] for the tapped [SlimEvent] through the ViewModel. */
private class SlimEventDetailsLoader(
  private val searchViewModel: UnifiedSearchViewModel,
  private val onEventLoaded: (Event) -> Unit,
) : (SlimEvent) -> Unit {
  /**
   * Returns Unit; the full event is delivered only through [onEventLoaded], not returned.
   */
  override fun invoke(event: SlimEvent) = searchViewModel.getEventDetails(event, onEventLoaded)
}
