/*
 * Declares one contract: implementers expose a read-only String through value.
 */
package com.fentavel.androidcore.func.extensions

interface JsonKey {
    val value: String
}
