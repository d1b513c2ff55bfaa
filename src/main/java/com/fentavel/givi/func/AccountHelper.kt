/*
 * Drives sign-in and sign-up for an activity by posting form parameters through Volley to account
 * endpoints, saving the returned token and account into the single Realm Session object, and
 * reporting the outcome through AccountHelperInterface. socialLoginOrRegister first asks
 * determineIfAccountExists whether the email is known, then branches to processLogin or
 * processCreateAccount with the same parameters. After a password login or sign-up with
 * usesBiometrics set, it may offer to keep the password behind a biometric prompt;
 * requestScanForDecrypt later reads it back and re-enters processLogin with fingerprintLogin set.
 * All three requests carry TAG so clean() can cancel them, and each response listener does nothing
 * once the activity is no longer active.
 */
package com.fentavel.givi.func

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.givi.activity.CreateAccountActivity
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.model.LoginCheck
import com.fentavel.givi.model.Session
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.singleton.FirebaseReporter
import com.fentavel.givi.singleton.NetRequest
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import javax.crypto.Cipher

/**
 * An account helper to handle logins and account creation.
 */
class AccountHelper @JvmOverloads constructor(private val activity: BaseActivity, private val helperInterface: AccountHelperInterface, private val usesBiometrics: Boolean = false) {

    /**
     * The activity is cast to FragmentActivity, so a BaseActivity that is not one fails here with
     * a ClassCastException when the helper is built.
     */
    private val cryptoHelper: CryptoHelper = CryptoHelper(activity as FragmentActivity)
    /**
     * Nullable so clean() can drop it; after that, every addToRequestQueue call below is skipped
     * through the safe call and no request is sent.
     */
    private var netRequest: NetRequest? = NetRequest.getInstance(activity.applicationContext)

    /**
     * Becomes true when the email check or a login succeeds, and false after a failed check, a
     * parse error in the check, or a successful account creation; only this class writes it.
     */
    var accountExists = false
        private set

    /**
     * Records which cipher mode initializeCipher last prepared, true for encrypt and false for
     * decrypt.
     */
    private var encrypting = false
    /**
     * True while a login runs on credentials decrypted after a biometric scan; processLogin then
     * skips the enable offer, and onError resets it.
     */
    private var fingerprintLogin = false

    /**
     * Callbacks to the owning screen; onAccountProcessed(false) comes only from
     * socialLoginOrRegister rejecting its input, and shouldShowLoading only before a biometric
     * re-login request.
     */
    interface AccountHelperInterface {
        fun onError(error: String)
        fun onAccountProcessed(success: Boolean)
        fun shouldShowLoading()
    }
    /**
     * Receives the parsed result of determineIfAccountExists, whether it found an account or only
     * error strings.
     */
    interface EmailCheckInterface {
        fun onEmailChecked(account: LoginCheck)
    }

    /**
     * Handles Facebook and Google authentication.
     */
    fun socialLoginOrRegister(signInType: String, parameters: HashMap<String, String>) {
        // Password sign-in and a missing or empty email are rejected at once with no network
        // request; this check also backs the non-null assertion below.
        if (signInType == USERPASS || !parameters.containsKey("email") || parameters["email"].isNullOrEmpty()) {
            helperInterface.onAccountProcessed(false)
            return
        }

        determineIfAccountExists(parameters["email"]!!, object : EmailCheckInterface {
            override fun onEmailChecked(account: LoginCheck) {
                // An accountId of 0 is taken as no existing account, so the user is signed up; any
                // other id logs in.
                if (account.accountId == 0L) {
                    processCreateAccount(signInType, parameters)
                } else {
                    processLogin(signInType, parameters)
                }
            }
        })
    }

