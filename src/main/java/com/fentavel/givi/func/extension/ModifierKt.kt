/*
 * Applies ifTrue when condition holds, otherwise ifFalse, which by default returns the modifier
 * unchanged.
 */
package com.fentavel.givi.func.extension

import androidx.compose.ui.Modifier

fun Modifier.modifyIf(
    condition: Boolean,
    ifFalse: Modifier.() -> Modifier = { this },
    ifTrue: Modifier.() -> Modifier
) = if (condition) {
    ifTrue(this)
} else {
    ifFalse(this)
}
