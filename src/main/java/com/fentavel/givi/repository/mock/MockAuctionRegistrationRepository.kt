/*
 * Serves registration data without a server. Details come from testEvent() after a 500 ms suspend,
 * and registration returns testRegistration() at once. Promo discounts are worked out from the
 * request against the prices in testPackages().
 */
package com.fentavel.givi.repository.mock

import com.fentavel.androidcore.model.auction.registration.PromoDiscount
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.interfaces.AuctionRegistrationRepository
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsResponse
import com.fentavel.givi.repository.requestResponse.auction.PromoDiscountRequest
import com.fentavel.givi.repository.requestResponse.auction.PromoDiscountResponse
import com.fentavel.givi.repository.requestResponse.auction.RegistrationRequest
import com.fentavel.givi.repository.requestResponse.auction.RegistrationResponse
import kotlinx.coroutines.delay

class MockAuctionRegistrationRepository : AuctionRegistrationRepository {
    override suspend fun getRegistrationDetails(request: AuctionDetailsRequest): RESTResponse<AuctionDetailsResponse> {
        delay(500)
        return RESTResponse.Success(AuctionDetailsResponse(testEvent()))
    }

    override suspend fun getPromoDiscounts(request: PromoDiscountRequest): RESTResponse<PromoDiscountResponse> {
        // Indexes the test packages by id so prices can be looked up. If two packages share an id,
        // associateBy keeps the last one.
        val packages = testPackages().associateBy { it.id }
        val set: MutableList<PromoDiscount> = mutableListOf()
        for (code in request.promoCodes) {
            // For one promo code, keeps the ids of requested packages that the code covers. A
            // duplicate package in the request yields a duplicate discount.
            val packIds:List<Long> = request.packages.filter { it -> code.packages.contains(it.packageId) }.map { it.packageId }
            // Each discount is code.discount.discountForAmount applied to that package's price, or
            // to 0.0 if the id is not in testPackages(). For example, a code covering packages 1
            // and 2 with a request for 2 and 3 gives a single PromoDiscount for package 2.
            set.addAll(
                packIds.map { PromoDiscount(code.id, it, code.discount.discountForAmount(packages[it]?.price ?: 0.0)) }
            )
        }
        // The delay comes after the discounts are computed, so the caller still waits 500 ms in
        // total.
        delay(500)
        return RESTResponse.Success(PromoDiscountResponse(set))
    }

    override suspend fun processRegistration(request: RegistrationRequest): RESTResponse<RegistrationResponse> {
        // Returns at once without a delay and ignores the request.
        return RESTResponse.Success(testRegistration())
    }
}
