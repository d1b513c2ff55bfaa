/*
 * Turns the requests into one JSON object that maps each package id, as a string, to its quantity.
 */
@file:JvmName("PackageDiscountCheckRequestKt")

package com.fentavel.androidcore.model.auction.registration

import org.json.JSONObject

fun List<PackageDiscountCheckRequest>.toJson(): JSONObject =
    JSONObject().apply {
        forEach {
            // A repeated package id keeps only the last quantity, because put replaces the earlier
            // entry.
            put("${it.packageId}", it.quantity)
        }
    }
