package com.fentavel.givi.activity.search

import com.fentavel.givi.viewmodel.SearchHistoryItem
import com.fentavel.givi.viewmodel.UnifiedSearchViewModel

/** Applies a tapped history entry through the ViewModel. */
private class HistoryApplier(
  private val viewModel: UnifiedSearchViewModel
) : (SearchHistoryItem) -> Unit {
  /**
   * Passes the tapped entry as is; nothing is changed before the ViewModel sees it.
   */
  override fun invoke(item: SearchHistoryItem) = viewModel.applyHistory(item)
}