    /**
     * Check to see if an account exists that matches the supplied email.
     */
    fun determineIfAccountExists(email: String, listener: EmailCheckInterface) {
        val requestURL = DataRequestQueue.getInstance().environmentUrl + "/account/login/?"
        // Filled only when Volley calls getParams, which captures this map together with the
        // email.
        val params: MutableMap<String, String> = HashMap()
        val responseListener = Response.Listener<String> { response ->
            if (activity.active) {
                try {
                    val resultAccount: LoginCheck
                    val loginReply = JSONObject(response)

                    // Both a true success flag and a non-null accountId are needed; otherwise the
                    // errors array is read, and if it is absent getJSONArray throws, so the catch
                    // below runs and the listener is never called.
                    if (loginReply.getBoolean("success") && !loginReply.isNull("accountId")) {
                        resultAccount = LoginCheck(account = loginReply.getLong("accountId"), firstName = loginReply.getString("firstName"), lastName = loginReply.getString("lastName"))
                        resultAccount.email = email
                        accountExists = true
                    } else {
                        val arrErrors: MutableList<String> = ArrayList()
                        val jsonArrErrors = loginReply.getJSONArray("errors")
                        val count = jsonArrErrors.length()
                        for (i in 0 until count) {
                            arrErrors.add(jsonArrErrors.getString(i))
                        }
                        resultAccount = LoginCheck(err = arrErrors)
                        resultAccount.email = email
                        accountExists = false
                    }
                    // Called for both outcomes, found or not; a JSON failure goes to onError
                    // instead.
                    listener.onEmailChecked(resultAccount)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    accountExists = false
                    onError("An error has occurred. Please try again.")
                }
            }
        }

        // Network failures go to the activity's default error listener, not to the response
        // listener or this class's onError.
        val postRequest: StringRequest = object : StringRequest(
                Method.POST,
                requestURL,
                responseListener,
                activity.defaultNetErrorListener
        ) {
            override fun getParams(): Map<String, String> {
                params["verify_account"] = "1"
                params["username"] = email.lowercase(Locale.US)
                return params
            }
        }

        postRequest.retryPolicy = DefaultRetryPolicy(60000,  // 60 seconds timeout
                0,  // 0 retries
                0f) // 0 backoff multiplier (i.e. no back off)

        // The tag is what clean() passes to cancelAll to drop requests still queued.
        postRequest.tag = TAG
        netRequest?.addToRequestQueue(postRequest)
    }

