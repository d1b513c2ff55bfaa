/*
 * Adapts the view model's clear-all call into a plain zero-argument callback.
 */
package com.fentavel.givi.auction.auctionMain.notifications

private class ClearNotificationsAction(
    private val notificationsViewModel: NotificationsViewModel
) : () -> Unit {
    override fun invoke() {
        notificationsViewModel.clearNotifications()
    }
}
