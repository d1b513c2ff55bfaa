/*
 * Holds composable lambdas with fixed text for the optional donation bottom sheet. They are a
 * centered zero amount that fills the width and two padded 16sp labels.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Composable lambdas for the optional donation bottom sheet. */
internal object OptionalDonationBottomSheetLambdas {

    /**
     * "$0.00" is a literal string, not formatted from any amount value.
     */
    val lambda1: @Composable () -> Unit = {
        Text(
            text = "$0.00",
            fontSize = 16.sp,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }

    /**
     * This lambda and lambda3 both take a RowScope receiver, so they fit only Row slots; they
     * differ only in their text.
     */
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(text = "Enter Donation", modifier = Modifier.padding(8.dp), fontSize = 16.sp)
    }

    val lambda3: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel", modifier = Modifier.padding(8.dp), fontSize = 16.sp)
    }
}
