/*
 * Builds the composable body for the optional-donation bottom sheet. It passes the whole
 * registration view model and a dismiss callback that closes the sheet through RegistrationState.
 */
package com.fentavel.givi.auction

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.registration.OptionalDonationBottomSheet
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

internal fun OptionalDonationSheetContent(
    viewModel: AuctionRegistrationViewModel,
    state: RegistrationState,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = {
    OptionalDonationBottomSheet(
        viewModel = viewModel,
        onDismiss = { state.hideBottomSheet() },
    )
}
