/*
 * Makes the three REST calls of auction registration: event details by formId, promo discount
 * pricing and the registration POST. Each call pairs an APITaskBuilder, holding a JSON adapter and
 * its own error code from ARR001 to ARR003, with a v3 request, and passes both to
 * APIHandler.apiCall. The form id from the request is filled into the promo and register path
 * templates. No state is kept between calls.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.RequestType
import com.fentavel.androidcore.api.buildV3
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.AuctionDetailsJsonAdapter
import com.fentavel.givi.repository.adapter.AuctionPromoDiscountAdapter
import com.fentavel.givi.repository.adapter.RegistrationResponseJsonAdapter
import com.fentavel.givi.repository.interfaces.AuctionRegistrationRepository
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsResponse
import com.fentavel.givi.repository.requestResponse.auction.PromoDiscountRequest
import com.fentavel.givi.repository.requestResponse.auction.PromoDiscountResponse
import com.fentavel.givi.repository.requestResponse.auction.RegistrationRequest
import com.fentavel.givi.repository.requestResponse.auction.RegistrationResponse

import org.json.JSONObject

/**
 * Contains work related to the auction registration process.
 */
class AuctionRegistrationRepositoryImpl : AuctionRegistrationRepository {

    /**
     * Path templates; %d receives the form id, so form 40 gives "auctions/40/register".
     */
    companion object {
        const val EVENT_DETAILS = "events/details"
        const val PROMO_DISCOUNTS = "auctions/%d/promos/discounts"
        const val REGISTER = "auctions/%d/register"
    }

    /**
     * Same endpoint and formId parameter as AuctionPreviewRepositoryImpl.loadAuctionDetails,
     * differing only in error code ARR001.
     */
    override suspend fun getRegistrationDetails(request: AuctionDetailsRequest): RESTResponse<AuctionDetailsResponse> {
        return APIHandler.apiCall(
            APITaskBuilder(AuctionDetailsJsonAdapter())
                .setError(APIError("An error has occurred", "ARR001"))
                .build(),
            RESTRequest.Builder(EVENT_DETAILS)
                .addParam("formId", request.formId)
                .buildV3()
        )
    }

    /**
     * Promo codes are sent as their ids joined by comma and space, so ids 3 and 7 give "3, 7"; an
     * empty list sends an empty string.
     */
    override suspend fun getPromoDiscounts(request: PromoDiscountRequest): RESTResponse<PromoDiscountResponse> {
        return APIHandler.apiCall(
            APITaskBuilder(AuctionPromoDiscountAdapter())
                .setError(APIError("An error has occurred", "ARR002"))
                .build(),
            RESTRequest.Builder(String.format(PROMO_DISCOUNTS, request.form))
                .addParam("promoCode", request.promoCodes.map{it.id}.joinToString(", "))
                .addParam("packages", JSONObject().apply {
                    // Packages become one JSON object keyed by package id as text with quantity as
                    // value, e.g. {"4":2,"9":1}; a repeated package id keeps only its last
                    // quantity because put overwrites the key.
                    request.packages.forEach { put(it.packageId.toString(), it.quantity) }
                })
                .buildV3()
        )
    }

    /**
     * A POST whose parameters come wholly from request.toRequestParameters(); the form id appears
     * only in the path.
     */
    override suspend fun processRegistration(request: RegistrationRequest): RESTResponse<RegistrationResponse> {
        return APIHandler.apiCall(
            APITaskBuilder(RegistrationResponseJsonAdapter())
                .setError(APIError("An error has occurred", "ARR003"))
                .build(),
            RESTRequest.Builder(String.format(REGISTER, request.form))
                .setRequestType(RequestType.POST)
                .setParams(request.toRequestParameters())
                .buildV3()
        )
    }
}
