package com.fentavel.givi.auction.auctionMain.navigation

import com.google.accompanist.permissions.PermissionState
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import com.fentavel.givi.singleton.AuctionHelper

/**
 * Action to be performed when requesting notification permission.
 * This class encapsulates the logic for handling permission requests
 * and updating the attendee's notification preferences.
 *
 * @param state The current state of the AuctionMain screen.
 * @param safeAttendee The attendee for whom the permission is being requested.
 * @param viewModel The ViewModel for managing auction-related data.
 * @param permissionGranted Whether the permission has already been granted.
 * @param permissionDisabled Whether the user has permanently denied the permission
 *   in the system settings.
 * @param onSettingsRequest Lambda to be invoked when the user needs to go to the
 *   system settings to grant the permission.
 * @param permissionState The state of the notification permission.
 */
internal class PermissionRequestAction (
    private val state: AuctionMainState,
    private val safeAttendee: Attendee,
    private val viewModel: AuctionViewModel,
    private val permissionGranted: Boolean,
    private val permissionDisabled: Boolean,
    private val onSettingsRequest: () -> Unit,
    private val permissionState: PermissionState,
) : () -> Unit {
    override fun invoke() {
        // The alert is hidden first, so it goes away whether the flow then opens settings or the
        // system dialog.
        state.alertState.hide()

        val eventId = AuctionHelper.getInstance().auctionId
        val attendeeId = safeAttendee.id
        // Only push changes; copy keeps every other notification preference as the
        // attendee already had it.
        val attendeeUpdatePreferences = safeAttendee.notificationPreferences.copy(
            push = true,
        )

        // The preference update is sent before permission is asked for, so it goes out whatever
        // the user then chooses. A snack is requested only when permission was not already
        // granted.
        viewModel.updateAttendee(
            bidderId = attendeeId,
            auctionId = eventId,
            contact = safeAttendee.contact,
            notificationPreferences = attendeeUpdatePreferences,
            silent = permissionGranted,
        )

        // After a permanent denial the system no longer shows its dialog, so the user is sent to
        // settings instead.
        if (permissionDisabled) {
            onSettingsRequest()
        } else {
            permissionState.launchPermissionRequest()
        }
    }

}
