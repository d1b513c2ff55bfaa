package com.fentavel.givi.auction.registration

import androidx.compose.runtime.Composable

/** Composable lambdas for the contact information screen. */
internal object ContactInformationScreenLambdas {

    // Every parameter of ContactContent is left at its default value.
    val lambda1: @Composable () -> Unit = {
        ContactContent()
    }
}
