package com.fentavel.givi.auction.findTicket

import androidx.compose.runtime.Composable
import com.fentavel.givi.func.BindToSocialSignIn
import com.fentavel.givi.func.SocialSignInViewModel
import com.fentavel.givi.viewmodel.AccountViewModel
import com.fentavel.givi.viewmodel.TicketStatusViewModel

/**
 * Holds the view models and states the deep-link flow needs, so they travel together as one
 * object.
 */
class AuctionDeepLinkHandlerState(
    val ticketViewModel: TicketStatusViewModel,
    val accountViewModel: AccountViewModel,
    val socialSignInViewModel: SocialSignInViewModel,
    val createPasswordState: CreatePasswordState,
    val loginState: DeepLinkLoginState
    // TODO dialogs state
    // TODO finalizeOrderState for a message saying "we're waiting on making sure something went through"
) {
    /**
     * Composable, so it must be called from composition.
     */
    @Composable
    fun bindSocialSignIn() = accountViewModel.BindToSocialSignIn(socialSignInViewModel)
}
