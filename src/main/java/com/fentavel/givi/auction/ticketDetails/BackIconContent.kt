/*
 * Draws the back icon, tinted with the color given at construction and labelled "Back" for
 * accessibility. Calling the instance emits the Icon in composition.
 */
package com.fentavel.givi.auction.ticketDetails

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.fentavel.givi.R

internal class BackIconContent(private val contentColor:Color) {
    @Composable
    operator fun invoke(){
        Icon(painter = painterResource(R.drawable.icon_chevron_left_new),
            contentDescription = "Back",tint = contentColor)
    }
}
