/*
 * Holds one shared composable lambda that draws AddressForm for a default-constructed Address, and
 * a getter that returns it.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.Composable
import com.fentavel.androidcore.model.contact.Address

object `ComposableSingletons$AddressFormKt` {
  @JvmField
  var lambda_1: @Composable () -> Unit = {
    AddressForm(Address())
  }

  fun `getLambda_1$Givi_release`(): @Composable () -> Unit = lambda_1
}
