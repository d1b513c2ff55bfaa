package com.fentavel.givi.activity.search

import androidx.compose.runtime.MutableState

/**
 * Preview-only text handler that writes updated text into the preview's local text state.
 */
private class PreviewTextUpdater(private val textDelegate: MutableState<String>) : (String) -> Unit {
  /**
   * Writing the state recomposes the preview with the new text, as a live handler would.
   */
  override fun invoke(it: String) {
    textDelegate.value = it
  }
}
