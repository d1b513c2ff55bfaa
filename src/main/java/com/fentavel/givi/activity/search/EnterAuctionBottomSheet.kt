/*
 * Shows a full-screen sheet that asks the user to get into an event that needs a ticket.
 * EnterAuctionBottomSheet places a top bar, a bottom bar and a content area inside a Scaffold
 * drawn over a purple vertical gradient. The event's registration availability sets the first
 * bottom button's label, colour and click behaviour. The sheet keeps no state of its own: it
 * redraws from the Event it is given and reports each user choice through one of the three
 * callbacks the caller passes in.
 */
package com.fentavel.givi.activity.search

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.button.GiviButtonDefaults
import com.fentavel.givi.auction.ui.components.button.GiviOutlinedButton
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.giviTheme.giviRed
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.model.search.RegistrationAvailability

@Composable
fun EnterAuctionBottomSheet(
	event: Event,
	onCancel: () -> Unit,
	onRegister: () -> Unit,
	onFindTicket: () -> Unit
) {
	// The gradient runs from the lighter purple at the top to the darker one at the bottom, and it
	// is applied to the Scaffold's modifier.
	val backgroundBrush = Brush.verticalGradient(
		listOf(
			Color(0xFF8C70C6),
			Color(0xFF463863),
		)
	)
	// The Scaffold's backgroundColor is set to Transparent, and so is the top bar's, so the
	// gradient on the modifier shows behind the whole sheet instead of being covered by a solid
	// surface.
	Scaffold(
		modifier = Modifier.background(backgroundBrush),
		topBar = {
			TopBar(onCancel)
		},
		bottomBar = {
			BottomBar(
				availability = event.registrationAvailability,
				onRegister = onRegister,
				onFindTicket = onFindTicket
			)
		},
		backgroundColor = Color.Transparent
	) { paddingValues ->
		Box(
			contentAlignment = Alignment.TopCenter,
			modifier = Modifier
				.padding(paddingValues)
				.padding(horizontal = 16.dp)
				.fillMaxSize(),
		) {
			// The globe image is placed before Content inside the Box, so the text is drawn on top
			// of it. Half alpha and the 160 dp top padding keep it faint and below the headings.
			Image(
				painter = painterResource(id = R.drawable.image_givi_globe),
				contentDescription = null,
				modifier = Modifier.align(Alignment.TopCenter).alpha(0.5f).padding(top = 160.dp),
			)
			Content(event)
		}
	}
}

/**
 * The top bar has an empty title and zero elevation, so only the close icon appears and no shadow
 * falls across the gradient.
 */
@Composable
private fun TopBar(onCancel: () -> Unit) = TopAppBar(
	title = {},
	navigationIcon = {
		IconButton(
			onClick = onCancel
		) {
			Icon(
				Icons.Default.Close,
				contentDescription = null,
			)
		}
	},
	backgroundColor = Color.Transparent,
	elevation = 0.dp
)

/**
 * All three when blocks inside this bar cover every RegistrationAvailability value. For example,
 * SoldOut gives a red button labelled "Tickets Sold Out" whose click does nothing.
 */
@Composable
private fun BottomBar(
	availability: RegistrationAvailability,
	onRegister: () -> Unit,
	onFindTicket: () -> Unit
) = Column(
	modifier = Modifier.padding(16.dp),
	verticalArrangement = Arrangement.spacedBy(16.dp),
	horizontalAlignment = Alignment.Start
) {
	GiviOutlinedButton(
		onClick = {
			when (availability) {
				// Only Available forwards the click to onRegister. Clicks in the SoldOut and
				// Closed cases are ignored here.
				RegistrationAvailability.Available -> onRegister()
				RegistrationAvailability.SoldOut -> { }
				RegistrationAvailability.Closed -> { }
			}
		},
		modifier = Modifier.fillMaxWidth(),
		border = BorderStroke(GiviButtonDefaults.outlinedBorderSize, Color.White),
		colors = when (availability) {
			RegistrationAvailability.Available -> ButtonDefaults.outlinedButtonColors(
				backgroundColor = Color.Transparent,
				contentColor = Color.White
			)
			RegistrationAvailability.SoldOut -> ButtonDefaults.outlinedButtonColors(
				backgroundColor = giviRed,
				contentColor = Color.White
			)
			RegistrationAvailability.Closed -> ButtonDefaults.outlinedButtonColors(
				backgroundColor = giviRed,
				contentColor = Color.White
			)
		}
	) {
		Text(
			text = when (availability) {
				RegistrationAvailability.Available -> "Register"
				RegistrationAvailability.SoldOut -> "Tickets Sold Out"
				RegistrationAvailability.Closed -> "Registration is Closed"
			}
		)
	}
	// This button calls onFindTicket whatever the availability, so a user who already holds a
	// ticket can always go on from here.
	GiviButton(
		onClick = onFindTicket,
		modifier = Modifier.fillMaxWidth(),
		colors = ButtonDefaults.buttonColors(
			backgroundColor = Color.White,
			contentColor = accessiblePurple
		),
		content = { Text(text = "I Have a Ticket!") }
	)
}

/**
 * The heading and the event line are centred and spaced 18 dp apart.
 */
@Composable
private fun Content(event: Event) = Column(
	verticalArrangement = Arrangement.spacedBy(18.dp),
	horizontalAlignment = Alignment.CenterHorizontally
) {
	Text(
		text = "Lets get you in!",
		fontSize = 24.sp,
		fontWeight = FontWeight.Bold,
		textAlign = TextAlign.Center,
		color = Color.White,
		modifier = Modifier.padding(top = 24.dp)
	)
	// The event's base name is placed in the sentence, so an event named Gala would read "Gala
	// requires a ticket in order to participate".
	Text(
		text = "${event.baseEvent.name} requires a ticket in order to participate",
		fontSize = 16.sp,
		textAlign = TextAlign.Center,
		color = Color.White
	)
}
