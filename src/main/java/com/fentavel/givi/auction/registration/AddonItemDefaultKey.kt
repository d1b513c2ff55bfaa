package com.fentavel.givi.auction.registration

// Default content type for add-on list items: every item maps to null.
object AddonItemDefaultKey : (Any?) -> Nothing? {
    /**
     * Ignores the argument, so every add-on item gets the same null value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
