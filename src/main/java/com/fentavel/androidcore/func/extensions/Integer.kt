/*
 * Converts between pixels and dp using the system display density, remaps ranges linearly and
 * formats numbers with thousands grouping.
 */
@file:JvmName("IntegerKt")

package com.fentavel.androidcore.func.extensions

import android.content.res.Resources
import java.text.DecimalFormat

fun Int.pxToDp(): Int =
    (this / Resources.getSystem().displayMetrics.density).toInt()

fun Int.dpToPx(): Int =
    (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.map(inMin: Int, inMax: Int, outMin: Int, outMax: Int): Int {
    // Uses integer arithmetic, so 5 mapped from 0..10 to 0..100 gives 50.
    return (this - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
}

fun Int.print(): String {
    return DecimalFormat("#,###").format(this)
}

fun Int.printDollars(): String {
    return "$" + this.print()
}
