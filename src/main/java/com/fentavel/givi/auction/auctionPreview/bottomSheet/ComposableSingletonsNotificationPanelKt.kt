/*
 * Defines three fixed Compose text lambdas for a notification panel: a "Notifications" title in
 * giviTextPrimary, a plain "Close" label, and a "Start Bidding!" label in auctionStdAction at 16
 * sp, semi-bold. The last two take a RowScope receiver, so they can only run inside a Row scope.
 * Each is created once with the object and returned unchanged by its getter.
 */
package com.fentavel.givi.auction.auctionPreview.bottomSheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.fentavel.givi.auction.ui.giviTheme.giviTextPrimary
import com.fentavel.givi.auction.ui.theme.auctionStdAction

@Suppress("ktlint")
object
`ComposableSingletons$NotificationPanelKt` {
    @JvmField
    internal var lambda_1: @Composable () -> Unit = {
        Text(
            text = "Notifications",
            color = giviTextPrimary
        )
    }
    @JvmField
    internal var lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = "Close"
        )
    }
    @JvmField
    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = "Start Bidding!",
            color = auctionStdAction,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    internal fun getLambda_1(): @Composable () -> Unit = lambda_1

    internal fun getLambda_2(): @Composable RowScope.() -> Unit = lambda_2

    internal fun getLambda_3(): @Composable RowScope.() -> Unit = lambda_3
}
