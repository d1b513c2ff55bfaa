package com.fentavel.givi.auction.auctionMain.actionSheet.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.AuctionItemPurchaseAttribute
import com.fentavel.androidcore.model.auction_item.TransactionalDetails

/**
 * General state object for the actionArea on an auction item's details.
 */
class ActionAreaState(
    val item: AuctionItem,
    val attendee: AttendeeLink
) {
    /**
     * Amount to start the pickerValue as and the lowest value the picker can be set as.
     */
    var minimumBid: Double by mutableStateOf(0.0)
        private set

    /**
     * Which attribute option is currently selected. Only for purchase items.
     */
    var selectedAttribute: AuctionItemPurchaseAttribute.Option? by mutableStateOf(null)
        private set

    /**
     * amount selected for a bid or donation, or the quantity for a purchase item.
     */
    var pickerValue: Double by mutableStateOf(0.0)
        private set

    init {
        item.transactionalDetails.let { details ->
            minimumBid = when (details) {
                is TransactionalDetails.Auction -> {
                    details.nextBidForAttendee(attendee.bidderNumber)
                }
                else -> 0.0
            }

            pickerValue = when (details) {
                is TransactionalDetails.Auction -> {
                    details.nextBidForAttendee(attendee.bidderNumber)
                }

                is TransactionalDetails.FundANeed -> {
                    // The picker starts at the price but never below 1.0, so a zero-price need
                    // still starts with actionsEnabled true.
                    details.price.coerceAtLeast(1.0)
                }

                is TransactionalDetails.Purchase -> {
                    details.quantityPurchasedForBidder(attendee.id).let { purchased ->
                        if (details.quantityAvailablePerBidder?.let { purchased >= it } == true || details.hasAttributes) {
                            0.0
                        } else {
                            1.0
                        }
                    }
                }

                else -> 0.0
            }
        }
    }

    fun selectAttribute(attribute: AuctionItemPurchaseAttribute.Option?) {
        selectedAttribute = attribute
    }

    /**
     * @return Whether actions on the details screen are allowed to be enabled
     */
    val actionsEnabled: Boolean
        get() = when (val transactional = item.transactionalDetails) {
            is TransactionalDetails.Auction -> {
                val buyItNowPrice = transactional.buyItNowPrice
                (buyItNowPrice == null || pickerValue <= buyItNowPrice) &&
                    (pickerValue >= transactional.nextBidForAttendee(attendee.bidderNumber))
            }

            is TransactionalDetails.Purchase -> {
                if (transactional.hasAttributes) {
                    // With attributes, stock is read from the selected option, and no selection
                    // disables actions.
                    selectedAttribute?.let {
                        it.hasStock && pickerValue > 0
                    } == true
                } else {
                    transactional.hasStock && pickerValue > 0
                }
            }

            is TransactionalDetails.FundANeed -> {
                pickerValue > 0
            }

            else -> {
                // Any other transactional type never enables actions.
                false
            }
        }

    /**
     * setter for pickerValue
     * @param value new value for the picker
     */
    fun updatePickerValue(value: Double) {
        this.pickerValue = value
    }

    /**
     * setter for [minimumBid],
     * used as a lower bound for the picker's values
     * @param value new value for [minimumBid]
     */
    fun updateMinimumBid(value: Double) {
        minimumBid = value
        // Raising the minimum pulls the picker up to it. Lowering it leaves the picker where it
        // is.
        if (pickerValue < value) {
            pickerValue = value
        }
    }
}
