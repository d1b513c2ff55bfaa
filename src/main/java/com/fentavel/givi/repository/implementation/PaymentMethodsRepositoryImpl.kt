/*
 * Loads an account's saved payment methods and adds a new card or eCheck method. The load asks the
 * account activity endpoint for both account data and payment methods by setting both flags to 1.
 * The save builds a POST whose fields depend on the PaymentInfo subtype, then adds billing name
 * and, when present, the billing address. Unlike the other repositories, both requests use plain
 * build() rather than the v1 or v3 helpers.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.RequestType
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.paymentMethods.CreatePaymentMethodResponseJsonAdapter
import com.fentavel.givi.repository.adapter.paymentMethods.PaymentMethodsResponseJsonAdapter
import com.fentavel.givi.repository.interfaces.PaymentMethodsRepository
import com.fentavel.givi.repository.requestResponse.legacy.LegacyResponse
import com.fentavel.givi.repository.requestResponse.paymentMethdos.CreatePaymentMethodRequest
import com.fentavel.givi.repository.requestResponse.paymentMethdos.CreatePaymentMethodResponse
import com.fentavel.givi.repository.requestResponse.paymentMethdos.PaymentMethodsRequest
import com.fentavel.givi.repository.requestResponse.paymentMethdos.PaymentMethodsResponse

class PaymentMethodsRepositoryImpl : PaymentMethodsRepository {

    companion object {
        /**
         * %d receives the account id, so account 88 gives "account/88/activity".
         */
        private const val ACCOUNT_DATA = "account/%d/activity"
        private const val CREATE_PAYMENT = "account/%d/payments/add"
    }


    /**
     * Both flags are sent as 1 so one call returns account data together with payment methods.
     */
    override suspend fun loadPaymentMethods(request: PaymentMethodsRequest): RESTResponse<PaymentMethodsResponse> {

        return APIHandler.apiCall(
            APITaskBuilder(PaymentMethodsResponseJsonAdapter())
                .setError(APIError("An error has occurred", "PMR001"))
                .build(),
            RESTRequest.Builder(String.format(ACCOUNT_DATA, request.account))
                .addParam("getAccountData", 1)
                .addParam("getPaymentMethods", 1)
                .build()
        )
    }

    /**
     * The save result arrives wrapped in LegacyResponse.
     */
    override suspend fun savePaymentMethod(request: CreatePaymentMethodRequest): RESTResponse<LegacyResponse<CreatePaymentMethodResponse>> {

        return APIHandler.apiCall(
            APITaskBuilder(CreatePaymentMethodResponseJsonAdapter())
                .setError(APIError("An error has occurred", "PMR002"))
                .build(),
            RESTRequest.Builder(String.format(CREATE_PAYMENT, request.account))
                .setRequestType(RequestType.POST)
                .addParam("payment[title]", "Payment Method")
                .apply {
                    // The branch follows the PaymentInfo subtype; any other subtype adds no
                    // payment fields but the request still gets title and billing data and is
                    // posted.
                    when(request.paymentMethod) {
                        is PaymentInfo.CreditCard -> {
                            // Card number, expiry and payment_type "card" are added only for
                            // credit cards.
                            addParam("Payment[account]" ,request.paymentMethod.cardNumber)
                            addParam("Payment[expiry][month]", request.paymentMethod.expiration.month)
                            // The year is padded to two digits after "20", so 7 gives "2007" and
                            // 26 gives "2026"; %02d needs an integral value.
                            addParam("Payment[expiry][year]", String.format("20%02d", request.paymentMethod.expiration.year))
                            addParam("payment_type", "card")
                        }

                        is PaymentInfo.ECheck -> {
                            // An eCheck sends routing and account numbers and payment_type "check"
                            // in place of card fields.
                            addParam("Payment[routing_no]", request.paymentMethod.routingNumber)
                            addParam("Payment[account_no]", request.paymentMethod.accountNumber)
                            addParam("payment_type", "check")
                        }
                        else -> {}
                    }
                }
                .addParam("billing[firstName]", request.billing.name?.first)
                .addParam("billing[lastName]", request.billing.name?.last)
                .apply {
                    // Address fields are added only when the billing address is non-null, while
                    // the first and last name above are passed even when name is null, in which
                    // case null goes to addParam.
                    request.billing.address?.let { address ->
                        addParam("billing[address]", address.addressOne)
                        addParam("billing[city]", address.city)
                        addParam("billing[zip]", address.zip)
                        addParam("billing[state]", address.state)
                        addParam("billing[country]", address.country)
                    }
                }.build()

        )
    }

}
