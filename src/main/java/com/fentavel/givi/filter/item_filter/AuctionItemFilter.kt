/*
 * Supplies a filter dialog fragment with a canonical-class-name TAG and a no-argument factory.
 */
package com.fentavel.givi.filter.item_filter

class AuctionItemFilter : GiviFilterDialogFragment() {

    companion object {
        @JvmField
        val TAG: String = AuctionItemFilter::class.java.canonicalName
        @JvmStatic
        fun newInstance(): AuctionItemFilter {
            return AuctionItemFilter()
        }
    }

}