    /**
     * Calls out to the login endpoint and attempts to log the user in.
     */
    fun processLogin(signInType: String, parameters: HashMap<String, String>) {
        val requestURL = DataRequestQueue.getInstance().environmentUrl + "/account/login/"

        val responseListener = Response.Listener<String> { response ->
            if (activity.active) {
                try {
                    val loginReply = JSONObject(response)
                    // Success needs a true success flag, a token and an account that is a JSON
                    // object; if any is missing, the errors array is shown, or SRAP100 when there
                    // is none.
                    if (loginReply.has("success") && loginReply.getBoolean("success") && loginReply.has("token") && loginReply.has("account") && loginReply["account"] is JSONObject) {
                        val jsonAccount = loginReply.getJSONObject("account")
                        accountExists = true

                        // The session update runs in one Realm transaction, and the active check
                        // inside it skips the write if the activity went away meanwhile.
                        activity.realm.executeTransaction { realmTrans ->
                            if (!activity.active) {
                                return@executeTransaction
                            }

                            try {
                                // Only the first Session row is used, and one is created when none
                                // exists, so each login overwrites the same row.
                                var sess = realmTrans.where(Session::class.java).findFirst()

                                if (sess == null) {
                                    sess = realmTrans.createObject(Session::class.java)
                                }

                                if (sess != null) {
                                    sess.accountId = jsonAccount.getLong("id")
                                    sess.lastUsername = jsonAccount.getString("username")
                                    sess.token = loginReply.getString("token")
                                    // The token is also handed to APIHandler and DataRequestQueue
                                    // so later requests can carry it without reading Realm.
                                    APIHandler.setToken(loginReply.getString("token"))

                                    sess.sessionType = signInType

                                    DataRequestQueue.getInstance().setSharedPreference("lastLogin", System.currentTimeMillis())

                                    DataRequestQueue.getInstance().accountToken = sess.token

                                    // If readAccount returns false, the session fields above stay
                                    // written, but the caller gets error SRAP100 instead of
                                    // success.
                                    if (DataRequestQueue.getInstance().userAccount.readAccount(jsonAccount)) {
                                        if (usesBiometrics && signInType == USERPASS) {
                                            // For a password login with biometrics on, the offer
                                            // is skipped when requests are disabled, no biometrics
                                            // are present, or this login came from decrypted
                                            // credentials, e.g. after showPromptForDecrypt set
                                            // fingerprintLogin.
                                            if (cryptoHelper.isRequestDisabled() || !cryptoHelper.hasBiometrics() || fingerprintLogin) {
                                                helperInterface.onAccountProcessed(true)
                                            } else {
                                                // The credentials come from the username and
                                                // password keys of the form map, and missing keys
                                                // become empty strings.
                                                val email = parameters["username"] ?: ""
                                                val pass = parameters["password"] ?: ""
                                                requestBiometricEnable(email, pass)
                                            }
                                        } else {
                                            helperInterface.onAccountProcessed(true)
                                        }
                                    } else {
                                        onError("An error has occurred. Please try again. Error Code SRAP100")
                                    }
                                } else {
                                    onError("An error has occurred. Please try again. Error Code SRAP103")
                                }
                            } catch (e: JSONException) {
                                onError("An error has occurred. Please try again. Error Code SRAP101")
                            }
                        }
                    } else if (loginReply.has("errors") && loginReply.getJSONArray("errors").length() > 0) {
                        // The errors array goes to the caller as JSON text, e.g. ["Invalid
                        // password"].
                        onError(loginReply.getJSONArray("errors").toString())
                    } else {
                        onError("An error has occurred. Please try again. Error Code SRAP100")
                    }
                } catch (e: JSONException) {
                    // Parse failures are reported with the method name, and the exception message
                    // reaches the user only in DEBUG builds.
                    FirebaseReporter.getInstance().reportThrowable("JSONException", e, AccountHelper::class.java, "processLogin()")
                    // Outside DEBUG a parse failure is reported and a generic error is passed on.
                    if (DataRequestQueue.getInstance().DEBUG) {
                        onError("Parse Error. " + e.message)
                    } else {
                        onError("An error has occurred. Please try again.")
                    }
                } catch (t: Throwable) {
                    // Catches anything else the listener throws, e.g. from the Realm transaction,
                    // under its own error code CEAP210.
                    FirebaseReporter.getInstance().reportThrowable("Throwable", t, AccountHelper::class.java, "processLogin()")
                    if (DataRequestQueue.getInstance().DEBUG) {
                        onError("Error Code CEAP210. " + t.message)
                    } else {
                        onError("An error has occurred. Please try again. Error Code CEAP210")
                    }
                }
            }
        }

        val postRequest: StringRequest = object : StringRequest(
                Method.POST,
                requestURL,
                responseListener,
                activity.defaultNetErrorListener
        ) {
            // Adds these flags straight into the caller's map, so that map holds them after the
            // request is built.
            override fun getParams(): Map<String, String> {
                parameters["apiEndpoint"] = "1"
                parameters["fromGivi"] = "1"
                parameters["fromAndroid"] = "1"

                // previousToken is sent only when a non-empty token is already stored, e.g. a
                // second login without logging out first.
                if (DataRequestQueue.getInstance().accountToken != null && DataRequestQueue.getInstance().accountToken.isNotEmpty()) {
                    parameters["previousToken"] = DataRequestQueue.getInstance().accountToken ?: ""
                }

                return parameters
            }
        }

        postRequest.retryPolicy = DefaultRetryPolicy(60000, 0, 0f)

        postRequest.tag = TAG
        netRequest?.addToRequestQueue(postRequest)
    }

