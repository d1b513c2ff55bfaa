package com.fentavel.givi.otp.passwordReset.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import com.fentavel.androidcore.api.APIError
import com.fentavel.givi.auction.ui.components.popup.AlertMessage
import com.fentavel.givi.auction.ui.components.popup.PopupState
import com.fentavel.givi.auction.ui.components.popup.makeAlertMessage
import com.fentavel.givi.otp.CodeEntryAction
import com.fentavel.givi.otp.CreatePasswordState
import com.fentavel.givi.otp.EmailEntryState
import com.fentavel.givi.viewmodel.AccountViewModel
import com.fentavel.givi.viewmodel.ErrorMessage
import com.fentavel.givi.viewmodel.otp.AuctionOtpViewModel
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State holder for the forgot password flow. Holds a nested nav controller (distinct navigation
 * back stack from the wider sign-in activity), errors and messages to be passed to a top level
 * composable, and holds instances of companion states.
 *
 * This class coordinates the block of nested composables
 *
 * @property navController the nav controller for this block of navigation.
 * @property coroutineScope the scope in which navigation is launched.
 * @property emailEntryState the state holder for the [EnterEmailScreen]
 * @property createPasswordState the state holder for the [CreatePasswordScreen]
 * @property otpViewModel the VM that coordinates making API calls to confirm OTP code matches,
 * and to update the user's password.
 * @property accountViewModel the VM that coordinates the call to the Account API to find the user.
 * @property popupState the state holder for the [ConfirmationPopupAlert], placed at the current
 * composable's root layer.
 */
class ForgotPasswordOtpState(
    val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    val emailEntryState: EmailEntryState,
    val createPasswordState: CreatePasswordState,
    val otpViewModel: AuctionOtpViewModel,
    val accountViewModel: AccountViewModel,
    val popupState: PopupState.Alert
) {
    /**
     * The active screen being displayed from the nested nav graph.
     */
    var currentPage by mutableStateOf(ForgotPasswordScreen.EnterEmail)
        /**
         * Only updatePage changes this. navigate() does not, so each screen must report itself or
         * nextPage() and goBack() work from a stale page.
         */
        private set

    /**
     * Any errors that require attention are held here.
     */
    private val errorsFlow = MutableStateFlow<List<ErrorMessage>>(emptyList())
    /**
     * Read-only view. Errors are added and removed only through postError() and clearError().
     */
    val errors = errorsFlow.asStateFlow()

    /**
     * Any success/informative messages are held here.
     */
    private val messageFlow = MutableStateFlow<AlertMessage?>(null)
    val messages = messageFlow.asStateFlow()

    /**
     * Propagates the account ID returned from the Account API call.
     */
    var accountId: Long? = null

    /**
     * The credential sent to the OTP flow varies depending on email or password creation.
     */
    var codeToSend: String = ""

    /**
     * Assists in determining the correct action to perform depending on navigation from the
     * [EnterCodeScreen].
     */
    var codeEntryAction: CodeEntryAction = CodeEntryAction.VALIDATE

    /**
     * Navigate to the indicated screen, in the ForgotPasswordOtp nav graph.
     *
     * @param screen destination
     */
    fun navigate(screen: ForgotPasswordScreen) {
        coroutineScope.launch {
            // The enum constant's name is the route string. Destinations in the nested graph must
            // be registered under the same names.
            navController.navigate(screen.name)
        }
    }

    /**
     * Navigate to the next screen in the sequential journey.
     */
    fun nextPage(
    ) {
        // The next page comes from currentPage, not the back stack. From CreatePassword it pushes
        // a new EnterEmail entry rather than popping back.
        val destination = when (currentPage) {
            ForgotPasswordScreen.EnterEmail -> ForgotPasswordScreen.EnterCode
            ForgotPasswordScreen.EnterCode -> ForgotPasswordScreen.CreatePassword
            ForgotPasswordScreen.CreatePassword -> ForgotPasswordScreen.EnterEmail
        }
        navigate(destination)
    }

    /**
     * As new nested screens are navigated to, update [currentPage]. Provided as a method to the
     * screens in this nested nav graph.
     *
     * @param page Communicates where in the user's journey they are.
     */
    fun updatePage(page: ForgotPasswordScreen) {
        currentPage = page
    }

    /**
     * Add an error that the user needs to know about.
     */
    fun postError(message: String) {
        // A new list is built each time instead of mutating the old one, so StateFlow sees an
        // unequal value and emits it.
        errorsFlow.update { current ->
            val copy = current.toMutableList()
            // Each error gets a random id, so two errors with the same text stay separate and
            // clearError() removes only the one passed in.
            copy.add(ErrorMessage(UUID.randomUUID().mostSignificantBits, APIError(message)))
            copy
        }
    }

    /**
     * Add a success/informative message that the user needs to know about.
     */
    fun postMessage(message: String) {
        // Only one message is held at a time. A new message replaces any message not yet shown.
        messageFlow.update { makeAlertMessage(message) }
    }

    /**
     * A provided method for removing an error message that the user must interact with to dismiss.
     */
    fun clearError(error: ErrorMessage) {
        errorsFlow.update { current ->
            current.filter { it.id != error.id }
        }
    }

    /**
     * "Navigate back" through the user's journey.
     */
    fun goBack(
    ): Boolean {
        // Returning true means the back press was handled here. Only EnterCode pops the nested
        // stack. On EnterEmail and CreatePassword, false lets the caller handle back.
        when (currentPage) {
            ForgotPasswordScreen.EnterEmail -> {}
            ForgotPasswordScreen.CreatePassword -> {}
            else -> {
                coroutineScope.launch {
                    navController.navigateUp()
                }
                return true
            }
        }
        return false
    }

    /**
     * In the case of a successful password account creation, force back to log in.
     */
    fun forceBack() {
        // Pops regardless of currentPage. Unlike goBack(), this also leaves CreatePassword.
        coroutineScope.launch {
            navController.navigateUp()
        }
    }
}
