/*
 * Runs Facebook and Google sign-in for a screen and exposes each outcome as a nullable StateFlow,
 * where null means no usable login and a failure also goes through postError. Facebook results
 * arrive through the LoginManager callback registered in init with this instance's
 * callbackManager, which facebookLogin also passes to the login call. A Facebook success then
 * fetches the profile with a Graph request before any state is published. Google results are
 * pushed in by the caller through handleGoogleSignInResult, and the two request builders turn a
 * published account or profile into a LoginRequest.
 */
package com.fentavel.givi.func

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.fentavel.androidcore.api.APIError
import com.fentavel.givi.repository.requestResponse.authentication.LoginRequest
import com.fentavel.givi.viewmodel.GiviViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SocialSignInViewModel(
    context: Context
) : GiviViewModel() {
    /**
     * True at start; false only from the moment a login state is published until handleSocial or a
     * later Facebook success sets it back to true.
     */
    var socialHandled = true
        private set

    private val callbackManager = CallbackManager.Factory.create()

    private val facebookLoginStateFlow = MutableStateFlow<FacebookLoginState?>(null)
    val facebookLoginState = facebookLoginStateFlow.asStateFlow()

    private val googleLoginStateFlow = MutableStateFlow<GoogleLoginState?>(null)
    val googleLoginState = googleLoginStateFlow.asStateFlow()

    /**
     * Checked once at construction; any exception from the availability check counts as
     * unavailable.
     */
    val isGoogleSignInAvailable =
        try {
            GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        } catch (_: Exception) {
            false
        }

    init {
        socialHandled = true
        try {
            LoginManager.getInstance()
                .registerCallback(
                    callbackManager,
                    object : FacebookCallback<LoginResult> {
                        override fun onCancel() {
                            facebookLoginStateFlow.update { null }
                        }

                        // The error is posted only when the exception has a localized message, but
                        // the state is cleared either way.
                        override fun onError(error: FacebookException) {
                            error.localizedMessage?.let { postError(APIError(it)) }
                            facebookLoginStateFlow.update { null }
                        }

                        // The flag is reset first because the state is published later, only after
                        // the asynchronous profile request in afterFacebookLogin returns valid
                        // data.
                        override fun onSuccess(result: LoginResult) {
                            socialHandled = true
                            afterFacebookLogin(result)
                        }
                    }
                )
        } catch (_: Exception) {
        }
    }

    fun handleSocial() {
        socialHandled = true
    }

    fun facebookLogin(
        context: Context
    ) {
        // If the context does not lead to a ComponentActivity, no login starts and no state
        // changes.
        activityRegistryOwner(context)?.let {
            LoginManager.getInstance().logInWithReadPermissions(
                it,
                callbackManager,
                listOf("email")
            )
        }
    }

    // Unwraps context wrappers until the hosting activity is found
    private fun activityRegistryOwner(context: Context): ActivityResultRegistryOwner? =
        when (context) {
            is ComponentActivity -> context
            is ContextWrapper -> activityRegistryOwner(context.baseContext)
            else -> null
        }

    private fun afterFacebookLogin(
        result: LoginResult
    ) {
        val graphRequest =
            GraphRequest
                .newMeRequest(
                    result.accessToken
                ) { jsonObject, _ ->
                    val success =
                        jsonObject?.let { json ->
                            FacebookData.from(json)?.let { data ->
                                if (data.email.isNotBlank() && data.id.isNotBlank()) {
                                    socialHandled = false
                                    facebookLoginStateFlow.update {
                                        // The token is taken from the login's access token, not
                                        // from the profile JSON.
                                        FacebookLoginState(data.copy(token = result.accessToken.token))
                                    }
                                    true
                                } else {
                                    facebookLoginStateFlow.update { null }
                                    postError(APIError("An error has occurred while attempting to log you in through Facebook. Please check your app permissions and try again."))
                                    // Returns true even on this failure so that the check below
                                    // does not post the same error a second time.
                                    true
                                }
                            }
                        } ?: false
                    // Reached only when the response JSON is null or FacebookData.from cannot
                    // build data from it.
                    if (!success) {
                        facebookLoginStateFlow.update { null }
                        postError(APIError("An error has occurred while attempting to log you in through Facebook. Please check your app permissions and try again."))
                    }
                }.apply {
                    parameters =
                        Bundle().apply {
                            putString(
                                "fields",
                                "id, first_name, last_name, email, permissions, location"
                            )
                        }
                }
        // Returns at once; the callback above runs when the response arrives, so the state flow is
        // updated later.
        graphRequest.executeAsync()
    }

    fun handleGoogleSignInResult(
        completedTask: Task<GoogleSignInAccount>
    ) {
        try {
            // getResult throws the ApiException held by a failed task, and the catch below turns
            // it into a cleared state and an error.
            val googleSignInAccount = completedTask.getResult(ApiException::class.java)
            if (googleSignInAccount == null) {
                googleLoginStateFlow.update { null }
                postError(APIError("An error has occurred signing you in to your Google account. Please try again."))
            } else {
                socialHandled = false
                googleLoginStateFlow.update { GoogleLoginState(googleSignInAccount) }
            }
        } catch (_: ApiException) {
            googleLoginStateFlow.update { null }
            postError(APIError("An error has occurred signing you in to your Google account. Please try again."))
        }
    }

    /**
     * Missing Google account fields become empty strings rather than nulls.
     */
    fun getGoogleLoginRequest(
        account: GoogleSignInAccount
    ) = LoginRequest.Google(
        email = account.email.orEmpty(),
        userId = account.id.orEmpty(),
        token = account.idToken.orEmpty(),
        name = account.displayName.orEmpty()
    )

    fun getFacebookLoginRequest(
        data: FacebookData
    ) = LoginRequest.Facebook(
        email = data.email,
        firstName = data.firstName,
        lastName = data.lastname,
        userId = data.id,
        token = data.token,
        permissions = data.permissions
    )

    /**
     * Unregisters the callback added in init, so LoginManager stops delivering results through
     * this view model's callbackManager.
     */
    override fun onCleared() {
        super.onCleared()
        LoginManager
            .getInstance()
            .unregisterCallback(
                callbackManager
            )
    }

    /**
     * Needed because the view model takes a Context; asking for any class not assignable from
     * SocialSignInViewModel throws IllegalArgumentException.
     */
    class Factory(
        private val context: Context
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            modelClass: Class<T>
        ): T =
            if (modelClass.isAssignableFrom(SocialSignInViewModel::class.java)) {
                SocialSignInViewModel(context) as T
            } else {
                throw IllegalArgumentException("ViewModel Not Found")
            }
    }
}