    /**
     * Calls out to create an account endpoint.
     */
    fun processCreateAccount(signInType: String, parameters: HashMap<String, String>) {
        val requestURL = DataRequestQueue.getInstance().environmentUrl + "/account/create/"

        val responseListener = Response.Listener<String> { response ->
            if (!activity.active) {
                return@Listener
            }

            try {
                val loginReply = JSONObject(response)
                if (loginReply.has("success") && loginReply.getBoolean("success") && loginReply.has("token") && loginReply.has("account") && loginReply["account"] is JSONObject) {
                    // Set to false even on success, since the email had no account before this
                    // request.
                    accountExists = false
                    val jsonAccount = loginReply.getJSONObject("account")

                    // The session write is handed to DataRequestQueue.clearAll as a callback
                    // instead of running directly in the listener.
                    DataRequestQueue.getInstance().clearAll {
                        activity.realm.executeTransaction { realmTrans ->
                            if (!activity.active) {
                                return@executeTransaction
                            }

                            try {
                                var sess = realmTrans.where(Session::class.java).findFirst()

                                if (sess == null) {
                                    sess = realmTrans.createObject(Session::class.java)
                                }

                                // findFirst or createObject has given a row here, which the
                                // non-null assertion relies on.
                                sess!!.accountId = jsonAccount.getLong("id")
                                sess.lastUsername = jsonAccount.getString("username")
                                sess.token = loginReply.getString("token")
                                APIHandler.setToken(loginReply.getString("token"))

                                sess.sessionType = signInType

                                DataRequestQueue.getInstance().accountToken = sess.token
                                DataRequestQueue.getInstance().setSharedPreference("lastLogin", System.currentTimeMillis())

                                val hasData = DataRequestQueue.getInstance().userAccount.readAccount(jsonAccount)
                                if (hasData) {
                                    if (usesBiometrics && signInType == USERPASS) {
                                        // Unlike processLogin, there is no disabled-request or
                                        // fingerprintLogin check; stored biometric preferences are
                                        // cleared and the offer is always made when biometrics are
                                        // present.
                                        if (cryptoHelper.hasBiometrics()) {
                                            cryptoHelper.clearSharedPreferences()

                                            val email = parameters["username"] ?: ""
                                            val pass = parameters["password"] ?: ""
                                            requestBiometricEnable(email, pass)
                                        } else {
                                            helperInterface.onAccountProcessed(true)
                                        }
                                    } else {
                                        helperInterface.onAccountProcessed(true)
                                    }
                                } else {
                                    onError("An error has occurred. Please try again. Error Code SRAP13")
                                }
                            } catch (e: JSONException) {
                                onError("An error has occurred. Please try again. Error Code SRAP12")
                            }
                        }
                    }
                } else if (loginReply.has("errors") && loginReply.getJSONArray("errors").length() > 0) {
                    onError(loginReply.getJSONArray("errors").toString())
                } else {
                    // SRAL200 covers a reply without success data and without a non-empty errors
                    // array.
                    onError("An error has occurred. Please try again. Error Code SRAL200")
                }
            } catch (t: Throwable) {
                // Any failure in parsing or in the transaction setup lands here, with the message
                // shown only in DEBUG builds.
                FirebaseReporter.getInstance().reportThrowable("Throwable", t, CreateAccountActivity::class.java, "processCreateAccount()")
                if (DataRequestQueue.getInstance().DEBUG) {
                    onError("Error Code CEAL210. " + t.message)
                } else {
                    onError("An error has occurred. Please try again. Error Code CEAL210")
                }
            }
        }

        val postRequest: StringRequest = object : StringRequest(
                Method.POST,
                requestURL,
                responseListener,
                activity.defaultNetErrorListener
        ) {
            // Only the endpoint and platform flags are added here; no previousToken is sent on
            // account creation.
            override fun getParams(): Map<String, String> {
                parameters["apiEndpoint"] = "1"
                parameters["fromAndroid"] = "1"
                return parameters
            }
        }

        postRequest.retryPolicy = DefaultRetryPolicy(60000,
                0,
                0f)

        postRequest.tag = TAG
        netRequest?.addToRequestQueue(postRequest)
    }

