/*
 * Shows the tickets available to the user as ticket-shaped cards and reports which attendee they
 * tap. TicketSelectionContent builds a Scaffold from TopBar and TicketList, and both pick their
 * colors from state.isOnboarding. TicketList decides the order of the tickets and whether each one
 * is clickable, then hands it to one of two TicketItem overloads. Both overloads draw the same
 * TicketItemContent. BidderStatus is turned into the text and icon on the right side of each card
 * by ticketText and icon.
 */
package com.fentavel.givi.auction.ticketSelection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.attendee.auction.BidderStatus
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.utility.AutoResizeText
import com.fentavel.givi.auction.auctionMain.utility.downTo
import com.fentavel.givi.auction.ticketSelection.state.TicketSelectionState
import com.fentavel.givi.auction.ui.components.shape.DashedDivider
import com.fentavel.givi.auction.ui.components.shape.TicketShape
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.auctionBG
import com.fentavel.givi.func.extension.modifyIf
import com.fentavel.givi.func.extensions.nameWithCompany

@Composable
fun TicketSelectionContent(
    state: TicketSelectionState,
    onBack: () -> Unit,
    onTicketSelected: (Attendee) -> Unit
) {
    // The gradient is painted only in onboarding mode, through the Scaffold modifier below.
    val onboardingGradient = Brush.verticalGradient(
        listOf(accessiblePurple, Color(0xFF463863))
    )
    // A transparent container during onboarding leaves the Scaffold's own background, the
    // gradient, visible instead of covering it with auctionBG.
    val containerColor = if (state.isOnboarding) Color.Transparent else auctionBG
    Scaffold(
        modifier = Modifier.modifyIf(state.isOnboarding) { background(onboardingGradient) },
        topBar = { TopBar(state.isOnboarding, onBack) },
        backgroundColor = containerColor
    ) { paddingValues ->
        TicketList(
            state,
            Modifier
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
            onTicketSelected
        )
    }
}

