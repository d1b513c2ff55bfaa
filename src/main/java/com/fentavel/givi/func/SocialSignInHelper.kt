/*
 * Runs Facebook and Google sign-in for an Activity and reports the outcome to an
 * OnSocialLoginListener as a provider name plus a string map, or as an error message. The host
 * must call setUpFacebook and, when it returns true, setUpGoogle before the click handlers, and
 * must forward its onActivityResult here. A click first checks for an existing session and offers
 * a continue/logout/cancel dialog; otherwise it starts the provider's login flow. Google results
 * come back through onActivityResult with G_SIGN_IN, while Facebook results pass through the
 * CallbackManager and a Graph "me" request before the listener is called.
 */
package com.fentavel.givi.func

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.fentavel.givi.singleton.SocialHelper

/**
 * This helper class handles the sign in logic for Facebook/Google
 *
 * Reports the results of logging in with Facebook/Google through OnSocialLoginListener
 */
class SocialSignInHelper(private val activity: Activity, private val mListener: OnSocialLoginListener) {
    /**
     * Assigned only in setUpFacebook; onActivityResult for any request code other than G_SIGN_IN
     * and handleFacebookClick with no token read these lateinit fields, so calling them before
     * setup throws UninitializedPropertyAccessException.
     */
    private lateinit var callbackManager: CallbackManager
    private lateinit var loginManager: LoginManager
    /**
     * Assigned only when setUpGoogle finds Play services available, so handleGoogleClick without a
     * cached account and googleLogout depend on that branch having run.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient

    /**
     * Holds the result of the latest setUpGoogle call; callers can read it but only this class
     * sets it.
     */
    var googleEnabled: Boolean = false
        private set

    /**
     * Inserted into onActivityResult in Activity to handle callbacks from Social Sign in API's
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only code 9001 is treated as Google; every other request code, including ones the
        // Activity uses for its own purposes, is handed to Facebook's callback manager.
        if (requestCode == G_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGSignIn(task)
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * signingType is "google" or "facebook" as passed by the sign-in handlers below.
     */
    interface OnSocialLoginListener {
        fun onSocialLogin(signingType: String, parameters: HashMap<String, String>)
        fun onError(error: String)
    }

