/*
 * Shows a notification-preference screen for the auction preview: a top bar with a Done action,
 * and a body with an outbid-alert message and a Start Bidding button. The public composable builds
 * the Scaffold and hands its two callbacks down. Done calls onDismiss, and the private content
 * composable receives onStartBidding as onBidding. Neither composable holds state, so the caller
 * decides what each tap does.
 */
package com.fentavel.givi.auction.auctionPreview.bottomSheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.auction.ui.theme.auctionBG
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

@Composable
fun PreviewNotificationPanel(
    onStartBidding: () -> Unit,
    onDismiss: () -> Unit
) {
    BackHandler(enabled = false) {
        onDismiss()
    }
    Scaffold(
        topBar = { TopAppBar(
                        title = { Text("Notification Preference") },
                        backgroundColor = auctionBG,
                        actions = {
                            TextButton(
                                onClick = onDismiss,
                                content = { Text("Done", fontWeight = FontWeight.Bold, color = Color.Red, fontSize = 17.sp) }) }
                        )
        },
        content = { paddingValues: PaddingValues ->
            PreviewNotificationContent(
                modifier = Modifier.padding(paddingValues).padding(horizontal = 16.dp, vertical = 24.dp),
                onBidding = onStartBidding
            )
        }
    )
}

@Composable
private fun PreviewNotificationContent(
    modifier: Modifier = Modifier,
    onBidding: () -> Unit
) {
    // The 24dp spacedBy gap separates the message from the button, and both are centred
    // horizontally.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Get notified instantly when you're outbid on items!",
            modifier = Modifier.fillMaxWidth(),
            color = auctionTextPrimary,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        // The tap is forwarded unchanged to the callback passed in from PreviewNotificationPanel.
        TextButton(
            onClick = onBidding,
            content = { Text("Start Bidding", fontWeight = FontWeight.Bold, color = Color.Red, fontSize = 17.sp) }
        )
    }
}
