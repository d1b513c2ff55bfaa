package com.fentavel.givi.activity.search

import com.fentavel.givi.viewmodel.UnifiedSearchViewModel

/** Forwards updated query text to the ViewModel. */
private class SearchQueryUpdater(
  private val viewModel: UnifiedSearchViewModel
) : (String) -> Unit {
  /**
   * Passes the query through unchanged, including an empty string.
   */
  override fun invoke(query: String) = viewModel.updateSearch(query)
}
