/*
 * Keeps four composable lambdas as vals of one object, so each is built once and reused on every
 * read: two padded tab labels, a row-scoped Confirm label and a camera icon.
 */
package com.fentavel.givi.auction.paymentMethod

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fentavel.givi.R

object `ComposableSingletons$NewPaymentMethodActivityKt` {

    // Tab label for the credit card form
    @Suppress("ktlint")
    internal val lambda_1: @Composable ColumnScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(vertical = 16.dp),
            text = "Credit Card",
        )
    }

    // Tab label for the eCheck form
    @Suppress("ktlint")
    internal val lambda_2: @Composable ColumnScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(vertical = 16.dp),
            text = "eCheck",
        )
    }

    /**
     * The RowScope receiver limits this label to slots that expect row content, and it adds no
     * padding or style of its own.
     */
    @Suppress("ktlint")
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = "Confirm",
        )
    }

    /**
     * A null contentDescription gives the camera icon no spoken label for accessibility services,
     * so they treat it as decorative.
     */
    @Suppress("ktlint")
    internal val lambda_4: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_camera_fill),
            contentDescription = null,
        )
    }
}
