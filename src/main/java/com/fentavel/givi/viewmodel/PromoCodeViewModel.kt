/*
 * Validates a promo code through a repository and publishes an ApplyPromoResult through a
 * StateFlow. Callers set the form id and the selected package ids first. validatePromoCode then
 * builds a request from the form and runs it on the IO dispatcher between startLoading and
 * stopLoading. validatePromoCodeImpl turns the response into a status.
 */
package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.func.extensions.containsCondition
import com.fentavel.androidcore.func.extensions.now
import com.fentavel.androidcore.model.promo_codes.PromoCode
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.auction.registration.reviewScreen.model.ApplyPromoResult
import com.fentavel.givi.auction.registration.reviewScreen.model.noSubmissionPromoResult
import com.fentavel.givi.repository.interfaces.PromoCodeRepository
import com.fentavel.givi.repository.requestResponse.auction.PromoValidationRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PromoCodeViewModel(
	private val repository: PromoCodeRepository,
) : GiviViewModel() {

	private val promoResultFlow = MutableStateFlow(noSubmissionPromoResult())
	val promoResult = promoResultFlow.asStateFlow()

	/**
	 * Package ids chosen by the caller, read only when a successful response is turned into a
	 * status.
	 */
	private val packageIds = MutableStateFlow<List<Long>>(listOf())

	/**
	 * Form id sent with every request; it stays 0 until setForm is called.
	 */
	private var form: Long = 0L

	fun validatePromoCode(code: String, delay: Boolean = false) {
		// Ignores the call while loading is true; a null loading value still lets it run.
		if (loading.value == true) return

		viewModelScope.launch(Dispatchers.IO) {
			val request = PromoValidationRequest(form, code)

			startLoading()
			if (delay) delay(500)
			validatePromoCodeImpl(request)
			stopLoading()
		}
	}

	fun setPackageIds(list: List<Long>) = packageIds.update { list }

	fun setForm(form: Long) {
		this.form = form
	}

	// region impl
	private suspend fun validatePromoCodeImpl(request: PromoValidationRequest) {
		val response = repository.validatePromoCode(request)
		var promo: PromoCode? = null

		val status = when (response) {
			is RESTResponse.Success -> {
				promo = response.data.promoCode
				when {
					// Expiry is checked before packages. When dates is null the test becomes null
					// == false, which is false, so a code without dates never counts as expired.
					response.data.promoCode.dates?.contains(now()) == false -> {
						ApplyPromoResult.Status.EXPIRED
					}
					!packageIds.value.containsCondition { it in response.data.promoCode.packages } -> {
						ApplyPromoResult.Status.NO_PACKAGES
					}
					else -> ApplyPromoResult.Status.VALID
				}
			}
			else -> ApplyPromoResult.Status.INVALID
		}
		// promo is only set on Success, so INVALID results carry a null code.
		promoResultFlow.update { ApplyPromoResult(promo, status) }
	}
	// endregion

	class Factory(
		private val repository: PromoCodeRepository,
	) : ViewModelProvider.Factory {
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			return if (modelClass.isAssignableFrom(PromoCodeViewModel::class.java)) {
				PromoCodeViewModel(repository) as T
			} else {
				throw IllegalArgumentException("ViewModel Not Found")
			}
		}
	}
}
