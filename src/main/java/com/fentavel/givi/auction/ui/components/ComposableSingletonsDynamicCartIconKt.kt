/*
 * Holds three shared composable lambdas calling DynamicCart with (1, false), (10, false) and (0,
 * true). There are no getters, so callers read the fields directly.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.Composable

object `ComposableSingletons$DynamicCartIconKt` {
  @JvmField
  var lambda_1: @Composable () -> Unit = {
    DynamicCart(1, false)
  }
  @JvmField
  var lambda_2: @Composable () -> Unit = {
    DynamicCart(10, false)
  }
  @JvmField
  var lambda_3: @Composable () -> Unit = {
    DynamicCart(0, true)
  }
}
