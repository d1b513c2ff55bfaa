package com.fentavel.givi.activity.search

import com.fentavel.givi.viewmodel.SearchHistoryItem

/** Forwards a delete on a history row to [onDelete]. */
private class HistoryItemDeleteAction(
  private val onDelete: (SearchHistoryItem) -> Unit,
  private val historyItem: SearchHistoryItem,
) : () -> Unit {
  /**
   * Bound to a single row's item; the delete acts only on it.
   */
  override fun invoke() = onDelete(historyItem)
}
