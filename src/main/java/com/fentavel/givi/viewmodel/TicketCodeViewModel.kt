/*
 * Holds the state for entering and checking a ticket code. Text-field edits go through
 * updateTicketCode, which stores the text and clears any shown error. checkTicketCode sends a code
 * to the repository on the IO dispatcher, with loading switched on around the call. On success it
 * clears the error and passes the response to the caller's callback; on an API error it publishes
 * that error's message instead. The nested Factory builds the view model around a given
 * repository.
 */
package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.givi.repository.interfaces.TicketCodeInterface
import com.fentavel.givi.repository.requestResponse.search.TicketCodeRequest
import com.fentavel.givi.repository.requestResponse.search.TicketCodeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TicketCodeViewModel(private val repository: TicketCodeInterface) : GiviViewModel() {

    // The ticket code text field value
    private val ticketCodeFlow = MutableStateFlow("")
    val ticketCode: StateFlow<String> = ticketCodeFlow.asStateFlow()

    // The ticket code error message, cleared on edit.
    internal val ticketCodeErrorFlow = MutableStateFlow("")
    val ticketCodeError: StateFlow<String> = ticketCodeErrorFlow.asStateFlow()

    /**
     * Clearing here means an old error never stays beside newly typed text.
     */
    fun updateTicketCode(code: String) {
        ticketCodeFlow.value = code
        ticketCodeErrorFlow.value = ""
    }

    /**
     * Sends the code passed in, not the value held in ticketCode.
     */
    fun checkTicketCode(code: String, onSuccess: (response: TicketCodeResponse.Success) -> Unit) {
        val request = TicketCodeRequest(code)

        startLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.testTicketCode(request)
            // Loading stops before the response is inspected, so it ends for success and error
            // alike.
            stopLoading()

            onSuccessfulAPIResponse(response) {
                when (it) {
                    is TicketCodeResponse.Success -> {
                        ticketCodeErrorFlow.value = ""
                        onSuccess(it)
                    }
                    is TicketCodeResponse.Error -> {
                        ticketCodeErrorFlow.value = it.apiError.errorMessage
                    }
                }
            }
        }
    }

    class Factory(private val repository: TicketCodeInterface) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(TicketCodeViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST") // Class.isAssignableFrom does the checking
                return TicketCodeViewModel(repository) as T
            }
            // A request for any class that TicketCodeViewModel cannot be assigned to fails here.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
