/*
 * Renders one row of a lazy notification list. The notification at the given index is placed in a
 * swipe-to-dismiss container that accepts only end-to-start swipes. A divider is drawn below the
 * row unless the index is the last index of notifications. The dismiss check and the row content
 * are separate function objects that share one State holder for the current notification.
 */
package com.fentavel.givi.auction.auctionMain.notifications

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fentavel.givi.model.GiviNotification

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
private class NotificationListItem(
    private val items: List<GiviNotification>,
    private val onDelete: (GiviNotification) -> Unit,
    private val dirty: Int,
    private val notifications: List<GiviNotification>,
    private val bidderNumber: Int,
    private val hasMultipleTickets: Boolean,
    private val onItemClicked: (GiviNotification) -> Unit,
    private val onActionClicked: (GiviNotification) -> Unit
) {
    /**
     * Declared on LazyItemScope so that animateItemPlacement can be used; index must be valid for
     * items, or the lookup throws.
     */
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // The same State object is kept across recompositions, and its value is refreshed to
        // items[index] each time, so callbacks holding it read the current notification.
        val notification = rememberUpdatedState(items[index])
        // Keyed on onDelete and the stable State object, so the action is rebuilt only when
        // onDelete changes, yet it still reads the latest notification.
        val dismissAction = remember<(DismissValue) -> Boolean>(onDelete, notification) {
            DismissNotificationAction(onDelete, notification)
        }
        // The dismiss state consults dismissAction before it settles, so a false result leaves the
        // row in place.
        SwipeToDismiss(
            state = rememberDismissState(confirmStateChange = dismissAction),
            modifier = Modifier.animateItemPlacement(),
            directions = setOf(DismissDirection.EndToStart),
            dismissThresholds = NotificationDismissThresholds,
            background = DeleteBackground,
            dismissContent = NotificationItemContent(
                bidderNumber = bidderNumber,
                hasMultipleTickets = hasMultipleTickets,
                onItemClicked = onItemClicked,
                onActionClicked = onActionClicked,
                dirty = dirty,
                notification = notification
            )
        )
        // No divider after the last notification
        if (index != notifications.lastIndex) Divider(Modifier.height(1.dp).fillMaxWidth())
    }
}
