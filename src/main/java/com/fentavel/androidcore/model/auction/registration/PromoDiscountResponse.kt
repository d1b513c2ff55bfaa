/*
 * Wraps a list of promo discounts as a single result value.
 */
package com.fentavel.androidcore.model.auction.registration

data class PromoDiscountResponse(
    val discounts: List<PromoDiscount>,
)
