/*
 * Composable content block that takes the padding supplied by its caller and shows the
 * registration navigation host inside it. It passes along the shared registration state and both
 * view models unchanged, so every route in the host works on the same instances.
 */
package com.fentavel.givi.auction

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.viewmodel.AlertViewModel
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

internal class RegistrationNavHostContent(
    private val registrationState: RegistrationState,
    private val viewModel: AuctionRegistrationViewModel,
    private val alertViewModel: AlertViewModel
): @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(it: PaddingValues) {
        RegistrationNavHost(
            state = registrationState,
            modifier = Modifier.padding(it),
            viewModel = viewModel,
            alertViewModel = alertViewModel
        )
    }
}
