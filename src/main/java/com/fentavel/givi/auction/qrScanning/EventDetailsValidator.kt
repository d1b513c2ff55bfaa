/*
 * Turns a scanned QR string into event details for two code shapes: a bidder code and an event
 * item link. getCodeType classifies the string on every call. The syntax check, the network-need
 * check and network validation all branch on that same classification. An Event comes only from
 * the network path, which fetches it through the repository; offline validation returns nothing.
 */
package com.fentavel.givi.auction.qrScanning

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.repository.interfaces.SearchRepository
import com.fentavel.givi.repository.requestResponse.search.EventDetailsBidderRequest
import com.fentavel.givi.repository.requestResponse.search.EventDetailsRequest
import com.fentavel.givi.viewmodel.QRValidator

class EventDetailsValidator(
    private val repository: SearchRepository,
): QRValidator<Event> {

    override fun doesMatchExpectedSyntax(code: String): Boolean {
        return when (getCodeType(code)) {
            is CodeType.Attendee, is CodeType.Item -> true
            is CodeType.Other -> false
        }
    }

    override fun requiresNetworkValidation(code: String): Boolean {
        return when (getCodeType(code)) {
            is CodeType.Attendee, is CodeType.Item -> true
            is CodeType.Other -> false
        }
    }

    /**
     * Attendee codes look up details by bidder id, and item links by the event id taken from the
     * URL. Any repository response other than Success becomes null, with no distinction between
     * kinds of failure.
     */
    override suspend fun networkValidateCode(code: String): Event? {
        return when (val type = getCodeType(code)) {
            is CodeType.Attendee -> validateAttendee(type.id)
            is CodeType.Item -> validateItemCode(type.formId)
            is CodeType.Other -> null
        }
    }

    private suspend fun validateAttendee(attendeeId: Long): Event? {
        val response = repository.eventDetails(
            EventDetailsBidderRequest(
                bidderId = attendeeId
            )
        )
        return if (response is RESTResponse.Success) {
            response.data.details
        } else null
    }

    private suspend fun validateItemCode(eventId: Long): Event? {
        val response = repository.eventDetails(
            EventDetailsRequest(
                event = eventId,
            )
        )
        return if (response is RESTResponse.Success) {
            response.data.details
        } else {
            null
        }
    }

    /**
     * Never resolves a code offline, so an Event can only come from networkValidateCode.
     */
    override fun offlineValidateQrCode(code: String): Event? {
        return null
    }

    override fun getError(code: String): APIError =
        APIError("QR Code is invalid. Please try again.")

    /**
     * Item's formId holds the event id parsed from the link, and validateItemCode sends it as the
     * event.
     */
    private sealed class CodeType {
        data class Attendee(val id: Long): CodeType()
        data class Item(val formId: Long): CodeType()
        object Other: CodeType()
    }

    private fun getCodeType(code: String): CodeType =
        when {
            Regex(attendeeRegex).matches(code) -> {
                // Example: bidder_42 gives 42. A digit run too long for Long makes toLongOrNull
                // return null, so the code falls to Other.
                val id = code.removePrefix("bidder_").toLongOrNull()

                if (id != null) {
                    CodeType.Attendee(id)
                } else CodeType.Other
            }
            Regex(itemRegex).matches(code) -> {
                // After the host the path reads event/{eventId}/item/{itemId}
                val prefix = Regex(".*\\.com/").find(code)?.value.orEmpty()
                val eventId = code.removePrefix(prefix).split("/").getOrNull(1)?.toLongOrNull()

                if (eventId != null) {
                    CodeType.Item(eventId)
                } else CodeType.Other
            }
            else -> CodeType.Other
        }

    companion object {
        /**
         * Both patterns must match the whole string because Regex.matches is used, and the item
         * pattern accepts any trailing text after the item digits.
         */
        private const val attendeeRegex = "(bidder_)[0-9]+"
        private const val itemRegex = "(.*\\.com/event/)([0-9]+/item/)([0-9]+).*"
    }
}
