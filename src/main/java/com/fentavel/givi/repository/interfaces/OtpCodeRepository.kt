/*
 * Declares the suspend calls for one-time codes. Generating and resending both take a
 * GenerateOtpCode and return only a Boolean, while validating returns a ValidateCodeResponse.
 */
package com.fentavel.givi.repository.interfaces

import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.auction.otp.GenerateOtpCode
import com.fentavel.givi.repository.requestResponse.auction.otp.ValidateCode
import com.fentavel.givi.repository.requestResponse.auction.otp.ValidateCodeResponse

interface OtpCodeRepository {
    suspend fun generateCode(request: GenerateOtpCode): RESTResponse<Boolean>
    suspend fun resendCode(request: GenerateOtpCode): RESTResponse<Boolean>
    suspend fun validateCode(request: ValidateCode): RESTResponse<ValidateCodeResponse>
}