    /**
     * Returns a boolean indicating if the biometric button should show.
     */
    fun shouldShowBiometricsButton(): Boolean {
        // Both conditions must hold: biometrics present and credentials already stored.
        return cryptoHelper.hasBiometrics() && cryptoHelper.hasStoredCredentials()
    }



    /**
     * Requests the user enable fingerprint login.
     */
    internal fun requestBiometricEnable(email: String, password: String) {
        //if we have a fingerprint enabled for the currently being logged in account let's not do this again and again
        if (shouldShowBiometricsButton()) {
            // With credentials already stored, the dialog is skipped and a new scan runs straight
            // away, replacing what was stored.
            requestScanForEncrypt(email, password)
            return
        }

        // Shared by the click and dismiss handlers so only one of them finishes the flow.
        var buttonPressed = false
        // NO stops biometric requests and reports success; YES starts the encrypt scan; either way
        // the dialog is dismissed, which then fires onDismiss.
        val function: (DialogInterface, Int) -> Unit = {dialog, buttonIndex ->
            when(buttonIndex) {
                DialogInterface.BUTTON_NEUTRAL -> {
                    buttonPressed = true

                    cryptoHelper.stopBiometricRequests()
                    helperInterface.onAccountProcessed(true)
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    buttonPressed = true

                    requestScanForEncrypt(email, password)
                }
            }
            dialog.dismiss()
        }

        // Runs on every dismissal, including back press or a tap outside, and finishes the flow
        // only when no button was pressed.
        val onDismiss: (DialogInterface) -> Unit = {
            //if someone hits the cancel button we get both actions triggered.. we need to avoid triggering this twice
            if(!buttonPressed) {
                cryptoHelper.stopBiometricRequests()
                helperInterface.onAccountProcessed(true)
            }
        }

        buildConfirmationDialog(function, onDismiss)
    }

    /**
     * Builds the confirmation dialog to ask the user if they want fingerprint login.
     */
    private fun buildConfirmationDialog(function: (DialogInterface, Int) -> Unit, onDismiss: (DialogInterface) -> Unit) {
        // With an inactive activity no dialog appears, so neither handler runs and
        // onAccountProcessed is not called on this path.
        if (!activity.active) { return }

        AlertDialog.Builder(activity)
            .setMessage("Would you like to enable biometric authentication?")
            .setPositiveButton("YES", function)
            .setNeutralButton("NO", function)
            .setOnDismissListener(onDismiss)
            .show()
    }

    /**
     * Verifies the fingerprint scanner is set up and ready to go and shows the fingerprint prompt.
     */
    internal fun requestScanForEncrypt(email: String, password: String) {
        // Stored biometric preferences are cleared before the new email is written in
        // initializeCipher.
        cryptoHelper.clearSharedPreferences()

        // If the cipher cannot be prepared, the user sees a toast but the login is still reported
        // as successful, since the account step already succeeded.
        if (initializeCipher(true, email)) {
            showPromptForEncrypt(password)
        } else {
            activity.toast("Unable to initialize biometric sensor")
            helperInterface.onAccountProcessed(true)
        }
    }

    /**
     * Verifies the fingerprint scanner is set up and ready to go and shows the fingerprint prompt.
     */
    fun requestScanForDecrypt() {
        // For decryption, a setup failure is an error, because no login has happened yet.
        if (initializeCipher(false, null)) {
            showPromptForDecrypt()
        } else {
            onError("Unable to initialize biometric sensor")
        }
    }

