/*
 * Shows a full-screen sheet telling the user that an event needs a ticket, with a ticket icon and
 * two lines of fixed text in the body. NeedTicketSheet passes its three callbacks into a Scaffold.
 * The top bar and the system back gesture both call onCancel, and the bottom bar offers register,
 * find-ticket and cancel actions. The registration availability passed in only affects the first
 * bottom button, choosing its label, its colours and whether a tap reaches onRegister. The
 * previews render the sheet once for each availability value.
 */
package com.fentavel.givi.auction.auctionPreview.bottomSheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.button.GiviOutlinedButton
import com.fentavel.givi.auction.ui.components.button.GiviTextButton
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionIcon
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.model.search.RegistrationAvailability

@Composable
fun NeedTicketSheet(
    registrationAvailability: RegistrationAvailability,
    onCancel: () -> Unit,
    onRegister: () -> Unit,
    onFindTicket: () -> Unit,
) {
    // Routes system back presses to the same onCancel used by both Cancel buttons, so back closes
    // the sheet through the caller rather than being handled elsewhere.
    BackHandler(onBack = onCancel)

    Scaffold(
        topBar = { TopBar(onCancel = onCancel) },
        bottomBar = {
            BottomBar(
                availability = registrationAvailability,
                onRegister = onRegister,
                onFindTicket = onFindTicket,
                onCancel = onCancel
            )
        },
        backgroundColor = Color.White
    ) {
        // The body takes no parameters, so its icon and text never change with availability or
        // callbacks.
        Content()
    }
}

@Composable
private fun Content() {
    // Stacks the icon, heading and message from the top, each centred horizontally.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, so contentDescription is null and accessibility services skip
        // it.
        Icon(
            painter = painterResource(id = R.drawable.icon_ticket_fill),
            contentDescription = null,
            modifier = Modifier
                .size(160.dp),
            tint = auctionIcon,
        )
        Text(
            text = "You'll need a ticket first!",
            modifier = Modifier.padding(top = 24.dp, bottom = 18.dp),
            color = auctionTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            text = "This event is requiring a ticket in order to participate in the event.",
            color = auctionTextPrimary,
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun BottomBar(
    availability: RegistrationAvailability,
    onRegister: () -> Unit,
    onFindTicket: () -> Unit,
    onCancel: () -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // A tap forwards to onRegister only when availability is Available. For SoldOut or Closed
        // the button stays tappable, but the click does nothing.
        GiviButton(
            onClick = {

                if (availability == RegistrationAvailability.Available){
                    onRegister()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            colors =  when(availability) {
                RegistrationAvailability.Available -> {
                    ButtonDefaults.buttonColors()
                }
                else -> {
                    ButtonDefaults.buttonColors(
                        backgroundColor = auctionRedLabel,
                        contentColor = Color.White,
                    )
                }
            }
        ) {
            Text(
                text = when (availability) {
                    RegistrationAvailability.Available -> "Get Your Ticket"
                    RegistrationAvailability.SoldOut -> "Tickets Sold Out"
                    RegistrationAvailability.Closed -> "Registration is Closed"
                }
            )
        }

        // Shown and wired the same way for every availability value, unlike the register button
        // above it.
        GiviOutlinedButton(
            onClick = onFindTicket,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Find My Ticket")
        }
        // Third path to onCancel, alongside the top bar action and the back press.
        GiviTextButton(
            onClick = onCancel,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Cancel")
        }
    }
}

@Composable
private fun TopBar(
    onCancel: () -> Unit
) {
    // The title slot is empty, so the bar carries only a trailing Cancel action on a white
    // background that matches the Scaffold.
    TopAppBar(
        title = {},
        backgroundColor = Color.White,
        actions = {
            TextButton(onClick = onCancel) {
                Text(
                    text = "Cancel",
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    )
}

/**
 * Each preview uses a 390 by 844 dp canvas inside AuctionTheme with no-op callbacks and differs
 * only in availability; this one shows the default-coloured Get Your Ticket button.
 */
@Preview(widthDp = 390, heightDp = 844)
@Composable
private fun NeedTicketPreview() {
    AuctionTheme {
        NeedTicketSheet(
            onCancel = {},
            onRegister = {},
            onFindTicket = {},
            registrationAvailability = RegistrationAvailability.Available
        )
    }
}

/**
 * Renders the red Registration is Closed button, whose tap does nothing.
 */
@Preview(widthDp = 390, heightDp = 844)
@Composable
private fun NeedTicketClosedPreview() {
    AuctionTheme {
        NeedTicketSheet(
            onCancel = {},
            onRegister = {},
            onFindTicket = {},
            registrationAvailability = RegistrationAvailability.Closed
        )
    }
}

/**
 * Renders the red Tickets Sold Out button, whose tap does nothing.
 */
@Preview(widthDp = 390, heightDp = 844)
@Composable
private fun NeedTicketSoldOutPreview() {
    AuctionTheme {
        NeedTicketSheet(
            onCancel = {},
            onRegister = {},
            onFindTicket = {},
            registrationAvailability = RegistrationAvailability.SoldOut
        )
    }
}
