/*
 * Builds the composable body for the alert bottom sheet. It shows the alert collected from
 * AlertViewModel and closes the sheet through HideBottomSheetAction on dismiss.
 */
package com.fentavel.givi.auction

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import com.fentavel.givi.auction.registration.AlertBottomSheet
import com.fentavel.givi.auction.registration.state.RegistrationState
import com.fentavel.givi.viewmodel.AlertViewModel

/**
 * Both alertShown calls sit directly in the composable body, so they run again on every
 * recomposition, not once per opening.
 */
internal fun AlertSheetContent(
    state: RegistrationState,
    alertViewModel: AlertViewModel,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = {
    state.alertShown()

    val alert by alertViewModel.alert.collectAsState()

    alertViewModel.alertShown()

    AlertBottomSheet(
        content = alert,
        onDismiss = HideBottomSheetAction(state),
    )
}
