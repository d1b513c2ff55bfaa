/*
 * Builds the screen shown when no events are found, as a purple gradient page with a back arrow at
 * the top, a Return button at the bottom and a faded globe image behind the centred message.
 * NoEventsScreen holds no state: it passes onBack to the top bar and onReturn to the bottom
 * button, and gives the Scaffold's inner padding to the middle content so the message is not
 * covered by either bar.
 */
package com.fentavel.givi.otp.auction.findTicket

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.giviTheme.AccessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme

@Composable
fun NoEventsScreen(
    onBack: () -> Unit,
    onReturn: () -> Unit,
) {
    // The first colour is drawn at the top edge and blends into the second at the bottom.
    val backgroundBrush = Brush.verticalGradient(
        listOf(Color(0xFF8C70C6), Color(0xFF463863))
    )
    // The gradient is set on the Scaffold's modifier, so backgroundColor must stay transparent or
    // the Scaffold would paint over it.
    Scaffold(
        modifier = Modifier.background(brush = backgroundBrush),
        topBar = { TopContent(onBack) },
        bottomBar = { BottomContent(onReturn) },
        backgroundColor = Color.Transparent
    ) { paddingValues ->
        MainContent(Modifier.padding(paddingValues))
    }
}

/**
 * Empty lambdas let the preview render without any navigation.
 */
@Preview(showBackground = true)
@Composable
private fun NoEventsPreview() {
    AuctionTheme {
        NoEventsScreen(
            onBack = {},
            onReturn = {}
        )
    }
}

/**
 * The title slot is left empty, so the bar shows only the back arrow.
 */
@Composable
private fun TopContent(onBack: () -> Unit) {
    TopAppBar(
        title = { },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // A transparent bar with zero elevation lets the gradient show through with no
                // shadow line under the arrow.
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null,
                    tint = Color.White
                )
            }
        },
        backgroundColor = Color.Transparent,
        elevation = 0.dp
    )
}

/**
 * The caller's onReturn arrives here as onSubmit, so tapping Return runs it.
 */
@Composable
private fun BottomContent(onSubmit: () -> Unit) {
    GiviButton(
        onClick = onSubmit,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.White,
            contentColor = AccessiblePurple
        )
    ) {
        Text(text = "Return")
    }
}

@Composable
private fun MainContent(
    modifier: Modifier = Modifier
) {
    // Both children start at the top of the box and overlap; the Column is drawn after the Image,
    // so the text sits on top.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The image is centred horizontally and pushed 160 dp down at half opacity, so it reads as
        // a backdrop behind the text.
        Image(
            painter = painterResource(id = R.drawable.image_givi_globe),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .alpha(0.5f)
                .padding(top = 160.dp)
        )
        // The scroll keeps long text reachable on small screens, and spacedBy adds 30 dp between
        // the two texts.
        Column(
            Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(30.dp)
        ) {
            Text(
                text = "No events found!",
                fontSize = 24.sp,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            // With the 8 dp top padding, the body text sits 38 dp below the heading.
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = "There are currently no active or upcoming events associated with this email. Please try using a different email or registering for a new event.",
                fontSize = 18.sp,
                color = Color.White,
                textAlign = TextAlign.Center
            )
        }
    }
}