    /**
     * Verifies the secret key is ready for use
     */
    private fun initializeCipher(encrypting: Boolean, email: String?): Boolean {
        // Each CryptoHelper step must return true before the next is tried; the first false makes
        // the whole method return false.
        if (cryptoHelper.getKeyStore()) {
            if (cryptoHelper.createNewKey(false)) {
                if (cryptoHelper.getCipher()) {

                    if (encrypting) {
                        // The email is saved before the cipher is initialized, so it stays in the
                        // preferences even when initCipher then fails.
                        val editor = cryptoHelper.getSharedPreferences().edit()
                        editor.putString("email", email)
                        editor.apply()

                        this.encrypting = true

                        if (!cryptoHelper.initCipher(Cipher.ENCRYPT_MODE, 0)) {
                            return false
                        }
                    } else {
                        this.encrypting = false

                        if (!cryptoHelper.initCipher(Cipher.DECRYPT_MODE, 0)) {
                            return false
                        }
                    }

                    // The final result depends on initCryptoObject once the cipher is ready.
                    return cryptoHelper.initCryptoObject()
                }
            }
        }

        return false
    }

    /**
     * Show the fingerprint prompt and handle encryption when success response is received.
     */
    private fun showPromptForEncrypt(password: String) {
        cryptoHelper.showBiometricPrompt(object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)

                // The cipher from the authenticated result is handed back before encrypting; with
                // no crypto object, null is passed.
                cryptoHelper.setCipher(result.cryptoObject?.cipher)
                cryptoHelper.encryptString(password)

                // Success is reported whatever encryptString does with the password.
                helperInterface.onAccountProcessed(true)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // Cancelling or pressing the negative button still counts as a finished login; any
                // other error is shown through onError.
                when (errorCode) {
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                    BiometricPrompt.ERROR_USER_CANCELED -> helperInterface.onAccountProcessed(true)
                    else -> onError(errString.toString())
                }
            }
        })
    }

    /**
     * Show the fingerprint prompt and handle decryption when success response is received.
     */
    private fun showPromptForDecrypt() {
        cryptoHelper.showBiometricPrompt(object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)

                val credsMap = cryptoHelper.decryptCredentials()

                // Both stored values must be present; they are copied into a fresh map so
                // processLogin runs a normal password login.
                if (credsMap["username"] != null && credsMap["password"] != null) {
                    val paramMap = HashMap<String, String>()
                    paramMap["username"] = credsMap["username"] ?: ""
                    paramMap["password"] = credsMap["password"] ?: ""
                    // Set before processLogin so the successful login does not offer biometric
                    // setup again.
                    fingerprintLogin = true

                    helperInterface.shouldShowLoading()

                    processLogin(USERPASS, paramMap)
                } else {
                    onError("Problem loading credentials. Please log in.")
                }
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // Cancelling the decrypt prompt sends no callback at all, leaving the screen as it
                // was.
                if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON && errorCode != BiometricPrompt.ERROR_USER_CANCELED) {
                    onError(errString.toString())
                }
            }
        })
    }

    /**
     * Resets the fingerprint login flag and passes the error on to the interface.
     */
    internal fun onError(error: String) {
        // Cleared here so a later password login can offer biometric setup again.
        fingerprintLogin = false

        helperInterface.onError(error)
    }

    /**
     * Cancels queued requests carrying TAG and drops the queue handle, so later process or check
     * calls send nothing; also cleans up the crypto helper.
     */
    fun clean() {
        netRequest?.requestQueue?.cancelAll(TAG)
        netRequest = null

        cryptoHelper.clean()
    }

    companion object {
        /**
         * The tag shared by all requests built here, used by clean() to cancel them.
         */
        private const val TAG = "AccountHelper"

        /**
         * Sign-in types saved as the session type; only USERPASS can lead to the biometric offer,
         * and socialLoginOrRegister refuses it.
         */
        const val FACEBOOK = "facebook"
        const val GOOGLE = "google"
        const val USERPASS = "userpass"
    }
}
