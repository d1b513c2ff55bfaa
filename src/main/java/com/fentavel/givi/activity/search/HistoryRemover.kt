package com.fentavel.givi.activity.search

import com.fentavel.givi.viewmodel.SearchHistoryItem
import com.fentavel.givi.viewmodel.UnifiedSearchViewModel

/** Removes a single history entry, delegating to the ViewModel. */
private class HistoryRemover(
  private val viewModel: UnifiedSearchViewModel
) : (SearchHistoryItem) -> Unit {
  /**
   * Passes exactly the given entry, so only that item is sent for removal.
   */
  override fun invoke(item: SearchHistoryItem) = viewModel.removeFromHistory(item)
}
