/*
 * Holds one package id together with the quantity requested for that package.
 */
package com.fentavel.androidcore.model.auction.registration

data class PackageDiscountCheckRequest(
    val packageId: Long,
    val quantity: Int,
)
