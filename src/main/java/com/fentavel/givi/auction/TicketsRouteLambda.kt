/*
 * Composable route for the tickets page in the registration navigation graph. It shows
 * TicketsScreen with a callback that records validation results in the shared RegistrationState.
 * It also sets Tickets as the current page, which the bars use for their title, progress and
 * button behaviour.
 */
package com.fentavel.givi.auction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.registration.RegistrationScreen
import com.fentavel.givi.auction.registration.TicketsScreen
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

internal class TicketsRouteLambda(
    private val viewModel: AuctionRegistrationViewModel,
    private val state: RegistrationState
): @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // Each recomposition builds a fresh setter, but all of them write to the same shared
        // state.
        val setter: (Boolean) -> Unit = ReadyToContinueSetter(state = state)
        TicketsScreen(viewModel = viewModel, onValidation = setter)
        // Keyed on the back stack entry, so this runs once per visit to the route rather than on
        // every recomposition.
        LaunchedEffect(it) {
            state.updateCurrentPage(RegistrationScreen.Tickets)
        }
    }
}
