/*
 * Result of applying a promo code: the code, null when none applies, plus a status naming the
 * outcome.
 */
package com.fentavel.givi.auction.registration.reviewScreen.model

import com.fentavel.androidcore.model.promo_codes.PromoCode

data class ApplyPromoResult(val code: PromoCode?, val status: Status) {
    enum class Status {
        VALID,
        INVALID,
        NO_PACKAGES,
        EXPIRED,
        NO_SUBMISSION
    }
}
