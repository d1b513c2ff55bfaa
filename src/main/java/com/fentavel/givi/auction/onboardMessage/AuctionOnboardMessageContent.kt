/*
 * Builds a check-in instructions screen in Compose over a purple vertical gradient.
 * AuctionOnboardMessageContent is the public entry point; it places a back-arrow top bar, a
 * full-width continue button at the bottom, and a central area between them. The caller supplies
 * the instruction text and the two callbacks. The screen keeps no state of its own: the back arrow
 * forwards to onBack, and the button forwards to onContinue.
 */
package com.fentavel.givi.auction.onboardMessage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.AuctionTheme

@Composable
fun AuctionOnboardMessageContent(
    checkInText : String,
    onBack: () -> Unit,
    onContinue: () -> Unit,
) {
    // The gradient is painted on the Scaffold's own modifier, and backgroundColor is transparent,
    // so the gradient shows behind all three slots instead of being covered by the theme's default
    // background.
    Scaffold(
        modifier = Modifier
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFF8C70C6),
                        Color(0xFF463863),
                    )
                )
            ),
        topBar = {
            TopContent(onBack = onBack )
        },
        bottomBar = {
            BottomContent(onSubmit = onContinue)
        },
        backgroundColor = Color.Transparent
    ) { paddingValues->
        MainContent(checkInText = checkInText, modifier = Modifier.padding(paddingValues).padding(16.dp))
    }
}

@Preview
@Composable
private fun NoEventsPreview(){
    // The preview renders under AuctionTheme with no-op callbacks and a string resource as sample
    // text.
    AuctionTheme {
        AuctionOnboardMessageContent(onBack = {}, onContinue = {}, checkInText = stringResource(R.string.test_no_auctions))
    }
}


@Composable
private fun TopContent(
    onBack: () -> Unit,
) {
    // The empty title, transparent background and zero elevation leave only the navigation icon
    // visible, with no bar colour or shadow over the gradient.
    TopAppBar(
        title = { },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = MaterialTheme.colors.onPrimary
                )
            }
        },
        backgroundColor = Color.Transparent,
        elevation = 0.dp
    )
}

@Composable
private fun BottomContent(
    onSubmit: () -> Unit
) {
    // The usual button colours are swapped: the fill takes the surface colour and the label takes
    // the primary colour.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.colors.surface,
        contentColor = MaterialTheme.colors.primary,
    )
    Button(
        onClick = onSubmit,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        colors = colors
    ) {
        Text(
            text = stringResource(R.string.hording4_continue),
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

@Composable
private fun MainContent(checkInText: String, modifier: Modifier = Modifier) {
    // Inside the Box, later children draw over earlier ones, so the faded globe image stays behind
    // the text column.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The image is purely decorative, so contentDescription is null. It is drawn at half
        // opacity and pushed 160.dp down from the top, so it sits below the heading area.
        Image(
            painter = painterResource(id = R.drawable.image_givi_globe),
            contentDescription = null,
            modifier = Modifier
                .align(alignment = Alignment.TopCenter)
                .alpha(0.5f)
                .padding(top = 160.dp)
        )
        Column(
            modifier = Modifier
                .align(alignment = Alignment.TopCenter),
            verticalArrangement = Arrangement.spacedBy(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "Check-In Instructions",
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            // Only this text comes from the caller; the heading above it is fixed. The
            // spacedBy(30.dp) gap and this 8.dp top padding add up to 38.dp between the two texts.
            Text(
                modifier = Modifier
                    .padding(top = 8.dp),
                text = checkInText,
                color = Color.White,
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )
        }
    }

}
