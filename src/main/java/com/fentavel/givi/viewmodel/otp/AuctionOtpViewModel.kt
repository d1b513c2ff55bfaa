/*
 * Wraps an email, or an email plus an auction id, into a request and sends it to the repository in
 * a viewModelScope coroutine on the IO dispatcher. Each lookup calls startLoading first. It then
 * passes the response to the inherited onSuccessfulAPIResponse with a block that calls stopLoading
 * and then the caller's callback. The nested Factory supplies the repository when a
 * ViewModelProvider builds this class.
 */
package com.fentavel.givi.viewmodel.otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.givi.repository.interfaces.AuctionOtpCodeRepository
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus
import com.fentavel.givi.repository.requestResponse.auction.TicketStatusRequest
import com.fentavel.givi.repository.requestResponse.auction.otp.FindAccount
import com.fentavel.givi.repository.requestResponse.auction.otp.FindAccountResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuctionOtpViewModel(private val repository: AuctionOtpCodeRepository) :
        OtpViewModel(repository) {

    /**
     * Needed because the default provider factory can only build view models with no-argument
     * constructors.
     */
    class Factory(private val repository: AuctionOtpCodeRepository) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A request for a supertype such as OtpViewModel also passes this check and yields an
            // AuctionOtpViewModel.
            if (modelClass.isAssignableFrom(AuctionOtpViewModel::class.java)) {
                return AuctionOtpViewModel(repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }

    //Looks up the account by email alone.
    fun findTicket(email: String, onAccountFound: (accountResponse: FindAccountResponse) -> Unit) {
        val account = FindAccount(email)

        viewModelScope.launch(Dispatchers.IO) {
            startLoading()

            val response = repository.findAccount(account)
            // stopLoading and onAccountFound run only if onSuccessfulAPIResponse invokes this
            // block.
            onSuccessfulAPIResponse(response) {
                stopLoading()
                onAccountFound(it)
            }
        }
    }

    //Pertains to a specific auction.
    fun findTicketForEvent(email: String, auction: Long, onAccountFound: (status: TicketStatus) -> Unit) {
        val ticketRequest = TicketStatusRequest(email, auction)

        viewModelScope.launch(Dispatchers.IO) {
            startLoading()

            // The auction id travels with the email, so the result is a TicketStatus rather than a
            // FindAccountResponse.
            val response = repository.findAccountForEvent(ticketRequest)
            onSuccessfulAPIResponse(response) {
                stopLoading()
                onAccountFound(it)
            }
        }
    }
}
