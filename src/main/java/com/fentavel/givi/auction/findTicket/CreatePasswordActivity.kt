package com.fentavel.givi.auction.findTicket

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.givi.func.SocialSignInViewModel
import com.fentavel.givi.repository.provider.AccountRepositoryProvider
import com.fentavel.givi.repository.provider.AuctionFindTicketRepositoryProvider
import com.fentavel.givi.viewmodel.AccountViewModel
import com.fentavel.givi.viewmodel.TicketStatusViewModel

/**
 * Default view models come from the current ViewModelStoreOwner, so callers under the same owner
 * share the same instances.
 */
@Composable
fun rememberDeepLinkHandlerState(
    ticketViewModel: TicketStatusViewModel = viewModel(
        factory = TicketStatusViewModel.Factory(AuctionFindTicketRepositoryProvider.repo)
    ),
    accountViewModel: AccountViewModel = viewModel(
        factory = AccountViewModel.Factory(AccountRepositoryProvider.repo)
    ),
    socialSignInViewModel: SocialSignInViewModel = viewModel(
        factory = SocialSignInViewModel.Factory(LocalContext.current)
    ),
    createPasswordState: CreatePasswordState = rememberCreatePasswordState(),
    deepLinkLoginState: DeepLinkLoginState = rememberLoginState()
) = remember {
    // remember has no keys, so the holder is built on first composition. Arguments that change
    // later are ignored.
    AuctionDeepLinkHandlerState(
        ticketViewModel = ticketViewModel,
        accountViewModel = accountViewModel,
        socialSignInViewModel = socialSignInViewModel,
        createPasswordState = createPasswordState,
        loginState = deepLinkLoginState
    )
}
