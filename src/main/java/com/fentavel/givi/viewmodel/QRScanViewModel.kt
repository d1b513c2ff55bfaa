/*
 * Checks a scanned QR code with an optional QRValidator and reports outcomes as one-shot LiveData
 * events. doesCodeMatchSyntax posts the validator's error when the syntax does not match.
 * requiresNetworkValidation sends the code either to a coroutine calling networkValidateCode on
 * the IO dispatcher or to the synchronous offlineValidateQrCode. Each path posts a
 * QRValidationResponse to codeValidation, and a failed check also posts an APIError to error. With
 * no validator, every code passes as valid with a null response.
 */
package com.fentavel.givi.viewmodel

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.func.liveData.LiveDataEvent
import com.fentavel.androidcore.func.liveData.postEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QRScanViewModel<T : Parcelable>(private val qrValidator: QRValidator<T>?) : ViewModel() {
	private val codeValidationResponse = MutableLiveData<LiveDataEvent<QRValidationResponse<T>>>()
	private val errorHandler = MutableLiveData<LiveDataEvent<APIError>>()

	val codeValidation: LiveData<LiveDataEvent<QRValidationResponse<T>>> = codeValidationResponse
	val error: LiveData<LiveDataEvent<APIError>> = errorHandler


	fun postError(error: APIError) {
		errorHandler.postEvent(error)
	}

	fun doesCodeMatchSyntax(code: String): Boolean {
		// Starts true, so a missing validator accepts any syntax.
		var codeMatchesSyntax = true
		qrValidator?.let {
			if (!it.doesMatchExpectedSyntax(code)) {
				postError(it.getError(code))
				codeMatchesSyntax = false
			}
		}
		return codeMatchesSyntax
	}

	fun requiresNetworkValidation(code: String): Boolean {
		if (qrValidator == null) {
			offlineValidation(code)
			return false
		}

		var isAMatch = false
		// Returns true only when a network check is launched; its result arrives later, while the
		// offline result is posted during this call.
		if (qrValidator.requiresNetworkValidation(code)) {
			isAMatch = true
			validateQrCode(code)
		} else {
			offlineValidation(code)
		}
		return isAMatch
	}

	private fun validateQrCode(code: String) {
		// qrValidator is a constructor val, so after this null check the coroutine below can use
		// it without a null assertion.
		if (qrValidator == null) {
			codeValidationResponse.postEvent(QRValidationResponse(code, true, null))
			return
		}

		viewModelScope.launch(Dispatchers.IO) {
			val networkValidatedCode = qrValidator.networkValidateCode(code)
			if (networkValidatedCode != null) {
				codeValidationResponse.postEvent(QRValidationResponse(code, true, networkValidatedCode))
			} else {
				// On a failed network check, the invalid response is posted before the error.
				codeValidationResponse.postEvent(QRValidationResponse(code, false, null))
				postError(qrValidator.getError(code))
			}
		}
	}

	private fun offlineValidation(code: String) {
		if (qrValidator == null) {
			codeValidationResponse.postEvent(QRValidationResponse(code, true, null))
			return
		}

		val offlineResult = qrValidator.offlineValidateQrCode(code)

		if (offlineResult != null) {
			codeValidationResponse.postEvent(QRValidationResponse(code, true, offlineResult))
		} else {
			codeValidationResponse.postEvent(QRValidationResponse(code, false, null))
			postError(qrValidator.getError(code))
		}
	}


	class Factory<R : Parcelable>(private val qrValidator: QRValidator<R>?) : ViewModelProvider.Factory {
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			if (modelClass.isAssignableFrom(QRScanViewModel::class.java)) {
				return QRScanViewModel(qrValidator) as T
			}
			throw IllegalArgumentException("ViewModel Not Found")
		}
	}
}
