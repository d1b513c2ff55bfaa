/*
 * Declares a no-argument print extension on Volley's StringRequest, exposed to Java as
 * StringRequestKt.
 */
@file:JvmName("StringRequestKt")

package com.fentavel.givi.func.extension

import com.android.volley.toolbox.StringRequest

fun StringRequest.print() {
}
