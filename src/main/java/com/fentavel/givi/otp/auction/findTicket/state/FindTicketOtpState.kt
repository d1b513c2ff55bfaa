package com.fentavel.givi.otp.auction.findTicket.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.func.extensions.isNotNullOrBlank
import com.fentavel.androidcore.model.form.MinifiedForm
import com.fentavel.givi.otp.CreatePasswordState
import com.fentavel.givi.otp.EmailEntryState
import com.fentavel.givi.otp.auction.findTicket.CodeEntryAction
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import com.fentavel.givi.repository.requestResponse.auction.otp.FindAccountResponse
import com.fentavel.givi.viewmodel.AccountViewModel
import com.fentavel.givi.viewmodel.ErrorMessage
import com.fentavel.givi.viewmodel.otp.AuctionOtpViewModel
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FindTicketOtpState(
    val auctionId: Long? = null,
    // The `NavController` for the ticket finder screens.
    val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    // The state controlling the email entry sheet.
    val emailEntryState: EmailEntryState,
    // The state controlling the form sheet for creating a Givi account.
    val createPasswordState: CreatePasswordState,
    // The view model for the ticket finder flow.
    val otpViewModel: AuctionOtpViewModel,
    // The view model for logging into and creating a Givi account.
    val accountViewModel: AccountViewModel
) {

    // The auction returned with the account lookup, if any.
    var detectedAuction: MinifiedForm? = null
        private set

    var sendingSms: Boolean = false

    // The ticket status for a Givi account, as returned by the account lookup.
    private var ticketStatus: TicketStatus? = null

    fun getTicketStatus(): TicketStatus? = ticketStatus

    fun setTicketStatus(status: TicketStatus) {
        ticketStatus = status
    }

    /**
     * Whether the ticket contact has a phone number on file.
     */
    val hasPhoneNumber: Boolean
        get() = ticketStatus?.ticketContact?.phoneNumber.isNotNullOrBlank()

    /**
     * Only updatePage changes this; navigate does not, so the screens must report the shown page
     * or nextPage and goBack act on a stale one.
     */
    var currentPage: FindTicketOtpScreen by mutableStateOf(FindTicketOtpScreen.EnterEmail)
        private set

    private val errorsFlow = MutableStateFlow(emptyList<ErrorMessage>())

    // Errors posted as a result of interactions with the view models.
    val errors: StateFlow<List<ErrorMessage>> = errorsFlow.asStateFlow()

    // The code waiting to be sent in a code validation request.
    var codeToSend: String = ""

    var codeEntryAction: CodeEntryAction = CodeEntryAction.VALIDATE

    /**
     * Replaces both the status and the detected auction with the lookup result.
     */
    fun setAccountResponse(accountResponse: FindAccountResponse) {
        ticketStatus = accountResponse.account
        detectedAuction = accountResponse.auction
    }

    fun navigate(screen: FindTicketOtpScreen) {
        // Navigation is launched on coroutineScope instead of run inline; the route is the enum
        // name.
        coroutineScope.launch {
            navController.navigate(screen.name)
        }
    }

    fun nextPage() {
        navigate(
            when (currentPage) {
                FindTicketOtpScreen.EnterEmail -> {
                    // Read once so every branch below tests the same value.
                    val ticketStatus = ticketStatus

                    // Order matters: without auctionId a detected auction is required, then a
                    // valid status; only then does a phone number choose VerifySend over
                    // EnterCode.
                    when {
                        auctionId == null &&
                                detectedAuction == null -> FindTicketOtpScreen.NoEvents
                        ticketStatus == null            -> FindTicketOtpScreen.NoEvents
                        ticketStatus is TicketStatus.Invalid -> FindTicketOtpScreen.NoEvents
                        hasPhoneNumber                  -> FindTicketOtpScreen.VerifySend
                        else                            -> FindTicketOtpScreen.EnterCode
                    }
                }
                FindTicketOtpScreen.VerifySend -> FindTicketOtpScreen.EnterCode
                // EnterCode leads to CreatePassword; Login, CreatePassword and NoEvents restart at
                // EnterEmail.
                FindTicketOtpScreen.EnterCode -> FindTicketOtpScreen.CreatePassword
                else -> FindTicketOtpScreen.EnterEmail
            }
        )
    }

    fun updatePage(page: FindTicketOtpScreen) {
        currentPage = page
    }

    fun postError(errorMessage: String) {
        errorsFlow.update {
            it.toMutableList().apply {
                // The ID is the UUID's upper 64 bits, so clearError removes only this entry even
                // when two errors share the same text.
                add(ErrorMessage(UUID.randomUUID().mostSignificantBits, APIError(errorMessage)))
            }
        }
    }

    /**
     * Matches by ID; an unknown ID leaves the list unchanged.
     */
    fun clearError(error: ErrorMessage) {
        errorsFlow.update { errors ->
            errors.filterNot { it.id == error.id }
        }
    }

    /**
     * Navigates up from any page but the email entry page.
     *
     * Returns false on the email entry page, leaving the back press to the caller, and true otherwise.
     */
    fun goBack(): Boolean {
        if (currentPage == FindTicketOtpScreen.EnterEmail) return false
        coroutineScope.launch {
            navController.navigateUp()
        }
        return true
    }

    /**
     * Unlike goBack, this navigates up from EnterEmail too and returns nothing.
     */
    fun forceBack() {
        coroutineScope.launch {
            navController.navigateUp()
        }
    }

}
