/*
 * Composable content for the checkout bottom sheet: it builds a checkout state from the main
 * state's pending items and the current gift-assist value, then shows the checkout sheet only once
 * an attendee is known. Closing the sheet hides it through HideBottomSheetRef, and swiping starts
 * checkout through CheckoutAction.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import android.view.View
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.auctionMain.cart.checkout.CheckoutSheet
import com.fentavel.givi.auction.auctionMain.cart.checkout.rememberCheckoutState
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

internal class CheckoutBottomSheetContent(
    private val state: AuctionMainState,
    private val onNewPaymentMethod: ()->Unit,
    private val viewRef: View
) {
    @Composable
    operator fun ColumnScope.invoke(it: NavBackStackEntry) {
        val selectedItems = state.pendingItems
        val giftAssist = state.auctionViewModel.giftAssist.collectAsState().value
        val attendee = state.auctionViewModel.attendee.collectAsState().value
        val checkoutState = rememberCheckoutState(selectedItems, giftAssist)
        // While the attendee flow holds null, nothing is drawn, but the checkout state is still
        // remembered above.
        if (attendee != null)  CheckoutSheet(
            state = checkoutState,
            attendee = attendee,
            onClose = HideBottomSheetRef(state),
            onPaymentMethod = onNewPaymentMethod,
            onSwipe = CheckoutAction(state, checkoutState, viewRef)
        )
    }
}
