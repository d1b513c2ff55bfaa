package com.fentavel.givi.auction.registration.reviewScreen

import com.fentavel.androidcore.model.auction.packages.Package

/**
 * Converts a delete package callback into a simplified lambda.
 */
internal class PackageCellOnDelete(
    private val onDelete: (Package) -> Unit,
    private val item: Package
) : () -> Unit {
    /**
     * Always deletes the package captured at construction, never any other.
     */
    override fun invoke() {
        onDelete(item)
    }
}
