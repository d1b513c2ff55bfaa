/*
 * Checks a ticket code reply and returns either a Success, holding the code and its
 * TicketCodeDetails, or an Error carrying an APIError. The checks run in a fixed order: server
 * error messages first, then the success flag, then whether the code is already claimed. Only a
 * code that passes all three is tracked in analytics. Malformed JSON or any other exception is
 * printed and yields null instead of an Error.
 */
package com.fentavel.givi.repository.adapter

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.jsonadapter.JsonAdapter
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.toMessage
import com.fentavel.givi.model.TicketCodeDetails
import com.fentavel.givi.model.analytics.Event
import com.fentavel.givi.model.analytics.Parameter
import com.fentavel.givi.model.analytics.QAnalytics
import com.fentavel.givi.repository.requestResponse.search.TicketCodeResponse
import org.json.JSONObject

/**
 * ticketCode is supplied by the caller, not read from the reply, and is copied into the analytics
 * event and the Success result.
 */
class TicketCodeJsonAdapter(
    private val ticketCode: String,
) : JsonAdapter<TicketCodeResponse> {

    override fun readJson(json: String): TicketCodeResponse? {
        try {
            val responseObject = JSONObject(json).getSafeJsonObject("response")

            val success = responseObject.getSafeBoolean("success", false)

            val errorsArray = responseObject.getSafeJsonArray("errors")
            val errors = mutableListOf<String>().apply{
                (0 until errorsArray.length()).forEach {
                    when (val error = errorsArray.get(it)) {
                        is String -> add(error)
                    }
                }
            }

            // Server messages take precedence over the flag, so a reply with success true but
            // errors ["Expired"] still gives an Error whose message toMessage builds from those
            // strings.
            if (errors.isNotEmpty()) {
                return TicketCodeResponse.Error(APIError(errors.toMessage()))
            }

            // Reaching this point means the errors list was empty, so a false flag with no
            // messages gets the fixed message instead.
            if (!success) {
                return TicketCodeResponse.Error(APIError("Invalid Ticket Code"))
            }

            val claimCodeDetailsObject = responseObject.getSafeJsonObject("claim_code_details")

            val ticketCodeDetails = TicketCodeDetails(claimCodeDetailsObject)
            // Claimed codes return here, before tracking, so the event below is only ever sent
            // after claimed has been found false.
            if (ticketCodeDetails.claimed){
                return TicketCodeResponse.Error(APIError("Ticket code already claimed"))
            }

            QAnalytics.track(
                Event.EnteredTicketCode(
                    location = Parameter.Location.EVENT_DETAILS,
                    ticketCode = ticketCode,
                    isClaimed = ticketCodeDetails.claimed
                )
            )

            return TicketCodeResponse.Success(
                code = ticketCode,
                details = ticketCodeDetails
            )
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }
}
