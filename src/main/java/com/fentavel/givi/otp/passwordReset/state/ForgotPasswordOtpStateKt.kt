@file:JvmName("ForgotPasswordOtpStateKt")

package com.fentavel.givi.otp.passwordReset.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.fentavel.givi.auction.ui.components.popup.PopupState
import com.fentavel.givi.auction.ui.components.popup.rememberAlertState
import com.fentavel.givi.otp.CreatePasswordState
import com.fentavel.givi.otp.EmailEntryState
import com.fentavel.givi.otp.rememberCreatePasswordState
import com.fentavel.givi.otp.rememberEmailEntryState
import com.fentavel.givi.repository.provider.AccountRepositoryProvider
import com.fentavel.givi.repository.provider.AuctionOtpCodeRepositoryProvider
import com.fentavel.givi.viewmodel.AccountViewModel
import com.fentavel.givi.viewmodel.otp.AuctionOtpViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Provides a remembered instance of the [ForgotPasswordOtpState], which in turn binds
 * together state holders from several places that rely on being passed in rather than being
 * remembered themselves.
 *
 * @param email The email supplied from the sign-in screen, if any.
 * @param navController The nav controller for the nested graph, supplied by default.
 * @param coroutineScope The coroutine scope for movement through the graph, supplied by default.
 * @param emailEntryState [EnterEmailScreen] state holder
 * @param createPasswordState [CreatePasswordScreen] state holder
 * @param otpViewModel Propagates the credential entered by the user back to the server
 * @param accountViewModel Runs an API call that looks up a user's account from the provided email
 * @param popupState [ConfirmationPopupAlert] state holder, placed at the current
 * composable's root layer.
 * @return [ForgotPasswordOtpState]
 */
@Composable
fun rememberForgotPasswordOtpState(
    email: String = "",
    navController: NavHostController = rememberNavController(),
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    emailEntryState: EmailEntryState = rememberEmailEntryState(
        title = "On no, you forgot your password!",
        subtitle = "Don't worry! Enter an email address below. If a matching account exists, a verification code will be sent.",
        initialEmail = email,
    ),
    createPasswordState: CreatePasswordState = rememberCreatePasswordState(
        title = "Change your Password",
        subtitle = "Create a new, strong password to log in to your account",
    ),
    otpViewModel: AuctionOtpViewModel = viewModel(
        factory = AuctionOtpViewModel.Factory(repository = AuctionOtpCodeRepositoryProvider.repo)
    ),
    accountViewModel: AccountViewModel = viewModel(
        factory = AccountViewModel.Factory(repository = AccountRepositoryProvider.repo)
    ),
    popupState: PopupState.Alert = rememberAlertState(),
) = remember {
    // remember has no keys, so the holder is built once with the first arguments. A later change
    // to email, navController or any other argument does not reach it. email is used only by the
    // default emailEntryState. The view models come from the ViewModelStoreOwner, so they can
    // outlive this remembered holder. Remembered state holders are recreated whenever the
    // composition is.
    ForgotPasswordOtpState(
        navController = navController,
        coroutineScope = coroutineScope,
        emailEntryState = emailEntryState,
        createPasswordState = createPasswordState,
        otpViewModel = otpViewModel,
        accountViewModel = accountViewModel,
        popupState = popupState
    )
}
