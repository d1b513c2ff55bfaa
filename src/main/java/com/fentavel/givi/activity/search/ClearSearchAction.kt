package com.fentavel.givi.activity.search

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Invoked by the search header's clear button. Clears the query, re-focuses the field,
 * and shows the keyboard again.
 */
internal class ClearSearchAction(
  private val onSearchUpdated: (String) -> Unit,
  private val focusRequester: FocusRequester,
  private val keyboardController: SoftwareKeyboardController?,
) : () -> Unit {
  override fun invoke() {
    // Clears first, then focuses; with a null keyboard controller only the keyboard step is
    // skipped.
    onSearchUpdated("")
    focusRequester.requestFocus()
    keyboardController?.show()
  }
}
