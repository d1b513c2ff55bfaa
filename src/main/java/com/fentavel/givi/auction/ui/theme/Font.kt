/*
 * Font families for the auction theme. proximaNova maps Normal and Bold to separate resources, and
 * Typography uses it as the default family.
 */
package com.fentavel.givi.auction.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.fentavel.givi.R

val robotoMono = FontFamily(
    Font(R.font.roboto_mono_regular)
)

val proximaNova = FontFamily(
    Font(R.font.proxima_nova_regular, weight = FontWeight.Normal),
    Font(R.font.proxima_nova_bold, weight = FontWeight.Bold),
)
