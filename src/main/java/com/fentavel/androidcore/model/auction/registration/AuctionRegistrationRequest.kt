package com.fentavel.androidcore.model.auction.registration

import com.fentavel.androidcore.func.extensions.containsCondition
import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.promo_codes.PromoCode
import kotlin.math.min

// A run of one selected package that shares the same set of applied promo discounts.
data class PackagePromoGroup(
    val pkg: Package,
    // The quantity selected for this package.
    val packageQuantity: Int,
    // How many of the selected packages this group covers.
    val promoQuantity: Int,
    // The promo discounts applied to this group.
    val discounts: List<PromoDiscount>,
    // The promo codes referenced by [discounts].
    val promoCodes: List<PromoCode>
)

/**
 * Splits the selected packages into groups, each covering a number of packages to which the same set of promo
 * discounts applies, so that no promo code is used more often than its max uses per transaction allow.
 */
fun AuctionRegistrationRequest.Builder.getPackagePromoGroups(): List<PackagePromoGroup> {
    val packages = this.packages
    val activeDiscounts = this.activeDiscounts
    val promoCodes = this.promoCodes
    /**
     * Null or empty packages give no groups.
     */
    if (packages.isNullOrEmpty()) {
        return listOf()
    }

    // Remaining uses per promo code ID; null means the code has no per-transaction limit.
    val activePromoLimits = activeDiscounts.map { it.promoCode }.associateWith { promoCode ->
        promoCodes.find { code -> code.id == promoCode }?.maxUsesPerTransaction
    }.toMutableMap()

    // Represents the final list of groups that is returned.
    val groups = mutableListOf<PackagePromoGroup>()

    // Step 1. Go over the packages from smallest package ID to largest.
    packages.sortedBy {
        // Promo limits are shared across all packages, so this order decides which package uses up
        // a limited code first.
        it.item.id
    }.map {
        it.component1() to it.component2()
    }.forEach { (pkg: Package, quantity: Int) ->
        // Step 2. Collect the discounts of this package whose promo code still has uses left.
        val allDiscounts = activeDiscounts.filter { discount -> discount.packageId == pkg.id && activePromoLimits[discount.promoCode].let { it == null || it > 0 } }
        var packageLoop = quantity
        // Example: quantity 5 and one code with 2 uses left gives a group of 2 with the discount,
        // then a group of 3 without it.
        while (packageLoop > 0) {
            // Step 3. The group covers the remaining packages, capped by the smallest remaining promo limit.
            var promoLoop = packageLoop
            allDiscounts.forEach {
                activePromoLimits[it.promoCode].let { limit ->
                    if (limit != null && limit != 0) {
                        // Used-up limits of 0 are skipped so they never cap the group at zero,
                        // which would stop the loop from advancing.
                        promoLoop = min(promoLoop, limit)
                    }
                }
            }

            // Step 4. Keep the discounts that still have uses left and deduct this group's uses from their limits.
            val discounts = mutableListOf<PromoDiscount>()
            allDiscounts.forEach {
                activePromoLimits[it.promoCode].let { limit ->
                    if (limit == null || limit != 0) {
                        discounts.add(it)
                        if (limit != null) {
                            // The group size is never more than any positive limit, so limits
                            // never go below 0.
                            activePromoLimits[it.promoCode] = limit - promoLoop
                        }
                    }
                }
            }
            // Only codes backing a kept discount are attached.
            val appliedPromoCodes = promoCodes.filter { code -> discounts.containsCondition { discount -> discount.promoCode == code.id } }

            // Step 5. Commit the group.
            groups.add(PackagePromoGroup(
                pkg = pkg,
                packageQuantity = quantity,
                promoQuantity = promoLoop,
                discounts = discounts,
                promoCodes = appliedPromoCodes
            ))
            // Every group keeps the full package quantity in packageQuantity; only promoQuantity
            // counts the packages this group covers.
            packageLoop -= promoLoop
        }
    }
    return groups
}
