/*
 * Sends an account-deletion request on the IO dispatcher and exposes the outcome as a state flow,
 * with loading and error state taken from GiviViewModel. The flow starts as null. A deletion
 * response from either a success body or an error body replaces that value. Any other error goes
 * to the shared error list instead.
 */
package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.interfaces.AccountDeletionRepository
import com.fentavel.givi.repository.requestResponse.authentication.DeleteAccountRequest
import com.fentavel.givi.repository.requestResponse.authentication.DeleteAccountResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DeleteAccountViewModel(
  private val repository: AccountDeletionRepository
) : GiviViewModel() {

  /**
   * Stays null until a request yields a deletion response; each later result overwrites the
   * previous one.
   */
  private val deleteAccountResponseFlow = MutableStateFlow<DeleteAccountResponse?>(null)
  val deleteAccountResponse: StateFlow<DeleteAccountResponse?> = deleteAccountResponseFlow.asStateFlow()

  fun deleteAccount(account: Long) {
    val deleteAccountRequest = DeleteAccountRequest(
      account
    )

    // Loading is raised before the launch and cleared as soon as the repository returns, whatever
    // the outcome.
    startLoading()

    viewModelScope.launch(Dispatchers.IO) {
      val httpResponse = repository.deleteAccount(deleteAccountRequest)
      stopLoading()
      if (httpResponse is RESTResponse.Success) {
        deleteAccountResponseFlow.value = httpResponse.data
      } else if (httpResponse is RESTResponse.Error) {
        // An error body that parses as a deletion response is published instead of a generic error
        val data: Any? = httpResponse.errorData
        if(data is DeleteAccountResponse) deleteAccountResponseFlow.value = data
        else postError(httpResponse.error)
      }
    }
  }
  class Factory(
    private val repository: AccountDeletionRepository
  ) : ViewModelProvider.Factory {
    /**
     * The cast holds because this branch is taken only when the requested class accepts a
     * DeleteAccountViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      with(modelClass) {
        return when {
          isAssignableFrom(DeleteAccountViewModel::class.java) -> DeleteAccountViewModel(
              repository = repository
          ) as T
          else -> throw IllegalArgumentException("ViewModel Not Found")
        }
      }
    }
  }
}
