/*
 * Holds a list of PromoDiscount values as one typed result, possibly empty.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.model.auction.registration.PromoDiscount

data class PromoDiscountResponse (
    val discounts: List<PromoDiscount>
)
