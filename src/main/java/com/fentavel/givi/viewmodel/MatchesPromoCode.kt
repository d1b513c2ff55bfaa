/*
 * A discount matches a promo code when its promoCode field equals the code's id.
 */
package com.fentavel.givi.viewmodel

import com.fentavel.androidcore.model.auction.registration.PromoDiscount
import com.fentavel.androidcore.model.promo_codes.PromoCode

internal fun matchesPromoCode(it: PromoDiscount, code: PromoCode): Boolean {
    return it.promoCode == code.id
}
