/*
 * Renders the review screen for auction registration. It wires the screen's callbacks to the
 * shared registration state and the alert view model, and on entry marks the current page as
 * Payment.
 */
package com.fentavel.givi.auction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.registration.RegistrationScreen
import com.fentavel.givi.auction.registration.reviewScreen.ReviewScreen
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.viewmodel.AlertViewModel
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

class ReviewDestination(
    private val viewModel: AuctionRegistrationViewModel,
    private val state: RegistrationState,
    private val alertViewModel: AlertViewModel,
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStack: NavBackStackEntry) {
        // Arguments are positional, so their order must match ReviewScreen's parameters:
        // readiness, alert request, bottom sheet opener, then popTo.
        ReviewScreen(
            viewModel,
            state::setReadyToContinue,
            alertViewModel::requestAlert,
            state::openBottomSheet,
            state::popTo,
        )
        LaunchedEffect(backStack) {
            state.updateCurrentPage(RegistrationScreen.Payment)
        }
    }
}
