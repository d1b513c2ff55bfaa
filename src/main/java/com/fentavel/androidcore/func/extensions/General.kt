/*
 * Turns any Exception thrown by the expression into null, while Errors still propagate.
 */
package com.fentavel.androidcore.func.extensions

inline fun <T> tryOptional(expression: () -> T) = try {
    expression()
} catch (ex: Exception) {
    null
}
