/*
 * Looks up Android plural strings through the composition's current context.
 */
package com.fentavel.givi.auction.ui.components

import androidx.annotation.PluralsRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext

@Composable
@ReadOnlyComposable
fun quantityResource(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String {
    return LocalContext.current.resources.getQuantityString(id, quantity, *formatArgs)
}

@Composable
@ReadOnlyComposable
fun quantityResource(@PluralsRes id: Int, quantity: Int): String {
    // The quantity both picks the plural form and fills the only format argument, so "%d items"
    // shows the count.
    return LocalContext.current.resources.getQuantityString(id, quantity, quantity)
}