    /**
     * Set up facebook callbacks
     */
    fun setUpFacebook() {
        callbackManager = CallbackManager.Factory.create()
        loginManager = LoginManager.getInstance()

        // Binds login results to callbackManager, so a loginManager.logIn result reaches onSuccess
        // only after onActivityResult forwards it; cancel and error are ignored and the listener
        // hears nothing.
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult>{
            override fun onSuccess(result: LoginResult) {
                handleFacebookSignIn(result.accessToken)
            }
            override fun onCancel() { }
            override fun onError(error: FacebookException) { }
        })
    }

    /**
     * Set up google sign in if possible
     * @return whether or not Google sign in can be used
     */
    fun setUpGoogle() : Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()

        return if(googleApiAvailability.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
            googleEnabled = false
            false
        } else {
            // Configure and build the Google Sign In Client
            val gso: GoogleSignInOptions =
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                            .build()

            mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
            googleEnabled = true
            true
        }
    }

    /**
     * All three buttons call the same lambda with their button id, and the dialog is shown before
     * being returned.
     */
    private fun buildSignedInDialog(name: String, function: (DialogInterface, Int) -> Unit): AlertDialog {
        return AlertDialog.Builder(activity)
                .setMessage("Logged in as: $name")
                .setPositiveButton("CONTINUE") {dialog, id -> function(dialog, id)}
                .setNegativeButton("LOGOUT"){dialog, id -> function(dialog, id)}
                .setNeutralButton("CANCEL"){dialog, id -> function(dialog, id)}
                .show()
    }

    /**
     * Handle google click functionality. If sign in exists then the sign in info will be prompted
     */
    fun handleGoogleClick() {
        val account : GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(activity)

        if (account != null) {
            // A cached account skips the sign-in UI: CONTINUE reports it directly, LOGOUT signs
            // out, and CANCEL (the neutral button) only dismisses.
            buildSignedInDialog(account.displayName ?: "") { dialog, id ->
                when (id) {
                    AlertDialog.BUTTON_NEGATIVE -> googleLogout()
                    AlertDialog.BUTTON_POSITIVE -> handleGoogleSignIn(account)
                }

                dialog.dismiss()
            }
        } else {
            // The chosen account returns via onActivityResult with G_SIGN_IN and then
            // handleGSignIn.
            val signInIntent : Intent = mGoogleSignInClient.signInIntent
            activity.startActivityForResult(signInIntent, G_SIGN_IN)
        }
    }

    /**
     * Handle facebook click functionality. If sign in exists then the sign in info will be prompted
     */
    fun handleFacebookClick() {
        val token = AccessToken.getCurrentAccessToken()
        if (token != null) {
            val profile = Profile.getCurrentProfile()

            // A token without a cached profile reports an error and neither shows the dialog nor
            // starts a new login.
            if(profile == null){
                mListener.onError("There was a problem loading the profile")
                return
            }

            buildSignedInDialog(profile.name ?: "") { dialog, id ->
                when (id) {
                    AlertDialog.BUTTON_NEGATIVE -> fbLogout()
                    AlertDialog.BUTTON_POSITIVE -> handleFacebookSignIn(token)
                }

                dialog.dismiss()
            }
        } else {
            // Asks only for the email permission; success arrives through the callback registered
            // in setUpFacebook.
            loginManager.logIn(activity, listOf("email"))
        }
    }

    // FACEBOOK
    private fun fbLogout() {
        // Uses the shared LoginManager rather than the loginManager field, so it does not depend
        // on setUpFacebook.
        LoginManager.getInstance().logOut()
    }

    // GOOGLE
    private fun googleLogout() {
        // The returned Task is not observed, so sign-out completion and failure go unreported.
        mGoogleSignInClient.signOut()
    }

    private fun handleGSignIn(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed task's ApiException, which the catch turns into the same
            // error message as a null account.
            val acct: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
            if (acct != null) {
                handleGoogleSignIn(acct)
            } else {
                mListener.onError("An error has occurred signing you in to your Google account. Please try again.")
            }
        } catch (e: ApiException) {
            mListener.onError("An error has occurred signing you in to your Google account. Please try again.")
        }
    }

    /**
     * Missing email, id, ID token or name are sent as empty strings rather than omitting the key.
     */
    private fun handleGoogleSignIn(account: GoogleSignInAccount) {
        val params: HashMap<String, String> = HashMap()
        params["email"] = account.email ?: ""
        params["userId"] = account.id ?: ""
        params["token"] = account.idToken ?: ""
        params["name"] = account.displayName ?: ""
        params["g_signin"] = "1"
        mListener.onSocialLogin("google", params)
    }

    private fun handleFacebookSignIn(accessToken: AccessToken) {
        // The lambda runs when the asynchronous Graph request completes, not during this call.
        val request = GraphRequest.newMeRequest(
                accessToken
        ) { me, response ->

            val facebookData : Bundle? = SocialHelper.getInstance().getFacebookData(me)

            when {
                facebookData != null -> {
                    val email: String? = facebookData.getString("email")
                    val facebookId: String? = facebookData.getString("idFacebook")
                    val permissions: String? = facebookData.getString("permissions")
                    val firstName: String? = facebookData.getString("first_name")
                    val lastName: String? = facebookData.getString("last_name")

                    // Email and Facebook id must both be present and non-empty; names and
                    // permissions may be absent and default to empty strings.
                    if (email != null && email.isNotEmpty() && facebookId != null && facebookId.isNotEmpty()) {

                        val params : HashMap<String, String> = HashMap()
                        params.clear()
                        params["email"] = email
                        params["firstName"] = firstName ?: ""
                        params["lastName"] = lastName ?: ""
                        params["userId"] = facebookId
                        params["fb_signin"] = "1"
                        params["token"] = accessToken.token
                        params["permissions"] = permissions ?: ""
                        mListener.onSocialLogin("facebook", params)
                    } else {
                        mListener.onError("An error has occurred while attempting to log you in through Facebook. Please check your app permissions and try again.")
                    }
                }
                else -> {
                    mListener.onError("An error has occurred while attempting to log you in through Facebook. Please check your app permissions and try again.")
                }
            }
        }

        val parameters = Bundle()
        // Limits the Graph response to these fields; location is requested but not copied into the
        // listener parameters.
        parameters.putString("fields", "id, first_name, last_name, email, permissions, location")
        request.parameters = parameters
        request.executeAsync()
    }

    companion object {
        /**
         * Request code used both to launch the Google sign-in activity and to recognise its
         * result.
         */
        const val G_SIGN_IN = 9001
    }
}
