/*
 * Holds five fixed composable lambdas for the filter dialog: a "See Results" label and a red
 * "Reset" label, both written for a RowScope body, a chevron-left close icon tinted with
 * auctionIcon, and calls of BottomContent and HeaderContent ("Filter") whose actions do nothing.
 * Each lambda is built once, when the object is first used, so every caller shares the same
 * instance.
 */
package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.auctionIcon
import com.fentavel.givi.auction.ui.theme.error

@Suppress("PrivatePropertyName")
object ComposableSingletonsFilterDialog {

	//region Lambda-1 (RowScope)
	@JvmField
	@Suppress("FunctionName")
	var lambda_1: @Composable (RowScope.() -> Unit) =
		{ Text(
			"See Results",
			modifier = Modifier.padding(8.dp),
			fontSize = 18.sp,
			fontWeight = FontWeight.SemiBold
		) }
	//endregion

	//region Lambda-2 ()
	@JvmField
	@Suppress("FunctionName")
	var lambda_2: @Composable (() -> Unit) = { BottomContent(Modifier.padding(16.dp)) {} }
	//endregion

	//region Lambda-3 ()
	@JvmField
	@Suppress("FunctionName")
	var lambda_3: @Composable (() -> Unit) =
		{ Icon(
			painterResource(R.drawable.icon_chevron_left_new),
			contentDescription = "Close Filters",
			tint = auctionIcon
		) }
	//endregion

	//region Lambda-4 (RowScope)
	@JvmField
	@Suppress("FunctionName")
	var lambda_4: @Composable (RowScope.() -> Unit) = { Text("Reset", color = error) }
	//endregion

	//region Lambda-5 ()
	@JvmField
	@Suppress("FunctionName")
	var lambda_5: @Composable (() -> Unit) = {
		HeaderContent("Filter", closeButtonAction = {}, resetButtonAction = {})
	}
	//endregion

}
