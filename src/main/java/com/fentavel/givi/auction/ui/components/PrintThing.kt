/*
 * Provides an inline composable hook taking a tag and optional message.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.Composable

@Composable
inline fun LogCompositions(tag: String, msg: String = "") {
}
