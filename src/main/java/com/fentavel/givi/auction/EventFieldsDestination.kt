/*
 * Renders the event-fields step of auction registration as a navigation destination and, on entry,
 * marks it as the current page in the shared registration state.
 */
package com.fentavel.givi.auction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.registration.EventFieldsScreen
import com.fentavel.givi.auction.registration.RegistrationScreen
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

class EventFieldsDestination(
    private val viewModel: AuctionRegistrationViewModel,
    private val state: RegistrationState,
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStack: NavBackStackEntry) {
        // The screen reports readiness through setReadyToContinue, so the shared state decides
        // whether the user may advance.
        EventFieldsScreen(viewModel, state::setReadyToContinue)
        // Keyed on the back stack entry, so recomposition does not repeat the page update.
        LaunchedEffect(backStack) {
            state.updateCurrentPage(RegistrationScreen.EventFields)
        }
    }
}
