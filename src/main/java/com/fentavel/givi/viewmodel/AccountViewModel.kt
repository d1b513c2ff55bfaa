/*
 * Runs account actions (password reset, login, loading account data, setting a password) as
 * coroutines on the IO dispatcher, each wrapped in startLoading/stopLoading from GiviViewModel.
 * Each repository result is passed to onSuccessfulAPIResponse with a block that reads the
 * response. Successful login and account-data responses are published through read-only
 * StateFlows, and error responses go to postError. A login first loads the account data, then
 * publishes the login response. Setting a password ends by starting a login with the same email
 * and password.
 */
package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.fentavel.givi.repository.interfaces.AccountRepository
import com.fentavel.givi.repository.requestResponse.authentication.AccountDataRequest
import com.fentavel.givi.repository.requestResponse.authentication.AccountDataResponse
import com.fentavel.givi.repository.requestResponse.authentication.CreatePasswordRequest
import com.fentavel.givi.repository.requestResponse.authentication.CreatePasswordResponse
import com.fentavel.givi.repository.requestResponse.authentication.LoginRequest
import com.fentavel.givi.repository.requestResponse.authentication.LoginResponse
import com.fentavel.givi.repository.requestResponse.authentication.ResetPasswordRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AccountViewModel(private val repository: AccountRepository) : GiviViewModel() {

    /**
     * Stays null until the first successful login, then holds only the latest success.
     */
    private val loginResponseFlow = MutableStateFlow<LoginResponse.Success?>(null)
    val loginResponse: StateFlow<LoginResponse.Success?> = loginResponseFlow.asStateFlow()

    private val accountDataFlow = MutableStateFlow<AccountDataResponse.Success?>(null)
    val accountData: StateFlow<AccountDataResponse.Success?> = accountDataFlow.asStateFlow()

    /**
     * Each flag starts true because nothing is pending. It turns false just before a new value is
     * published, and back to true when the screen calls the matching handle method. Since a
     * StateFlow gives its current value to every new collector, the flag tells a fresh value apart
     * from one already acted on.
     */
    var loginHandled = true
        private set
    var accountDataHandled = true
        private set
    var createPasswordHandled = true
        private set

    fun resetPassword(email: String, afterRequest: () -> Unit) {
        val request = ResetPasswordRequest(email)
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            resetPasswordImpl(request)
            // The callback runs on the IO coroutine and before stopLoading. loadAccountData calls
            // its callback after stopLoading instead.
            afterRequest()
            stopLoading()
        }
    }

    private suspend fun resetPasswordImpl(request: ResetPasswordRequest) {
        onSuccessfulAPIResponse(repository.resetPassword(request)) { response ->
            // Nothing to do with the response
        }
    }

    // region Login
    fun userPassLogin(email: String, password: String) = login(LoginRequest.UserPass(email, password))

    fun googleLogin(request: LoginRequest.Google) = login(request)

    fun facebookLogin(request: LoginRequest.Facebook) = login(request)

    private fun login(request: LoginRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            loginImpl(request)
            stopLoading()
        }
    }

    private suspend fun loginImpl(request: LoginRequest) {
        onSuccessfulAPIResponse(repository.login(request)) { response ->
            when (response) {
                is LoginResponse.Success -> {
                    // The account data is fetched before the login response is published. This
                    // way, collectors of loginResponse can already find accountData filled in when
                    // that fetch succeeded. handleAccountData then marks that data as handled, so
                    // it does not also count as a separate pending account-data result.
                    loadAccountDataImpl(response.account.id)
                    handleAccountData()
                    // The flag is cleared before the update, so a collector woken by the new value
                    // already sees it as unhandled.
                    loginHandled = false
                    loginResponseFlow.update { response }
                }
                is LoginResponse.Error -> postError(response.error)
            }
        }
    }

    fun handleLogin() { loginHandled = true }
    // endregion

    // region Account Data
    fun loadAccountData(account: Long, afterRequest: () -> Unit = {}) {
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            loadAccountDataImpl(account)
            stopLoading()
            afterRequest()
        }
    }

    private suspend fun loadAccountDataImpl(account: Long) {
        val request = AccountDataRequest(account)
        onSuccessfulAPIResponse(repository.loadAccountDetails(request)) { response ->
            when (response) {
                is AccountDataResponse.Success -> {
                    // The same order as in login is kept here: the flag is cleared first, then the
                    // value is published.
                    accountDataHandled = false
                    accountDataFlow.update { response }
                }
                is AccountDataResponse.Error -> postError(response.error)
            }
        }
    }

    fun handleAccountData() { accountDataHandled = true }
    // endregion

    // region Create Password
    fun setPassword(accountId: Long, email: String, password: String, resetToken: String) {
        // afterRequest is not offered here. Callers follow the result through the login flows,
        // because success leads on to a login.
        viewModelScope.launch(Dispatchers.IO) {
            startLoading()
            setPasswordImpl(accountId, email, password, resetToken)
            stopLoading()
        }
    }

    private suspend fun setPasswordImpl(accountId: Long, email: String, password: String, resetToken: String) {
        // The email is not part of this request. It is kept only for the login that follows
        // success.
        val request = CreatePasswordRequest(accountId, password, resetToken)
        onSuccessfulAPIResponse(repository.createPassword(request)) { response ->
            when (response) {
                is CreatePasswordResponse.Success -> userPassLogin(email, password)
                is CreatePasswordResponse.Error -> postError(response.error)
            }
        }
    }

    fun handleCreatePassword() { createPasswordHandled = true }
    // endregion

    class Factory(private val repository: AccountRepository) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast") // The ViewModel.Factory interface doesn't allow knowing the type
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only AccountViewModel or one of its supertypes is accepted. Any other requested
            // class causes an IllegalArgumentException.
            if (modelClass.isAssignableFrom(AccountViewModel::class.java)) return AccountViewModel(repository) as T
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
