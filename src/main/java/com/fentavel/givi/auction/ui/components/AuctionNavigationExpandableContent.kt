/*
 * Draws the checkout panel body as a full-width button with 16dp padding that calls onCheckout and
 * shows the state's balance formatted by printDollars. Its AnimatedVisibilityScope receiver means
 * it can only be called inside an animated visibility content block.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fentavel.androidcore.func.extensions.printDollars

@Composable
internal fun AnimatedVisibilityScope.AuctionNavigationExpandableContent(
    onCheckout: () -> Unit,
    state: AuctionNavigationState,
) {
    Button(
        onClick = onCheckout,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
    ) {
        // balance is backed by mutableStateOf in the state, so a call to updateBalance refreshes
        // this label.
        val formatted = state.balance.printDollars()
        Text("Pay Balance: $formatted")
    }
}
