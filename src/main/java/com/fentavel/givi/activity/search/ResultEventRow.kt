package com.fentavel.givi.activity.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fentavel.givi.auction.ui.giviTheme.giviDivider
import com.fentavel.givi.model.search.SlimEvent

/**
 * Renders one event row plus a trailing [Divider] inside the results `items` block. Invoked for *every*
 * row, including the last.
 */
private class ResultEventRow(
  private val items: List<Any?>,
  private val onEventClicked: (SlimEvent) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // The cast throws ClassCastException for any non-SlimEvent entry, so [items] must hold only
    // events.
    EventCell(
      event = items[index] as SlimEvent,
      modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
      onClick = onEventClicked
    )
    // Drawn after every row, so a divider also follows the last one.
    Divider(
      modifier = Modifier.fillMaxWidth(),
      color = giviDivider
    )
  }
}
