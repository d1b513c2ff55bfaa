/*
 * Holds two fixed composable lambdas for ColumnScope content, each drawing one text label with 8
 * dp padding on every side.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Its ColumnScope receiver means it can only be invoked inside column content.
 */
internal val lambda1: @Composable ColumnScope.() -> Unit = {
	Text(
		text = "Watching",
		modifier = Modifier
			.padding(8.dp),
	)
}

internal val lambda2: @Composable ColumnScope.() -> Unit = {
	Text(
		text = "Bidding",
		modifier = Modifier
			.padding(8.dp),
	)
}
