package com.fentavel.givi.auction.auctionMain.actionSheet

import com.fentavel.androidcore.model.auction_item.AuctionItemPurchaseAttribute

/**
 * Provides the name of an [AuctionItemPurchaseAttribute.Option] for the attribute state.
 */
internal object AttributeStateName : (AuctionItemPurchaseAttribute.Option) -> String {
    /**
     * As a function object, this can be passed wherever an option-to-text mapper is expected.
     */
    override fun invoke(attributeState: AuctionItemPurchaseAttribute.Option): String {
        return attributeState.name
    }
}
