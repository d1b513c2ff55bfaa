/*
 * Replaces a null Bundle with a new empty one.
 */
package com.fentavel.androidcore.func.extensions

import android.os.Bundle

fun Bundle?.orEmpty() = this ?: Bundle()
