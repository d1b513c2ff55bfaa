package com.fentavel.androidcore.model.auction.registration

import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.promo_codes.PromoCode
import java.util.Date

// A run of one selected package that shares the same set of applied promo discounts.
data class PackagePromoGroup(
    val item: Package,
    // The quantity selected for this package.
    val rawQuantity: Int,
    // How many of the selected packages this group covers.
    val quantity: Int,
    // The promo discounts applied to this group.
    val appliedPromoDiscounts: List<PromoDiscount>,
    // The promo codes referenced by [appliedPromoDiscounts].
    val appliedPromoCodes: List<PromoCode>,
) {
    val rawTotal: Double
        get() = item.price * quantity

    val discountedTotal: Double
        get() {
            // The quantity-discount tier comes from rawQuantity, but the total multiplies by
            // quantity.
            val discountedPrice = item.getDiscountedPrice(rawQuantity)
            val reducedPrice = appliedPromoDiscounts.sumOf { it.discountPerPackage }
            // Floored at zero. For example, price 10 minus promos 4 + 8 gives 0 per unit, never
            // negative.
            return (discountedPrice - reducedPrice).coerceAtLeast(0.0) * quantity
        }

    val hasQuantityDiscount: Boolean
        get() = item.quantityDiscountDetails?.hasDiscount(rawQuantity) == true
    /**
     * Set once when the object is built, unlike the getters that recompute on each read.
     */
    val hasEarlyBird = item.earlyBirdDiscountDetails?.hasDiscount(Date()) == true
}
