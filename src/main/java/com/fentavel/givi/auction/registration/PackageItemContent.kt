/*
 * Draws one package row of a lazy list from its index. It totals the promo discounts aimed at that
 * package, picks the applied codes that cover it, and passes these, the selected quantity (0 if
 * absent) and the callback to PackageItem.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.auction.registration.PromoDiscount
import com.fentavel.androidcore.model.promo_codes.PromoCode

internal class PackageItemContent(
    private val items: List<Package>,
    private val promoDiscounts: List<PromoDiscount>,
    private val appliedPromoCodes: List<PromoCode>,
    private val packageSelections: Map<Long, Int>,
    private val onPackageSelectionChanged: (Package, Int) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val packageItem = items[index]

        // Sums discountPerPackage over every discount whose packageId matches. For example,
        // matching entries of 2.5 and 1.0 give 3.5, and no match gives 0.0.
        val promotionValue = promoDiscounts.sumOf {
            if (it.packageId == packageItem.id) it.discountPerPackage else 0.0
        }
        // Keeps, in order, each applied code whose packages contain this package id.
        val promoCodes = appliedPromoCodes.filter { packageItem.id in it.packages }

        PackageItem(
            item = packageItem,
            quantity = packageSelections[packageItem.id] ?: 0,
            promoDiscount = promotionValue,
            appliedPromoCodes = promoCodes,
            onQuantityUpdated = onPackageSelectionChanged
        )
    }
}
