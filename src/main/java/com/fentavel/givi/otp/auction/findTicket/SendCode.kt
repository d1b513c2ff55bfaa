/*
 * Shows a screen where the user chooses whether their ticket is sent by SMS or by email, using the
 * phone and email held in a SendTicketMethod. SendCodeScreen builds a transparent Scaffold over a
 * purple gradient, with TopContent as its bar and MainContent as its body. MainContent lays a
 * faded globe image under a scrolling column of headings, and DeliveryMethods adds the two choice
 * buttons. Each button's choice travels back up as one boolean through onSend: true for SMS, false
 * for email. The scroll position is the only state kept here.
 */
package com.fentavel.givi.otp.auction.findTicket

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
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
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple

/**
 * The gradient is painted by the Scaffold's modifier. The body adds the Scaffold's inner padding
 * (it) and then 16dp more on every side.
 */
@Composable
fun SendCodeScreen(
    methods: SendTicketMethod,
    onBack: () -> Unit,
    onSend: (isSentViaSms: Boolean) -> Unit,
) {
    // backgroundColor must stay transparent, or the Scaffold's own surface would cover the
    // gradient behind it.
    Scaffold(
        modifier = Modifier
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFF8C70C6),
                        Color(0xFF463863)
                    )
                )
            ),
        topBar = { TopContent(onBack) },
        backgroundColor = Color.Transparent,
        content = { MainContent(methods, Modifier.padding(it).padding(16.dp), onSend) }
    )
}

@PreviewDark
@Composable
private fun SendCodePreview() = GiviTheme {
    // Uses sample values. With phone "1111", the SMS button reads "(xxx) xxx-1111". The preview's
    // callbacks do nothing.
    val method = SendTicketMethod("example@email.com", "1111")
    SendCodeScreen(method, onBack = {}, onSend = {})
}

@Composable
private fun TopContent(onBack: () -> Unit) {
    // Zero elevation and a transparent background let the bar blend into the gradient without a
    // shadow or band. The navigation button calls onBack directly.
    TopAppBar(
        title = SendCodeComposables.lambda1,
        navigationIcon = {
            IconButton(onClick = onBack) {
                SendCodeComposables.lambda2()
            }
        },
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
    )
}

/**
 * The Image is declared before the Column, so it is drawn underneath. It is centred at the top,
 * shown at half opacity and pushed down by 160dp of padding.
 */
@Composable
private fun MainContent(method: SendTicketMethod, modifier: Modifier = Modifier, onSend: (isViaSms: Boolean) -> Unit) = Box(modifier, Alignment.TopStart) {
    Image(
        painter = painterResource(R.drawable.image_givi_globe),
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.TopCenter)
            .alpha(0.5f)
            .padding(top = 160.dp),
    )
    // The column scrolls so the buttons can still be reached on short screens. spacedBy(30.dp)
    // adds to each child's own padding, so the subtitle sits 30 + 8 = 38dp below the title.
    Column(
        Modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(30.dp),
    ) {
        Text(
            "Get your ticket",
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        Text(
            "How would you like to receive your ticket?",
            color = Color.White,
            fontSize = 18.sp,
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
        )
        // Turns the two separate callbacks into onSend's single flag: email gives false and SMS
        // gives true. The 100dp top padding plus the column's 30dp spacing leaves a 130dp gap
        // above the buttons.
        DeliveryMethods(method, Modifier.padding(top = 100.dp), onEmail = { onSend(false) }, onSms = { onSend(true) })
    }
}

@Composable
private fun DeliveryMethods(method: SendTicketMethod, modifier: Modifier, onEmail: () -> Unit, onSms: () -> Unit) = Column(
    modifier, verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally
) {

    // The SMS button and its rates notice share an inner column, so the notice sits directly under
    // the button instead of getting the outer 16dp spacing.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        GiviButton(
            onClick = onSms,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.White, contentColor = accessiblePurple),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(R.drawable.icon_sms),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                // Only method.phone follows the fixed masked prefix, and it is inserted exactly as
                // stored, so its value decides how many digits show.
                Text(
                    text = "(xxx) xxx-${method.phone}",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
        Text("Message and data rates apply.", color = Color.White, fontSize = 9.sp)
    }

    // Both dividers have weight 1f, so they share the width left after "or" equally and keep the
    // word centred.
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Divider(modifier = Modifier.height(1.dp).weight(1f), color = Color.White)
        Text("or", color = Color.White, fontWeight = FontWeight.Medium, fontSize = 24.sp)
        Divider(modifier = Modifier.height(1.dp).weight(1f), color = Color.White)
    }

    // Uses the same colours and padding as the SMS button, but shows the whole email address and
    // has no notice below it.
    GiviButton(
        onClick = onEmail,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White, contentColor = accessiblePurple),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.icon_email),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = method.email,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
