/*
 * A discount matches a code being removed when its promoCode equals that code's id.
 */
package com.fentavel.givi.viewmodel

import com.fentavel.androidcore.model.auction.registration.PromoDiscount
import com.fentavel.androidcore.model.promo_codes.PromoCode

internal fun matchesPromoCodeInRemovals(it: PromoDiscount, code: PromoCode): Boolean {
    return it.promoCode == code.id
}
