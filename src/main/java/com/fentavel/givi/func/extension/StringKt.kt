/*
 * Strips every character outside ASCII 0-9, e.g. "(12) 3-4" becomes "1234".
 */
package com.fentavel.givi.func.extension

import kotlin.text.Regex

fun String.digitsOnly() : String {
    return replace(regex = Regex("[^0-9]"), replacement = "")
}
