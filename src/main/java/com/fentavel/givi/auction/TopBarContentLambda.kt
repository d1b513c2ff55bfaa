/*
 * Shows the registration top bar, with the current page's title and a progress value worked out
 * from its page number.
 */
package com.fentavel.givi.auction

import androidx.compose.runtime.Composable
import com.fentavel.givi.auction.registration.RegistrationScreen
import com.fentavel.givi.auction.registration.state.RegistrationState

internal class TopBarContentLambda(
    private val registrationState: RegistrationState,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopBarContent(
            title = registrationState.currentPage.title,
            progress = registrationState.currentPage.page / RegistrationScreen.pages.toFloat()
        )
    }
}
