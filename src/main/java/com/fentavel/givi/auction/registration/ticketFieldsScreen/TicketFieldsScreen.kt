/*
 * Shows the ticket field editor for one auction registration and links it to the view model. It
 * asks for the package custom fields once per view model, collects the package details and
 * own-ticket selections, and reports validation on every recomposition. Own-ticket changes, copy
 * requests and field edits go back to the view model, and a refused own-ticket change raises an
 * alert.
 */
package com.fentavel.givi.auction.registration.ticketFieldsScreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.flatAttendeeListForCopy
import com.fentavel.givi.viewmodel.AlertContent
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

@Composable
fun TicketFieldsScreen(
    viewModel: AuctionRegistrationViewModel,
    onValidation: (Boolean) -> Unit = {},
    onRequestAlert: (AlertContent) -> Unit
) {
    // Keyed on the view model, so the request runs once for that instance, not on each
    // recomposition.
    LaunchedEffect(viewModel) {
        viewModel.requestPackageCustomFields()
    }
    val packageDetails by viewModel.packageDetails.collectAsState()
    val ownTickets by viewModel.ownTickets.collectAsState()
    // Rebuilt on every recomposition, so the copy list always follows the latest collected package
    // details.
    val allAttendees = packageDetails.flatAttendeeListForCopy()

    // This runs in the composition body, so validation is reported again each time a collected
    // state change causes a recomposition.
    onValidation(
        viewModel.validatePackageFields()
    )

    TicketFieldsContent(
        packageDetails = packageDetails,
        ownTicketSelections = ownTickets,
        copyList = allAttendees,
        onOwnTicketUpdated = { identifier, selected ->
            // The view model refuses the change when no own ticket would be left
            if (!viewModel.updateOwnTicketSelection(identifier, selected)) {
                onRequestAlert(noOwnTicketAlert())
            }
        },
        onRequestCopy = viewModel::copyDetails,
        onPackageDetailsUpdated = viewModel::updateSinglePackageDetails
    )


}

/**
 * This is the alert shown when the view model refuses to clear the last own ticket.
 */
private fun noOwnTicketAlert(): AlertContent =
    AlertContent(
        title = "Hold on there...",
        message = "You removed your own ticket!\n" +
                "Please check \"This is my ticket\" on at least one ticket in order to continue.",
        positiveButton = "Edit Ticket Details"
    )
