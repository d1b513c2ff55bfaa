package com.fentavel.givi.auction.registration

// Default content type for package list items: every item maps to null.
object PackageItemDefaultKey : (Any?) -> Nothing? {
    /**
     * Ignores the argument, so every package item gets the same null value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
