/*
 * Bundles a form id, the promo codes to apply and the per-package quantities from PackageQuantity;
 * either list may be empty.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.model.promo_codes.PromoCode

data class PromoDiscountRequest (
    val form: Long,
    val promoCodes: List<PromoCode>,
    val packages: List<PackageQuantity>
)
