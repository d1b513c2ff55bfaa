/*
 * Renders the ticket-fields step of auction registration and marks the current page as
 * PackageFields on entry. Two private callback classes adapt the shared registration state and the
 * alert view model into the function types TicketFieldsScreen takes, where the other destinations
 * pass method references instead.
 */
package com.fentavel.givi.auction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.registration.RegistrationScreen
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.auction.registration.ticketFieldsScreen.TicketFieldsScreen
import com.fentavel.givi.viewmodel.AlertContent
import com.fentavel.givi.viewmodel.AlertViewModel
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

class TicketFieldsDestination(
    private val viewModel: AuctionRegistrationViewModel,
    private val state: RegistrationState,
    private val alertViewModel: AlertViewModel,
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStack: NavBackStackEntry) {
        // New callback objects are built on each recomposition, and each one only forwards to the
        // instance captured when it was constructed.
        TicketFieldsScreen(viewModel, TicketFieldsReadyToContinue(state), TicketFieldsAlert(alertViewModel))
        LaunchedEffect(backStack) {
            state.updateCurrentPage(RegistrationScreen.PackageFields)
        }
    }
}

/**
 * Forwards each readiness flag to setReadyToContinue.
 */
private class TicketFieldsReadyToContinue(
    private val state: RegistrationState,
) : (Boolean) -> Unit {
    override fun invoke(ready: Boolean) {
        state.setReadyToContinue(ready)
    }
}

private class TicketFieldsAlert(
    private val alertViewModel: AlertViewModel,
) : (AlertContent) -> Unit {
    override fun invoke(content: AlertContent) {
        alertViewModel.requestAlert(content)
    }
}
