/*
 * Keeps one shared composable lambda with an empty body and a getter returning it.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.Composable

object `ComposableSingletons$BigIconPromptKt` {
  // Renders nothing.
  @JvmField
  var lambda_1: @Composable () -> Unit = {}

  fun `getLambda_1$Givi_release`(): @Composable () -> Unit = lambda_1
}
