/*
 * Shows an incoming auction notification as a card that slides down from above and back up when it
 * leaves. NotificationPopupContainer ties the slide animation to the state's transitionState and
 * hands everything to NotificationPopup. NotificationPopup draws an optional bidder-number badge,
 * the title and message, and one action button. The button's kind comes from the state's
 * notificationAction. Every callback reads its notification from the shared NotificationState at
 * the moment of the click.
 */
package com.fentavel.givi.auction.auctionMain.notifications

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.model.GiviNotification

/**
 * By default, dismissing, tapping the card and pressing an action all call
 * state.dismissNotification(). A caller that overrides one of these callbacks must make its own
 * dismiss call if it still wants that behaviour.
 */
@Composable
fun NotificationPopupContainer(
    state: NotificationState,
    onDismiss: () -> Unit = { state.dismissNotification() },
    onClicked: (GiviNotification) -> Unit = { state.dismissNotification() },
    onAction: (GiviNotification) -> Unit = { state.dismissNotification() },
) {
    // An offset of minus the full height starts the card just above its final spot. For an 80px
    // card it slides from y = -80 to 0, and it leaves the same way.
    AnimatedVisibility(
        visibleState = state.transitionState,
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it }),
    ) {
        NotificationPopup(state, onDismiss, onClicked, onAction)
    }
}

/**
 * The opt-in is needed for the clickable Card overload and for
 * LocalMinimumInteractiveComponentEnforcement.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NotificationPopup(
    state: NotificationState,
    onDismiss: () -> Unit = { },
    onClicked: (GiviNotification) -> Unit = { },
    onAction: (GiviNotification) -> Unit = { },
) {
    Card(
        onClick = { onClicked(state.notification) },
        modifier = Modifier.padding(vertical = 16.dp).padding(start = 16.dp),
        shape = RoundedCornerShape(5.dp),
        elevation = 10.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Both conditions must hold for the badge to show. With bidderNum 0 there is no badge
            // even when the user has several tickets. With bidderNum 3 and several tickets, a
            // purple circle shows "3".
            if (state.notification.bidderNum > 0 && state.hasMultipleTickets) {
                Surface(
                    modifier = Modifier.size(36.dp),
                    shape = CircleShape,
                    color = accessiblePurple
                ) {
                    Box {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = state.notification.bidderNum.toString(),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = 24.sp,
                        )
                    }
                }
            }
            // weight(1f) gives the text all the width left over, which keeps the action button at
            // the row's end. Long titles and messages are cut at two lines each.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = state.notification.title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                )
                Text(state.notification.message, maxLines = 2)
            }
            val notificationAction = state.notificationAction
            // Turning off minimum touch-target enforcement lets the TextButton keep its own size
            // instead of being padded out to the touch-target minimum, so the card stays compact.
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                NotificationAction(notificationAction, onDismiss, onAction, state)
            }
        }
    }
}

/**
 * The popup's action control: a Switch or Checkout button that passes the notification to
 * [onAction], or a Dismiss button.
 */
@Composable
private fun NotificationAction(
    action: NotificationState.NotificationAction,
    onDismiss: () -> Unit,
    onAction: (GiviNotification) -> Unit,
    state: NotificationState,
) {
    // Switch and Checkout both call the same onAction with only the notification. The caller
    // cannot tell which button was pressed unless it reads the action from the state.
    when (action) {
        NotificationState.NotificationAction.SWITCH ->
            TextButton(onClick = { onAction(state.notification) }) { Text("Switch") }
        NotificationState.NotificationAction.CHECKOUT ->
            TextButton(onClick = { onAction(state.notification) }) { Text("Checkout") }
        NotificationState.NotificationAction.DISMISS ->
            TextButton(onClick = onDismiss) { Text("Dismiss") }
    }
}
