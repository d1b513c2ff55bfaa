/*
 * Supplies the arguments of a material swipe-to-dismiss row: the action that accepts or rejects a
 * swipe and deletes, the threshold rule, the background and the foreground content. The threshold
 * lambda ignores the direction and answers half the width for both directions. In the background,
 * the weighted Spacer takes the free width and pushes the red-backed delete icon to the row's end,
 * where a swipe toward the start uncovers it. The action and the content take the notification as
 * a Compose State and read it when they run, so they follow the value current at that moment.
 */
package com.fentavel.givi.auction.auctionMain.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.ThresholdConfig
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fentavel.givi.auction.ui.theme.deleteButton
import com.fentavel.givi.model.GiviNotification

// The pieces of a swipe-to-delete notification row (NotificationListItem).

/** Deletes the notification once the row is swiped fully to the start; other swipes spring back. */
internal class DismissNotificationAction(
    private val onDelete: (GiviNotification) -> Unit,
    private val notification: State<GiviNotification>,
) : (DismissValue) -> Boolean {
    override fun invoke(value: DismissValue): Boolean {
        // Only DismissedToStart is accepted; DismissedToEnd gets false like any other value.
        if (value != DismissValue.DismissedToStart) return false
        // Reads the State at swipe time, so the delete gets the notification shown now, not the
        // one given when this action was made.
        onDelete(notification.value)
        return true
    }
}

/** A row is dismissed once swiped half its width. */
internal val NotificationDismissThresholds: (DismissDirection) -> ThresholdConfig = { FractionalThreshold(0.5f) }

/** The red delete strip shown under a row as it is swiped. */
internal val DeleteBackground: @Composable RowScope.() -> Unit = {
    Spacer(Modifier.weight(1f))
    Icon(
        imageVector = Icons.Filled.Delete,
        contentDescription = "Delete",
        modifier = Modifier
            .fillMaxHeight()
            .background(deleteButton)
            .padding(horizontal = 16.dp),
        tint = Color.White,
    )
}

/** The row itself: the current notification drawn as in the notifications panel. */
internal fun NotificationItemContent(
    bidderNumber: Int,
    hasMultipleTickets: Boolean,
    onItemClicked: (GiviNotification) -> Unit,
    onActionClicked: (GiviNotification) -> Unit,
    dirty: Int,
    notification: State<GiviNotification>,
): @Composable RowScope.() -> Unit = {
    NotificationItem(notification.value, bidderNumber, hasMultipleTickets, onItemClicked, onActionClicked)
}
