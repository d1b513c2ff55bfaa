/*
 * Maps a list index to the key of the package at that index, using the supplied key function.
 */
package com.fentavel.givi.auction.registration

import com.fentavel.androidcore.model.auction.packages.Package

internal class PackageItemKey(
    private val key: (Package) -> Any,
    private val items: List<Package>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
