/*
 * Shows the registration receipt as a navigation destination. Its continue callback passes the
 * shared state's context and form to goToAuction, and on entry the current page is marked as
 * Receipt.
 */
package com.fentavel.givi.auction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.registration.RegistrationScreen
import com.fentavel.givi.auction.registration.receipt.AuctionReceipt
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

class ReceiptDestination(
    private val viewModel: AuctionRegistrationViewModel,
    private val state: RegistrationState,
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStack: NavBackStackEntry) {
        AuctionReceipt(viewModel) {
            goToAuction(state.context, state.form)
        }
        // Keyed on the back stack entry, so recomposition does not repeat the page update.
        LaunchedEffect(backStack) {
            state.updateCurrentPage(RegistrationScreen.Receipt)
        }
    }
}
