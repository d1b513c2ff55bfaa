/*
 * Builds the composable body for the promo-code bottom sheet, which a sheet host calls with a
 * back-stack entry. The view model supplies the form and the package keys. The sheet's dismiss
 * result goes to ApplyPromoResultHandler, and its loading flag goes to PromoLoadingHandler.
 */
package com.fentavel.givi.auction

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.registration.AddPromoCodeBottomSheet
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

internal fun AddPromoCodeSheetContent(
    viewModel: AuctionRegistrationViewModel,
    state: RegistrationState,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = {
    val packageSelections by viewModel.packageSelections.collectAsState()

    AddPromoCodeBottomSheet(
        form = viewModel.form,
        packageIds = packageSelections.map { it.key },
        onDismiss = ApplyPromoResultHandler(
            viewModel = viewModel,
            state = state,
        ),
        onLoading = PromoLoadingHandler(viewModel),
    )
}
