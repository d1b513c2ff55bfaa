/*
 * Asks the server to generate or resend a one-time code for an account email and validates a code
 * the user enters. All three calls are GETs built with the v1 helper and passed with their task to
 * APIHandler.apiCall. Generate and resend decode the reply with OkJsonAdapter into a Boolean
 * result. Validate uses ValidateCodeJsonAdapter. Boolean flags are turned into integers with toInt
 * before sending. The class is open, so it can be subclassed.
 */
package com.fentavel.givi.repository.implementation

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.APITaskBuilder
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.RequestType
import com.fentavel.androidcore.api.buildV1
import com.fentavel.androidcore.api.jsonadapter.OkJsonAdapter
import com.fentavel.androidcore.func.extensions.toInt
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.adapter.otp.ValidateCodeJsonAdapter
import com.fentavel.givi.repository.interfaces.OtpCodeRepository
import com.fentavel.givi.repository.requestResponse.auction.otp.GenerateOtpCode
import com.fentavel.givi.repository.requestResponse.auction.otp.ValidateCode
import com.fentavel.givi.repository.requestResponse.auction.otp.ValidateCodeResponse

open class OtpCodeRepositoryImpl : OtpCodeRepository {

    companion object {
        private const val GENERATE = "accounts/otp/generate"

        private const val RESEND = "accounts/otp/resend"

        private const val VALIDATE = "accounts/otp/validate"
    }

    /**
     * generateCode and resendCode send identical email and sendSMS parameters and differ only in
     * path and error code, ACR002 against ACR003.
     */
    override suspend fun generateCode(request: GenerateOtpCode): RESTResponse<Boolean> {

        return APIHandler.apiCall(
            APITaskBuilder(OkJsonAdapter())
                .setError(APIError("An error has occurred", "ACR002"))
                .build(),
            RESTRequest.Builder(GENERATE)
                .setRequestType(RequestType.GET)
                .addParam("email", request.email)
                .addParam("sendSMS", request.sendSms.toInt())
                .buildV1()
        )
    }

    /**
     * Same parameters as generateCode but aimed at the resend path.
     */
    override suspend fun resendCode(request: GenerateOtpCode): RESTResponse<Boolean> {

        return APIHandler.apiCall(
            APITaskBuilder(OkJsonAdapter())
                .setError(APIError("An error has occurred", "ACR003"))
                .build(),
            RESTRequest.Builder(RESEND)
                .setRequestType(RequestType.GET)
                .addParam("email", request.email)
                .addParam("sendSMS", request.sendSms.toInt())
                .buildV1()
        )
    }

    /**
     * Sends email, the entered code and the resetPass flag converted by toInt. The result carries
     * a ValidateCodeResponse instead of a Boolean.
     */
    override suspend fun validateCode(request: ValidateCode): RESTResponse<ValidateCodeResponse> {

        return APIHandler.apiCall(
            APITaskBuilder(ValidateCodeJsonAdapter())
                .setError(APIError("An error has occurred", "ACR004"))
                .build(),
            RESTRequest.Builder(VALIDATE)
                .setRequestType(RequestType.GET)
                .addParam("email", request.email)
                .addParam("otpCode", request.code)
                .addParam("resetPass", request.resetPass.toInt())
                .buildV1()
        )
    }

}
