/*
 * Shows a Compose screen where an auction attendee's contact details and notification preferences
 * are edited and saved. The launch intent carries an optional ticket holder and an onboarding
 * flag. With a holder, the screen edits that holder's attendee using the holder's ids. Without
 * one, it waits for the view model's current attendee and takes the ids from AuctionHelper. A
 * successful save either copies the result back into the holder and moves on to payment selection
 * or check-in, or shows a confirmation snack.
 */
package com.fentavel.givi.auction.ticketDetails

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.bridge.AuctionBridgeRepositoryProvider
import com.fentavel.givi.auction.auctionMain.bridge.toCoreAttendee
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.ticketDetails.state.rememberTicketDetailsState
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.model.Event
import com.fentavel.givi.model.TicketHolder
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue
import java.io.Serializable

class AuctionTicketDetailsActivity : BaseActivity() {

    /**
     * Read from the intent in onCreate; when null, handleLegacyLogic returns without doing
     * anything.
     */
    private var ticketHolder: TicketHolder? = null
    private var isOnboard = false

    companion object {
        private const val TICKETHOLDER = "ticketholder"
        private const val IS_ONBOARD = "isOnboard"

        /**
         * Both extras are always written, so a caller that omits the holder gets null back from
         * the safe cast in onCreate.
         */
        @JvmStatic
        fun newIntent(context: Context, ticketHolder: TicketHolder? = null, isOnboard: Boolean = false): Intent {
            return Intent(context, AuctionTicketDetailsActivity::class.java).apply {
                // The cast to Serializable? picks the Serializable overload of putExtra for the
                // holder.
                putExtra(TICKETHOLDER, ticketHolder as Serializable?)
                putExtra(IS_ONBOARD, isOnboard)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate runs, so anything reading it during base creation already
        // sees false.
        isAuctionKiller = false
        super.onCreate(savedInstanceState)

        this.ticketHolder = intent.getSerializableExtra(TICKETHOLDER) as? TicketHolder
        this.isOnboard = intent.getBooleanExtra(IS_ONBOARD, false)

        // Read once per onCreate and captured by the composition, so later account or auction
        // changes do not reach this screen.
        val username = DataRequestQueue.getInstance().getUserAccount().getUsername()
        val allowCompanyRegistrations = AuctionHelper.getInstance().getAuction().getAllowCompanyRegistrations()
        // Local val so the lambdas below capture a fixed reference rather than the mutable field.
        val holder = ticketHolder

        setContent {
            val repository = AuctionBridgeRepositoryProvider.repo
            // The factory is only used the first time; later recompositions return the same view
            // model for this activity.
            val viewModel: AuctionViewModel = viewModel(
                factory = com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel.Factory(repository)
            )

            val isLoading by viewModel.loading.collectAsState()
            if (isLoading) {
                LoadingDialog()
            }

            val attendee: Attendee
            val auctionId: Long
            val bidderId: Long

            if (holder != null) {
                attendee = holder.toCoreAttendee()
                auctionId = holder.getFormId()
                bidderId = holder.getBidderId()
            } else {
                val currentAttendee by viewModel.attendee.collectAsState()

                // Until the view model emits an attendee, composition stops here apart from the
                // loading dialog; a later emission recomposes and continues.
                if (currentAttendee == null) {
                    return@setContent
                }
                attendee = currentAttendee!!
                auctionId = AuctionHelper.getInstance().auctionId
                bidderId = AuctionHelper.getInstance().getTicketHolder().getBidderId()
            }

            val state = rememberTicketDetailsState(
                attendee,
                isOnboard = isOnboard,
                accountEmail = username,
                allowCompany = allowCompanyRegistrations
            )

            AuctionTheme {
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    TicketDetailsContent(
                        state = state,
                        onFinish = { endActivity() },
                        onSettingsRequest = this@AuctionTicketDetailsActivity::openAppSettings,
                        onUpdate = { data ->
                            viewModel.updateAttendee(
                                bidderId,
                                auctionId,
                                data.contact,
                                data.notificationPreferences
                            ) { updatedAttendee ->
                                runOnUiThread {
                                    if (holder != null) {
                                        handleLegacyLogic(updatedAttendee)
                                    } else {
                                        state.showSnack("Details updated successfully!", 1)
                                    }
                                }
                            }
                        }
                    )
                    // Placed after the content in the Box so its popups draw on top.
                    ErrorPopupContainer(viewModel)
                }
            }
        }
    }

    // Copies the saved attendee back into the ticket holder, then continues to payment selection or check-in.
    private fun handleLegacyLogic(attendee: Attendee) {
        // Screens opened without a holder save through the view model only and skip this
        // follow-up.
        val holder = ticketHolder ?: return

        // Missing contact fields are stored as empty strings rather than left null.
        holder.setFirstName(attendee.contact.name?.first ?: "")
        holder.setLastName(attendee.contact.name?.last ?: "")
        holder.setPhone(attendee.contact.phoneNumber ?: "")
        holder.setEmail(attendee.contact.email ?: "")
        holder.setCompany(attendee.contact.company ?: "")
        holder.setNotificationPreferences(attendee.notificationPreferences)

        // For example, no payment method with offline type 2 leads to payment selection, while
        // offline type 3 or 4, or any payment method already set, leads to check-in.
        if (holder.getPaymentMethod() == null && holder.getOfflineType() != 3 && holder.getOfflineType() != 4) {
            // The event is looked up by the holder's event key and may be null, which the nullable
            // cast passes through.
            val event = DataRequestQueue.getInstance().getUpcomingEvents().get(holder.getEvent())
            goToOnboardingPaymentSelection(holder, event as Event?)
        } else {
            checkedIn(holder)
        }
    }

    private fun openAppSettings() {
        // Opens the system details page for this app's own package, built from packageName.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.setData(uri)
        startActivity(intent)
    }

    private fun endActivity() {
        finish()
        // The slide animation is applied only when the screen was opened during onboarding;
        // otherwise the default exit transition is used.
        if (isOnboard) {
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        }
    }
}