@Composable
private fun TopBar(isOnboarding: Boolean, onBack: () -> Unit) {
    // One content color is shared by the back icon and the title so both contrast with the bar
    // color chosen just below.
    val contentColor = if (isOnboarding) MaterialTheme.colors.surface else MaterialTheme.colors.onSurface
    Surface(
        color = if (isOnboarding) accessiblePurple else auctionBG,
        elevation = 3.dp
    ) {
        // A full-width Box lets the title be centered on the whole bar, not on the space left
        // beside the back button.
        Box(Modifier.fillMaxWidth()) {
            IconButton(
                onClick = onBack,
                modifier = Modifier.align(Alignment.CenterStart)
            ) {
                Icon(
                    painterResource(R.drawable.icon_chevron_left_new),
                    "Back",
                    tint = contentColor
                )
            }

            Text(
                "Choose a Participant",
                modifier = Modifier.align(Alignment.Center),
                color = contentColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
private fun TicketList(
    state: TicketSelectionState,
    modifier: Modifier = Modifier,
    onTicketSelected: (Attendee) -> Unit
) {
    LazyColumn(
        modifier,
        contentPadding = PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // In onboarding every ticket is listed in its given order and all are clickable. Otherwise
        // the current selection is pulled to the top.
        if (state.isOnboarding.not()) {
            // The selected ticket is shown first and is not clickable; the others follow
            val selectedTicket = state.tickets.firstOrNull() { it.id == state.selectedTicket }
            val remainingTickets = state.tickets.filterNot { it.id == state.selectedTicket }

            selectedTicket?.let {
                item {
                    // This calls the overload without onTicketSelected, so the current selection
                    // renders as a card with no click handler.
                    TicketItem(it, state.eventName, isSelected = true)
                }
            }

            items(remainingTickets) { ticket ->
                TicketItem(ticket, state.eventName, onTicketSelected = onTicketSelected)
            }
        } else {
            // The onboarding list keeps the tickets in the order of state.tickets.
            items(state.tickets) { ticket ->
                TicketItem(ticket, state.eventName, onTicketSelected = onTicketSelected)
            }
        }
    }
}

/**
 * The opt-in is needed because this overload uses the clickable Card, which takes an onClick
 * lambda as its first argument.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun TicketItem(
    attendee: Attendee,
    eventName: String,
    isSelected: Boolean = false,
    onTicketSelected: (Attendee) -> Unit
) {
    val ticketShape = TicketShape(15.dp, 3.dp)
    // The click lambda captures this attendee, so the callback receives the ticket's Attendee, not
    // an index.
    Card(
        { onTicketSelected(attendee) },
        shape = ticketShape,
        elevation = 3.dp
    ) {
        TicketItemContent(attendee, eventName, isSelected)
    }
}

/**
 * A call that leaves out onTicketSelected resolves to this overload, which builds a plain Card
 * with no onClick.
 */
@Composable
private fun TicketItem(
    attendee: Attendee,
    eventName: String,
    isSelected: Boolean = false
) {
    val ticketShape = TicketShape(15.dp, 3.dp)
    Card(
        shape = ticketShape,
        elevation = 3.dp
    ) {
        TicketItemContent(attendee, eventName, isSelected)
    }
}

@Composable
private fun TicketItemContent(attendee: Attendee, eventName: String, isSelected: Boolean) {
    // IntrinsicSize.Min fixes the Box height to its content. The selection stripe and the
    // DashedDivider can then use fillMaxHeight to match the card height instead of growing without
    // bound.
    Box(Modifier.height(IntrinsicSize.Min)) {
        if (isSelected) {
            // The selected ticket gets a 20dp purple strip on its left edge. It is declared before
            // the Row, so it draws underneath the text.
            Box(
                Modifier
                    .align(Alignment.CenterStart)
                    .background(accessiblePurple)
                    .fillMaxHeight()
                    .width(20.dp)
            )
        }

        Row(
            Modifier
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Weights 2f and 1f split the width left after the divider and the 8dp gaps. The info
            // column gets two thirds of it and the status column one third.
            Column(
                Modifier
                    .weight(2f)
                    .padding(vertical = 24.dp)
            ) {
                // Every text on the card uses the same downTo(15.sp, 10.sp) bounds and a single
                // line.
                AutoResizeText(eventName, downTo(15.sp, 10.sp), maxLines = 1)
                val attendeeName = buildAnnotatedString {
                    // A bidderNumber of 0 means no number prefix is drawn. With 42, for example,
                    // the line reads "#42 " in the primary color followed by nameWithCompany().
                    if (attendee.bidderNumber != 0) {
                        withStyle(SpanStyle(color = MaterialTheme.colors.primary)) {
                            append("#${attendee.bidderNumber} ")
                        }
                    }
                    append(attendee.nameWithCompany())
                }
                AutoResizeText(attendeeName, downTo(15.sp, 10.sp), fontWeight = FontWeight.Bold, maxLines = 1)
                AutoResizeText(attendee.packageName, downTo(15.sp, 10.sp), maxLines = 1)
            }
            DashedDivider(Modifier
                .fillMaxHeight()
                .width(1.dp), false)
            Column(
                Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // For INITIAL the status column stays empty but still takes its one-third weight,
                // so the card layout does not shift.
                if (attendee.bidderStatus != BidderStatus.INITIAL) {
                    AutoResizeText(
                        attendee.bidderStatus.ticketText(),
                        downTo(15.sp, 10.sp),
                        color = MaterialTheme.colors.primary,
                        maxLines = 1
                    )
                    // The icon's content description reuses the label text, so screen readers
                    // announce the same words that appear above it.
                    Icon(
                        painterResource(icon(attendee.bidderStatus)),
                        attendee.bidderStatus.ticketText(),
                        Modifier.size(48.dp),
                        tint = MaterialTheme.colors.primary
                    )
                }
            }
        }
    }
}

/**
 * The labels do not follow the enum names: ACTIVE and PAY_LATER read "Checked In", and PENDING
 * reads "Active". Any status not listed, such as INITIAL, maps to an empty string.
 */
private fun BidderStatus.ticketText(): String {
    return when (this) {
        BidderStatus.ACTIVE, BidderStatus.PAY_LATER -> "Checked In"
        BidderStatus.PENDING -> "Active"
        BidderStatus.PAID -> "Paid"
        BidderStatus.CHECKED_OUT -> "Checked Out"
        else -> ""
    }
}

@Composable
private fun icon(status: BidderStatus): Int {
    // These branches match ticketText one for one, so each label appears with its icon. Statuses
    // that are not listed return 0.
    return when (status) {
        BidderStatus.ACTIVE, BidderStatus.PAY_LATER -> R.drawable.icon_attending
        BidderStatus.PENDING -> R.drawable.icon_dollar_sign
        BidderStatus.PAID -> R.drawable.icon_receipt
        BidderStatus.CHECKED_OUT -> R.drawable.icon_checked_out_portal
        else -> 0
    }
}
