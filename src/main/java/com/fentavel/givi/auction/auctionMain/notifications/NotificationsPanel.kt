/*
 * Renders a Compose notifications screen from a view model's notification state.
 * NotificationsPanel collects the view model's notifications as state, then passes the list, the
 * current bidder number and the multiple-ticket flag down to NotificationList. NotificationList
 * shows either a keyed lazy list of NotificationItem rows or an empty-state prompt. The header's
 * Clear button goes straight to the view model and is shown only while the list is non-empty. Row
 * taps, action buttons and closing are reported back through callbacks supplied by the caller.
 */
package com.fentavel.givi.auction.auctionMain.notifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.button.GiviOutlinedButton
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.auctionBG
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.auctionTextSecondary
import com.fentavel.givi.auction.ui.theme.primaryOrange
import com.fentavel.givi.func.Utilities
import com.fentavel.givi.model.GiviNotification

@Composable
fun NotificationsPanel(
    notificationsViewModel: NotificationsViewModel,
    onClose: () -> Unit = {},
    onItemClicked: (GiviNotification) -> Unit = {},
    onActionClicked: (GiviNotification) -> Unit = {}
) {
    // collectAsState() with no initial value is the StateFlow overload, so the first composition
    // already has the current list, and every new emission recomposes the panel.
    val notifications by notificationsViewModel.notifications.collectAsState()

    // The Scaffold's content padding is applied to the list so the rows start below the top bar
    // instead of underneath it.
    Scaffold(topBar = {
        Header(
            hasNotifications = notifications.isNotEmpty(), onClose = onClose, onClear = {
                notificationsViewModel.clearNotifications()
            })
    }) { padding ->
        NotificationList(
            notifications = notifications,
            modifier = Modifier.padding(padding),
            onDelete = DeleteNotificationAction(notificationsViewModel),
            bidderNumber = notificationsViewModel.bidderNumber,
            hasMultipleTickets = notificationsViewModel.hasMultipleTickets,
            onItemClicked = onItemClicked,
            onActionClicked = onActionClicked,
            onClose = onClose
        )
    }
}

/**
 * Header is stateless: visibility of Clear comes from the caller, and both buttons just forward to
 * the given lambdas.
 */
