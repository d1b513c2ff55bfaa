/*
 * Keeps each composable lambda as a single object-level value, so every use shares one instance.
 * Each is wrapped by composableLambdaInstance with a fixed integer key and tracking off, then cast
 * to a function type taking the Composer and an Int of change flags. The lambdas call TopBar,
 * BottomBar and the line-item composables with fixed arguments and empty callbacks.
 */
package com.fentavel.givi.auction.auctionMain.filter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.auctionIcon
import com.fentavel.givi.auction.ui.theme.auctionRedLabel

/**
 * Silences the warnings from casting each composableLambdaInstance result to a specific FunctionN
 * type.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$FilterSheetKt` {
    /**
     * Takes RowScope as its receiver, so it fits only a Row-based content slot.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1047829223, false, @Composable { _: RowScope ->
            Text(text = "Clear", color = auctionRedLabel)
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * The "Close" content description is the label accessibility services read for this icon.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(1048110295, false, @Composable {
        Icon(
            painterResource(R.drawable.icon_close),
            contentDescription = "Close",
            tint = auctionIcon,
        )
    }) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(594873629, false, @Composable {
            TopBar("Sort By", {}, {})
        }) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(2124503443, false, @Composable {
        BottomBar(5) {}
    }) as Function2<Composer, Int, Unit>

    /**
     * lambda_5 and lambda_6 differ only in the Boolean passed to SingleSelectLineItem, covering
     * both states; lambda_7 and lambda_8 do the same for MultiSelectLineItem.
     */
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(-237122806, false, @Composable {
        SingleSelectLineItem("Some Item", false, Modifier.padding(16.dp), {})
    }) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(-238972539, false, @Composable {
        SingleSelectLineItem("Some Item", true, Modifier.padding(16.dp), {})
    }) as Function2<Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(-1932591865, false, @Composable {
        MultiSelectLineItem("Some Item", false, Modifier.padding(16.dp), {})
    }) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(-1399622014, false, @Composable {
        MultiSelectLineItem("Some Item", true, Modifier.padding(16.dp), {})
    }) as Function2<Composer, Int, Unit>
}
