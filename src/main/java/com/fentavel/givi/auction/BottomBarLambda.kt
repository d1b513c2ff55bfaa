/*
 * Renders the registration bottom bar and decides what its continue button does. Visibility is
 * checked while composing, and the button's enabled flag comes from the shared RegistrationState.
 * The click action reads the current page only when the button is pressed. It then submits the
 * registration, opens the auction, or moves to the next page.
 */
package com.fentavel.givi.auction

import androidx.compose.runtime.Composable
import com.fentavel.givi.auction.registration.RegistrationScreen
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

internal class BottomBarLambda(
    private val registrationState: RegistrationState,
    private val viewModel: AuctionRegistrationViewModel,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Hide the bottom bar on the receipt page unless the user is authenticated
        if ((registrationState.currentPage != RegistrationScreen.Receipt)
            || registrationState.userAuthenticated
        ) {
            BottomBarContent(
                enabled = registrationState.continueEnabled,
                onButtonClick = {
                    when (registrationState.currentPage) {
                        RegistrationScreen.Payment -> {
                            // On the payment page, continuing submits the registration through the
                            // view model instead of moving the page forward.
                            viewModel.processRegistrationRequest()
                        }
                        RegistrationScreen.Receipt -> goToAuction(
                            context = registrationState.context,
                            auction = registrationState.form
                        )
                        else -> {
                            // Every page other than payment and receipt just advances through the
                            // shared state.
                            registrationState.nextPage()
                        }
                    }
                }
            )
        }
    }
}
