/*
 * Keeps six composable lambdas as vals of one object, built once and reused on each read: three
 * wrap HeaderContent, one draws a bold title, one a Confirm label and one wraps BottomBarContent.
 */
package com.fentavel.givi.auction.paymentMethod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object `ComposableSingletons$NewPaymentMethodListActivityKt` {

    /**
     * lambda_1, lambda_2 and lambda_4 have the same body but remain distinct objects.
     */
    @Suppress("ktlint")
    internal val lambda_1: @Composable () -> Unit = {
        HeaderContent()
    }

    @Suppress("ktlint")
    internal val lambda_2: @Composable () -> Unit = {
        HeaderContent()
    }

    /**
     * Top and Start are Column's default arrangement and alignment, so the title sits at the top
     * left.
     */
    @Suppress("ktlint")
    internal val lambda_3: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The explicit color and fontWeight override the values from the h6 style, and
            // padding(16.dp) applies to all four sides.
            Text(
                modifier = Modifier.padding(16.dp),
                text = "Payment Method",
                color = Color.Black,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h6,
            )
        }
    }

    @Suppress("ktlint")
    internal val lambda_4: @Composable () -> Unit = {
        HeaderContent()
    }

    /**
     * The RowScope receiver restricts this plain Confirm text to slots that take row content.
     */
    @Suppress("ktlint")
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Text(
            text = "Confirm",
        )
    }

    @Suppress("ktlint")
    internal val lambda_6: @Composable () -> Unit = {
        BottomBarContent()
    }
}
