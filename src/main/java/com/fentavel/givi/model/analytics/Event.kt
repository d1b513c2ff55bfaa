/*
 * Defines every analytics event as a sealed subtype: its class name becomes the event name, and
 * its fields fill a parameter map keyed by Parameter. QAnalytics.track reads both properties, adds
 * the account id and sends the result to Firebase Analytics. Objects such as Login carry only the
 * inherited empty map.
 */
package com.fentavel.givi.model.analytics

import com.fentavel.androidcore.func.extensions.camelCaseToSnakeCase

sealed class Event : Trackable {
    /**
     * This is computed in the base constructor, but this::class is the runtime subclass, so each
     * event gets its own converted class name. A null simpleName, as for anonymous classes, falls
     * back to an empty string.
     */
    override val eventName =
        this::class.simpleName?.camelCaseToSnakeCase().orEmpty()

    /**
     * Default for events with no fields; subclasses with data replace it with their own map.
     */
    override val parameters: Map<Parameter, Any> = mapOf()

    data class PlacedBid(
        val participant: Long,
        val item: Long,
        val amount: Double
    ) : Event() {
        // ACCOUNT is left out of these maps because QAnalytics.track merges it in, and any entry
        // here would win on a clash.
        override val parameters: Map<Parameter, Any> = mapOf(
            Parameter.PARTICIPANT to participant,
            Parameter.AUCTION_ITEM to item,
            Parameter.AMOUNT to amount
        )
    }

    data class RejectedMaxBidModal(
        val participant: Long,
        val item: Long
    ) : Event() {
        override val parameters: Map<Parameter, Any> = mapOf(
            Parameter.PARTICIPANT to participant,
            Parameter.AUCTION_ITEM to item,
        )
    }

    data class AcceptedMaxBidModal(
        val participant: Long,
        val item: Long,
    ) : Event() {
        override val parameters: Map<Parameter, Any> = mapOf(
            Parameter.PARTICIPANT to participant,
            Parameter.AUCTION_ITEM to item,
        )
    }

    data class PlacedMaxBid(
        val participant: Long,
        val item: Long,
        val amount: Double,
    ) : Event() {
        override val parameters: Map<Parameter, Any> = mapOf(
            Parameter.PARTICIPANT to participant,
            Parameter.AUCTION_ITEM to item,
            Parameter.AMOUNT to amount,
        )
    }

    data class InitiatedBid(
        val participant: Long,
        val item: Long,
        val location: Parameter.Location
    ) : Event() {
        /**
         * The location is sent as its string value rather than the enum, so
         * Parameter.Location.SWIPE is logged as "bid_slider".
         */
        override val parameters: Map<Parameter, Any> = mapOf(
            Parameter.PARTICIPANT to participant,
            Parameter.AUCTION_ITEM to item,
            Parameter.LOCATION to location.value
        )
    }

    data class EnteredTicketCode(
        val location: Parameter.Location,
        val ticketCode: String,
        val isClaimed: Boolean,
    ) : Event() {
        override val parameters: Map<Parameter, Any> = mapOf(
            Parameter.LOCATION to location.value,
            Parameter.TICKET_CODE to ticketCode,
            Parameter.IS_CLAIMED to isClaimed,
        )
    }

    data class FetchedFullAuction(
        val participant: Long,
        val auction: Long,
    ) : Event() {
        override val parameters: Map<Parameter, Any> = mapOf(
            Parameter.PARTICIPANT to participant,
            Parameter.AUCTION to auction,
        )
    }

    data class ViewedAuction(
        val auction: Long,
    ) : Event() {
        override val parameters: Map<Parameter, Any> = mapOf(
            Parameter.AUCTION to auction,
        )
    }

    object CreatedAccount : Event()

    object Login : Event()

    data class ViewedOrganization(
        val organization: Long
    ) : Event() {
        override val parameters: Map<Parameter, Any> = mapOf(
            Parameter.ORGANIZATION to organization
        )
    }

    data class GiviError(
        val message: String
    ) : Event() {
        override val parameters: Map<Parameter, Any> = mapOf(
            Parameter.MESSAGE to message
        )
    }
}
