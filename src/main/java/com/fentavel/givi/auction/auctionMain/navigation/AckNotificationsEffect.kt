/*
 * Suspend function object that, launched as a composition effect, calls ackAllNotifications on the
 * state's notifications view model.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import kotlinx.coroutines.CoroutineScope

internal class AckNotificationsEffect(
    private val state: AuctionMainState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = state.notificationsViewModel.ackAllNotifications()

}
