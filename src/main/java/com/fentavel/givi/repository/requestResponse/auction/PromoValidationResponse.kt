/*
 * Wraps one PromoCode value, the same type PromoDiscountRequest takes in its list.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.model.promo_codes.PromoCode

data class PromoValidationResponse (
    val promoCode: PromoCode
)
