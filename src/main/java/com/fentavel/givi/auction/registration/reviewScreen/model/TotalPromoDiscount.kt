/*
 * Pairs a promo code with the discount amount it yields, held as a Double.
 */
package com.fentavel.givi.auction.registration.reviewScreen.model

import com.fentavel.androidcore.model.promo_codes.PromoCode

data class TotalPromoDiscount(val promoCode: PromoCode, val discount: Double)