@Composable
fun Header(hasNotifications: Boolean, onClose: () -> Unit, onClear: () -> Unit) {
    Surface(color = auctionBG) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onClose) {
                Icon(
                    tint = MaterialTheme.colors.onSurface, painter = painterResource(
                        R.drawable.icon_x_thick
                    ), modifier = Modifier.size(17.dp), contentDescription = null
                )
            }
            // weight(1f) makes the title take all leftover width, which pushes the optional Clear
            // button to the trailing edge.
            Text(
                text = "Notifications",
                color = MaterialTheme.colors.onSurface,
                fontWeight = FontWeight.SemiBold,
                fontSize = 18.sp,
                modifier = Modifier.weight(1.0f),
            )
            // Clear is left out of the Row entirely when there is nothing to clear, so the title
            // simply widens to fill the space.
            if (hasNotifications) TextButton(
                onClick = onClear,
                colors = ButtonDefaults.textButtonColors(contentColor = auctionRedLabel)
            ) {
                Text(
                    text = "Clear",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * NotificationList chooses between the list and the empty state only from whether the
 * notifications list is empty.
 */
@Composable
private fun NotificationList(
    notifications: List<GiviNotification>,
    bidderNumber: Int,
    hasMultipleTickets: Boolean,
    modifier: Modifier = Modifier,
    onDelete: (GiviNotification) -> Unit = {},
    onItemClicked: (GiviNotification) -> Unit = {},
    onActionClicked: (GiviNotification) -> Unit = {},
    onClose: () -> Unit = {}
) {
    if (notifications.isNotEmpty()) {
        LazyColumn(modifier = modifier) {
            // Items are keyed by notification.id so rows keep their identity when entries are
            // removed or reordered. Ids must be unique within the list, because LazyColumn rejects
            // duplicate keys at runtime.
            itemsIndexed(
                notifications, key = { _, notification ->
                    notification.id
                }) { _, notification ->
                NotificationItem(
                    notification,
                    bidderNumber,
                    hasMultipleTickets,
                    onItemClicked,
                    onActionClicked
                )
            }
        }
    } else {
        // The empty state fills the padded area and pins its content to the top centre, 32dp down,
        // rather than centring it vertically.
        Box(
            modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Icon(
                    painter = painterResource(R.drawable.icon_notification_alert),
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = primaryOrange
                )
                // The clickable modifier covers the whole text block, not just the purple
                // sentence, so tapping either line calls onClose.
                Text(
                    buildAnnotatedString {
                        append("You have no notifications!\n")
                        withStyle(SpanStyle(color = accessiblePurple)) {
                            append("Return to the auction.")
                        }
                    },
                    modifier = Modifier.clickable(onClick = onClose),
                    textAlign = TextAlign.Center,
                    fontSize = 15.sp
                )
            }
        }
    }
}

/**
 * Each row is one notification with an optional bidder badge, the message and its age, and at most
 * one action button.
 */
@Composable
internal fun NotificationItem(
    notification: GiviNotification,
    bidderNumber: Int,
    hasMultipleTickets: Boolean,
    onItemClicked: (GiviNotification) -> Unit = {},
    onActionClicked: (GiviNotification) -> Unit = {},
) {
    // A tap anywhere on the row surface reports the notification through onItemClicked. The action
    // buttons inside handle their own clicks.
    Surface(onClick = { onItemClicked(notification) }) {
        Row(
            modifier = Modifier.padding(
                horizontal = 16.dp, vertical = 8.dp
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The bidder badge appears only when the notification carries a positive bidder number
            // and the user holds more than one ticket.
            if (notification.bidderNum > 0
                && hasMultipleTickets
            ) Surface(
                modifier = Modifier.size(35.dp),
                shape = CircleShape,
                color = accessiblePurple,
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // padStart pads to at least three digits, so 7 becomes "#007". A longer number
                    // such as 1234 stays "#1234" and may be ellipsized in the 35dp circle.
                    Text(
                        text = "#${notification.bidderNum.toString().padStart(3, '0')}",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = notification.message)
                // Copying sent into a local val lets the null check smart-cast it, which a
                // property of another class would not allow.
                val sent = notification.sent
                if (sent != null) {
                    val millis = sent.time
                    // The age is measured in milliseconds during composition only. For example, a
                    // notification sent 90,000 ms earlier passes 90000 to getTimeDifference, and
                    // the text refreshes only when this row recomposes.
                    val diff = System.currentTimeMillis() - millis
                    Text(
                        text = "${Utilities.getTimeDifference(diff)} ago",
                        color = auctionTextSecondary,
                    )
                }
            }
            // Type 15 rows always get Accept. Rows of any other type get at most a Switch button.
            // Both buttons call the same onActionClicked, so the caller has to tell them apart by
            // notification.type.
            if (notification.type != 15) {
                // Switch needs all three conditions. With bidderNumber 12, a notification for
                // bidder 12 shows no button, while one for bidder 5 shows Switch, provided
                // hasMultipleTickets is true.
                if (notification.bidderNum > 0
                    && hasMultipleTickets
                    && bidderNumber != notification.bidderNum
                ) GiviOutlinedButton(
                    onClick = { onActionClicked(notification) },
                    contentPadding = ButtonDefaults.ContentPadding
                ) {
                    Text(
                        text = "Switch",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            } else {
                GiviOutlinedButton(
                    onClick = { onActionClicked(notification) },
                    contentPadding = ButtonDefaults.ContentPadding
                ) {
                    Text(
                        text = "Accept",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }


        }
    }
}
