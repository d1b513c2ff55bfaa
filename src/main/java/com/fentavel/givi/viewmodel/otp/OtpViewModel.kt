/*
 * Requests, resends and checks one-time codes for an email through an OtpCodeRepository, each call
 * launched on the IO dispatcher in viewModelScope with GiviViewModel's loading state started
 * first. Each response goes to onSuccessfulAPIResponse with the caller's callback. Validation also
 * posts its data to a LiveData that others can observe. The nested Factory builds the view model
 * around a given repository.
 */
package com.fentavel.givi.viewmodel.otp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.fentavel.givi.repository.interfaces.OtpCodeRepository
import com.fentavel.givi.repository.requestResponse.auction.otp.GenerateOtpCode
import com.fentavel.givi.repository.requestResponse.auction.otp.ValidateCode
import com.fentavel.givi.repository.requestResponse.auction.otp.ValidateCodeResponse
import com.fentavel.givi.viewmodel.GiviViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class OtpViewModel(private val repository: OtpCodeRepository) : GiviViewModel() {

    /**
     * Written with postValue from the IO coroutine in validateCode; outside code reads it only
     * through the read-only codeValidationResponse.
     */
    private val codeValidationLiveData = MutableLiveData<ValidateCodeResponse>()
    val codeValidationResponse: LiveData<ValidateCodeResponse> = codeValidationLiveData

    fun generateCode(email: String, sendSms: Boolean, onCodeGenerated: () -> Unit) {
        val requestData = GenerateOtpCode(email, sendSms)
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.generateCode(requestData)
            // Loading stops here before the response is handed on, so it ends even when the
            // success block does not run.
            stopLoading()
            // Runs on the IO dispatcher, and only when generateCode returned a successful response.
            onSuccessfulAPIResponse(response) {
                onCodeGenerated()
            }
        }
    }

    fun resendCode(
        email: String,
        sendSms: Boolean,
        onCodeGenerated: () -> Unit = {},
    ) {
        val requestData = GenerateOtpCode(email, sendSms)

        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.resendCode(requestData)
            onSuccessfulAPIResponse(response) {
                stopLoading()
                onCodeGenerated()
            }
        }
    }

    fun validateCode(
        email: String,
        code: String,
        resetPassword: Boolean,
        onCodeValidated: (ValidateCodeResponse) -> Unit,
    ) {
        val requestData = ValidateCode(email, code, resetPassword)

        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            val response = repository.validateCode(requestData)
            onSuccessfulAPIResponse(response) { data ->
                stopLoading()
                // postValue is needed because this runs on an IO thread, where setting the value
                // directly is not allowed.
                codeValidationLiveData.postValue(data)
                onCodeValidated(data)
            }
        }
    }

    class Factory(private val repository: OtpCodeRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // This is true for OtpViewModel or any supertype of it, such as ViewModel; any other
            // class falls through to the exception.
            if (modelClass.isAssignableFrom(OtpViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return OtpViewModel(repository) as T
            }

            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
