package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import com.fentavel.givi.model.GiviNotification

/**
 * Handles notification actions within the [AuctionMainNavHost].
 * This class checks if the notification type is 15 (checkout).
 * If it is, it calls the `getCheckoutDetails` function to fetch checkout information.
 * Otherwise, it delegates to the `onNotificationActionClicked` callback.
 *
 * @param viewModel The ViewModel for managing auction-related data.
 * @param onNotificationActionClicked Lambda to be invoked for other notification actions.
 * @param state The centralized state for the [AuctionMainNavHost],
 * which holds the modal bottom sheet state.
 */
internal class NotificationActionHandler (
    private val viewModel: AuctionViewModel,
    private val onNotificationActionClicked: (GiviNotification) -> Unit,
    private val state: AuctionMainState,
) : (GiviNotification) -> Unit {
    override fun invoke(it: GiviNotification) {
        // Type 15 never reaches onNotificationActionClicked; it fetches checkout details and opens
        // the sheet only on success. Every other type, unknown ones included, is passed to the
        // callback untouched.
        when (it.type) {
            15 -> viewModel.getCheckoutDetails(
                onSuccess = NotificationCheckoutSheetHandler(
                    state
                )
            )
            else -> onNotificationActionClicked(it)
        }
    }
}
