/*
 * Supplies two promo codes built from PromoCode.default(). "AAA" keeps the default id and discount
 * and applies to package 1. "BBB" has id 2 and a 5.0 percentage discount, and applies to package
 * 2.
 */
@file:JvmName("MockPromoCodeRepositoryKt")

package com.fentavel.givi.repository.mock

import com.fentavel.androidcore.model.discount.DiscountType
import com.fentavel.androidcore.model.promo_codes.PromoCode

fun testPromoCodes() =
    listOf(
        PromoCode.default().copy(
            code = "AAA",
            packages = listOf(1)
        ),
        PromoCode.default().copy(
            id = 2,
            code = "BBB",
            discount = DiscountType.Percentage(5.0),
            packages = listOf(2)
        ),
    )
