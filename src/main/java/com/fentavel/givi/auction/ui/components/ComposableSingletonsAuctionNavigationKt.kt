/*
 * Keeps one shared composable lambda taking PaddingValues that renders an empty Box padded by
 * those values, so the insets take up space but show nothing.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object `ComposableSingletons$AuctionNavigationKt` {
  @JvmField
  var lambda_1: @Composable (PaddingValues) -> Unit = { it: PaddingValues ->
    Box(Modifier.padding(it))
  }

  /**
   * Returns whatever lambda_1 holds when called, since the field is a mutable var.
   */
  fun `getLambda_1$Givi_release`(): @Composable (PaddingValues) -> Unit = lambda_1
}
