/*
 * Keeps the stored payment methods of one account as observable state and adds new ones through a
 * PaymentMethodsRepository. A load runs on an IO coroutine and replaces the whole list on success
 * or posts the error. paymentInfos and getPaymentMethod both read from that single list. A submit
 * saves a method and gives the response to a caller-supplied callback without reloading the list,
 * and both operations call startLoading before the repository and stopLoading after it.
 */
package com.fentavel.givi.auction.paymentMethod.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.givi.auction.registration.bridge.PaymentBilling
import com.fentavel.givi.auction.registration.bridge.toStoredPaymentInfo
import com.fentavel.givi.repository.interfaces.PaymentMethodsRepository
import com.fentavel.givi.repository.requestResponse.paymentMethdos.CreatePaymentMethodRequest
import com.fentavel.givi.repository.requestResponse.paymentMethdos.CreatePaymentMethodResponse
import com.fentavel.givi.repository.requestResponse.paymentMethdos.PaymentMethodsRequest
import com.fentavel.givi.repository.requestResponse.paymentMethdos.PaymentMethodsResponse
import com.fentavel.givi.viewmodel.GiviViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for managing payment methods.
 *
 * @property repository The repository for accessing payment method data.
 */
class PaymentMethodsViewModel(private val repository: PaymentMethodsRepository) : GiviViewModel() {

    /**
     * Starts empty, so getPaymentMethod returns null and paymentInfos emits an empty list until a
     * load succeeds.
     */
    private val paymentMethodsFlow = MutableStateFlow<List<PaymentBilling>>(emptyList())
    /**
     * Read-only view, so only this class can replace the list.
     */
    val paymentMethods: StateFlow<List<PaymentBilling>> = paymentMethodsFlow.asStateFlow()

    /**
     * Information on all available stored payment options. Excludes any that cannot be converted to stored payment info
     * */
    val paymentInfos =
        paymentMethods.map { paymentMethods ->
            paymentMethods.mapNotNull { it.paymentMethod.toStoredPaymentInfo() }
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyList()
        )

    /**
     * Retrieves the PaymentBilling associated with the provided payment method id. Returns null if not found
     * */
    fun getPaymentMethod(id: Long) = paymentMethods.value.firstOrNull { it.paymentMethod.id == id }

    /**
     * Loads the payment methods for the account with the provided id
     * */
    fun loadPaymentMethods(account: Long) {
        val request = PaymentMethodsRequest(account)
        // The request is built on the caller's thread, and the repository call runs on the IO
        // dispatcher in the ViewModel's scope.
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            loadPaymentMethodsImpl(request)
            stopLoading()
        }
    }

    /**
     * Submits a new payment method associated to the account with id provided
     * */
    internal fun submitPaymentMethod(
        account: Long,
        paymentMethod: PaymentInfo,
        billing: Contact,
        afterPaymentSubmitted: (CreatePaymentMethodResponse) -> Unit
    ) {
        val request = CreatePaymentMethodRequest(account, paymentMethod, billing)

        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            submitPaymentMethodImpl(request, afterPaymentSubmitted)
            stopLoading()
        }
    }

    private suspend fun loadPaymentMethodsImpl(request: PaymentMethodsRequest) {
        val response = repository.loadPaymentMethods(request)

        // The block receives the parsed response as its receiver, which is copied to a local name
        // so the when can match on its subtype.
        response.onSuccessfulAPIResponse { val paymentResponse = this
            when (paymentResponse) {
                is PaymentMethodsResponse.Success -> {
                    with(paymentResponse) {
                        // Replaces the list rather than merging, so loading account 7 after
                        // account 3 leaves only account 7's methods.
                        paymentMethodsFlow.update { paymentResponse.methods }
                    }
                }
                is PaymentMethodsResponse.Error -> {
                    with(paymentResponse) {
                        // An error result leaves the current list as it was.
                        postError(paymentResponse.error)
                    }
                }
            }
        }
    }

    private suspend fun submitPaymentMethodImpl(
        request: CreatePaymentMethodRequest,
        afterPaymentSubmitted: (CreatePaymentMethodResponse) -> Unit
    ) {
        val response = repository.savePaymentMethod(request)
        // The callback is called from inside the IO coroutine. paymentMethodsFlow is not updated
        // here, so a caller that needs the new method in the list must call loadPaymentMethods
        // again.
        response.onSuccessfulLegacyResponse {
            afterPaymentSubmitted(this)
        }
    }

    /**
     * A [ViewModelProvider.Factory] for creating instances of [PaymentMethodsViewModel].
     *
     * @property repository The repository for accessing payment method data.
     */
    class Factory(
        private val repository: PaymentMethodsRepository
    ) : ViewModelProvider.Factory {

        /**
         * The cast cannot be checked at runtime because T is erased, which is why the warning is
         * suppressed.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts PaymentMethodsViewModel or any supertype of it, such as ViewModel, because
            // the test asks whether modelClass can hold this class.
            if (modelClass.isAssignableFrom(PaymentMethodsViewModel::class.java)) {
                return PaymentMethodsViewModel(repository) as T
            }

            // Any class that fails the check above ends here with an IllegalArgumentException.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
