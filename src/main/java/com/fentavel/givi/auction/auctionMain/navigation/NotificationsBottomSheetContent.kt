/*
 * Composable content for the notifications bottom sheet: it acknowledges all notifications through
 * a launched effect and shows the panel with a hide callback and the caller's click handlers.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import com.fentavel.givi.auction.auctionMain.notifications.NotificationsPanel
import com.fentavel.givi.model.GiviNotification

internal class NotificationsBottomSheetContent(
    private val state: AuctionMainState,
    private val onNotificationClicked: (notification: GiviNotification) -> Unit,
    private val onNotificationActionClicked: (notification: GiviNotification) -> Unit
) {
    @Composable
    operator fun ColumnScope.invoke(it: NavBackStackEntry){
        // Keyed on the back stack entry, so acknowledgement runs once per entry, not on every
        // recomposition.
        LaunchedEffect(it, AckNotificationsEffect(state))
        NotificationsPanel(
            state.notificationsViewModel,
            HideNotificationsSheet(state),
            onNotificationClicked,
            onNotificationActionClicked
        )
    }
}
