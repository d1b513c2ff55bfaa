/*
 * Holds one composable lambda that renders AlertSheetContent with a fixed title, message and two
 * button labels. Both button handlers are empty, so taps do nothing.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.runtime.Composable

import com.fentavel.givi.viewmodel.AlertContent

internal object AlertBottomSheetLambdas {

    val lambda1: @Composable () -> Unit = {
        AlertSheetContent(
            content = AlertContent(
                title = "Title",
                message = "Test Message",
                positiveButton = "Edit Ticket Details",
                neutralButton = "Cancel",
            ),
            onPositiveButton = {},
            onNeutralButton = {},
        )
    }
}
