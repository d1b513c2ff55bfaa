/*
 * Fixes one package so a row can report only the new quantity, and forwards both the package and
 * the quantity to onQuantityUpdated.
 */
package com.fentavel.givi.auction.registration

import com.fentavel.androidcore.model.auction.packages.Package

internal class PackageQuantityListener(
    private val onQuantityUpdated: (Package, Int) -> Unit,
    private val item: Package
) : (Int) -> Unit {
    override fun invoke(update: Int) = onQuantityUpdated(item, update)
}
