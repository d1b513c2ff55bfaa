/*
 * Pairs a package id with an Int quantity; PromoDiscountRequest carries a list of these.
 */
package com.fentavel.givi.repository.requestResponse.auction

data class PackageQuantity (
    val packageId: Long,
    val quantity: Int
)
