/*
 * Supplies the search field's trailing slot; the button's action empties the query via the
 * callback, requests focus again and reopens the keyboard if a controller exists.
 */
package com.fentavel.givi.activity.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.fentavel.givi.auction.ui.components.button.ClearButton
import com.fentavel.givi.auction.ui.giviTheme.clearIcon

/** Trailing content of the search header's text field: shows the [ClearButton] only while [text] is non-empty. */
private class SearchClearButtonContent(
  private val text: String,
  private val onSearchUpdated: (String) -> Unit,
  private val focusRequester: FocusRequester,
  private val keyboardController: SoftwareKeyboardController?,
) {
  /**
   * Suppressed because this lowercase, Unit-returning composable breaks the lint naming rule.
   */
  @Composable
  @Suppress("ComposableNaming")
  fun composeContent() {
    if (text.isNotEmpty()) {
      ClearButton(
        label = "Clear Search",
        color = clearIcon,
        onClick = remember(onSearchUpdated, focusRequester, keyboardController) {
          // Keyed on all three dependencies, so the same action instance survives recomposition
          // until any of them changes.
          ClearSearchAction(onSearchUpdated, focusRequester, keyboardController)
        }
      )
    }
  }
}
