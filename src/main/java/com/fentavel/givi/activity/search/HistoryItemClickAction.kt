package com.fentavel.givi.activity.search

import com.fentavel.givi.viewmodel.SearchHistoryItem

/** Forwards a tap on a history row to [onClicked]. */
private class HistoryItemClickAction(
  private val onClicked: (SearchHistoryItem) -> Unit,
  private val historyItem: SearchHistoryItem,
) : () -> Unit {
  /**
   * Captures one history item, so each row needs its own instance.
   */
  override fun invoke() = onClicked(historyItem)
}
