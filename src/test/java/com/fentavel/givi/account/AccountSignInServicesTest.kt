/*
 * Three shadows stand for device services across the whole class. PlayServices reports Google Play
 * services as available, FingerprintReader holds each biometric prompt until touchReader fires it,
 * and DeviceHttp opens the Facebook SDK's Graph connections on the JDK's HTTP stack.
 * instrumentedPackages adds com.facebook so that Robolectric can shadow the SDK's class. Google
 * results are handed back through receiveResult with a built account, and Facebook sign-in rests
 * on a token and profile set before the tap. Every flow ends by waiting for the activity it should
 * start.
 */
package com.fentavel.givi.account

import android.app.Activity
import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.content.Context
import android.content.Intent
import android.view.View
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.R
import com.fentavel.givi.activity.CreateAccountActivity
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.auction.ComposeInput
import com.fentavel.givi.auction.registration.AuctionBridge
import com.fentavel.givi.func.SocialSignInHelper
import com.fentavel.givi.waitUntil
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.Profile
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.Executor

/** A3: sign in with Google from the login screen, for an existing and a new account; A4 with Facebook; A2 fingerprint login, A14 its switch. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.facebook"],
    shadows = [AccountSignInServicesTest.PlayServices::class, AccountSignInServicesTest.FingerprintReader::class, AccountSignInServicesTest.DeviceHttp::class])
class AccountSignInServicesTest {

    /** Stands for the device's Google Play services: installed and up to date. */
    @Implements(GoogleApiAvailability::class)
    class PlayServices {
        /**
         * Every availability check gets SUCCESS, whatever context it passes.
         */
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    /**
     * Stands for the device's fingerprint reader: the prompt waits for a finger ([touch]) and then
     * hands back the CryptoObject it guarded, unlocked, as the device does.
     */
    @Implements(BiometricPrompt::class)
    class FingerprintReader {
        /**
         * Replaces BiometricPrompt.authenticate, so no result arrives until a test calls touch.
         */
        @Implementation
        fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
            // The result is built by reflection around the very CryptoObject the app passed in,
            // and it is delivered on the app's own executor.
            touch = {
                executor.execute { callback.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
                    ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto), ClassParameter.from(Int::class.javaPrimitiveType, 2))) }
            }
        }

        companion object {
            /**
             * Static, so touchReader can reach the pending prompt of whichever activity called
             * authenticate; each new call replaces the previous one.
             */
            var touch: (() -> Unit)? = null
        }
    }

    /**
     * Stands for the device's HTTP stack under the Facebook SDK's Graph requests: Android's HttpURLConnection
     * sends a GET set to chunked streaming without a body, the JDK's refuses it; so the connection is opened
     * as the SDK opens it, without the streaming mode.
     */
    @Implements(className = "com.facebook.GraphRequest\$Companion")
    class DeviceHttp {
        @Implementation
        fun createConnection(url: URL): HttpURLConnection = (url.openConnection() as HttpURLConnection).apply {
            setRequestProperty("User-Agent", "FBAndroidSDK." + FacebookSdk.getSdkVersion())
            setRequestProperty("Accept-Language", Locale.getDefault().toString())
        }
    }

    /** An enrolled fingerprint behind a secure lock screen. */
    private fun enrolFingerprint() {
        val app = RuntimeEnvironment.getApplication()
        // Both reports are set on the application's system services, so every activity in the test
        // sees them.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
    }

    private fun touchReader() {
        // Waits until some activity has called authenticate. touch is then cleared, so a later
        // call must wait for a new prompt.
        waitUntil { FingerprintReader.touch != null }
        FingerprintReader.touch!!.invoke().also { FingerprintReader.touch = null }
    }

    /** The result Google's sign-in screen hands back for [email] (the SDK reads the account from its stored form). */
    private fun googleResult(email: String, name: String) = Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(
        JSONObject().put("id", "g-$email").put("tokenId", "id-token-$email").put("email", email).put("displayName", name)
            .put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString())
            .put("obfuscatedIdentifier", "g-$email").put("grantedScopes", JSONArray().put("email")).toString()))

    /** Taps the Google button on the login screen and hands back [result] as the sign-in screen would. */
    private fun signInWithGoogle(result: Intent): Activity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        login.findViewById<View>(R.id.google_login_custom).performClick()
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil { started = shadowOf(login).nextStartedActivityForResult; started != null }
        assertEquals(SocialSignInHelper.G_SIGN_IN, started!!.requestCode)
        // receiveResult matches the request by this intent, so the reply arrives under G_SIGN_IN,
        // the code checked above.
        shadowOf(login).receiveResult(started!!.intent, Activity.RESULT_OK, result)
        return login
    }

    /** Waits for [from] to start [cls] (the sign-in screen it started first is passed over). */
    private fun starts(from: Activity, cls: Class<*>) = waitUntil { shadowOf(from).nextStartedActivity?.component?.className == cls.name }

    /** On the ticket link's Compose log-in (A10), taps the sign-in button described as [label]; returns the sign-in screen it starts. */
    private fun tapOnTicketLogin(label: String): Pair<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult> {
        val claim = Accounts.openLink("7c1e5a9d0b3f4e2a")
        // The label is matched on any Compose node in the window before tapping, since the screen
        // composes only after the link is handled.
        waitUntil { ComposeNodes.nodes(claim.window.decorView).any { ComposeNodes.shows(it, label) } }
        ComposeInput.tap(claim, label)
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil { started = shadowOf(claim).nextStartedActivityForResult; started != null }
        return claim to started!!
    }

    @Test
    fun googleSignsAnExistingDonorInAndCreatesANewOne() {
        val (claim, google) = tapOnTicketLogin("Google Login")
        shadowOf(claim).receiveResult(google.intent, Activity.RESULT_OK, googleResult(Accounts.JANE, "Jane Donor"))
        // From the ticket link, a Google result for JANE leads to AuctionBridge.
        starts(claim, AuctionBridge::class.java)

        // From the login screen, the same account goes to the dashboard.
        starts(signInWithGoogle(googleResult(Accounts.JANE, "Jane Donor")), DashboardActivity::class.java)

        // An unknown address is created as a backend user, and the app goes on to
        // CreateAccountActivity.
        starts(signInWithGoogle(googleResult("nora.new@example.com", "Nora Newman")), CreateAccountActivity::class.java)
        assertNotNull(BackendServer.state().userByEmail("nora.new@example.com"))
    }

    @Test
    fun aFailedGoogleSignInShowsTheAppsMessage() {
        // An empty result Intent carries no account, which the app reports with its own message.
        signInWithGoogle(Intent())
        assertEquals("An error has occurred signing you in to your Google account. Please try again.", Accounts.dialogMessage())
    }

    /** Taps the Facebook button on the login screen and continues as the signed-in Facebook user it offers. */
    private fun continueWithFacebook(): Activity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        login.findViewById<View>(R.id.facebook_login_custom).performClick()
        // With a current token and profile set, the Facebook button opens a confirmation dialog
        // naming the profile rather than a login screen.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val signedIn = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Logged in as: Jane Donor", signedIn.findViewById<TextView>(android.R.id.message)!!.text.toString())
        signedIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return login
    }

    @Test
    fun facebookSignsAnExistingDonorInAndAGraphAnswerWithoutEmailShowsTheAppsMessage() {
        // What Facebook's login screen leaves on the device: the token of the seeded identity and its profile.
        AccessToken.setCurrentAccessToken(AccessToken("fb-token-jane", FacebookSdk.getApplicationId(), "91001", listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null))
        Profile.setCurrentProfile(Profile("91001", "Jane", null, "Donor", "Jane Donor", null))
        // From the ticket link, the Facebook button starts FacebookActivity instead.
        assertEquals(FacebookActivity::class.java.name, tapOnTicketLogin("Facebook Login").second.intent.component!!.className)
        starts(continueWithFacebook(), DashboardActivity::class.java)

        (BackendServer.state().list("facebookIdentities")[0] as MutableMap<*, *>).remove("email")
        continueWithFacebook()
        assertEquals("An error has occurred while attempting to log you in through Facebook. Please check your app permissions and try again.", Accounts.dialogMessage())
    }

    @Test
    fun fingerprintLoginIsOfferedAfterAPasswordLoginAndSignsInNextTime() {
        enrolFingerprint()
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(app, true)).setup().get()
        Accounts.type(login, R.id.username, Accounts.JANE)
        Accounts.type(login, R.id.password, Accounts.JANE_PW)
        login.findViewById<View>(R.id.loginButton).performClick()
        // After the password login succeeds, the app offers biometric login in a dialog before
        // going on.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Would you like to enable biometric authentication?", offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Accepting the offer starts a prompt; touching it lets the login continue to the
        // dashboard.
        touchReader()
        starts(login, DashboardActivity::class.java)
        val prefs = app.getSharedPreferences("GiviPrefs", 0)
        assertEquals(Accounts.JANE, prefs.getString("email", null))
        // The saved pass must differ from the plain password. The default equals the plain
        // password, so a missing value fails the test too.
        assertNotEquals(Accounts.JANE_PW, prefs.getString("pass", Accounts.JANE_PW))

        val again = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(app, true)).setup().get()
        // A new login screen shows the fingerprint button and starts a prompt without a tap, so
        // touchReader alone signs the user in.
        assertTrue(again.findViewById<View>(R.id.fingerprint_button).isShown)
        touchReader()
        starts(again, DashboardActivity::class.java)
    }

    @Test
    fun fingerprintLoginIsTurnedOnWithThePasswordAndOffInTheAccountTab() {
        val intent = Accounts.logIn(Accounts.JANE, Accounts.JANE_PW).putExtra("location", 3)
        // Enrolment is set before the dashboard is built, so the switch is already shown when the
        // screen is created.
        enrolFingerprint()
        val dash = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
        val switch = dash.findViewById<Switch>(R.id.touch_id_switch)
        assertTrue(switch.isShown)
        assertFalse(switch.isChecked)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GiviPrefs", 0)
        // turnOn taps the switch, types the password into the dialog view's first child, which
        // must be an EditText, and confirms.
        val turnOn = { password: String ->
            switch.performClick()
            waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            val ask = ShadowAlertDialog.getLatestAlertDialog()
            ((shadowOf(ask).view as ViewGroup).getChildAt(0) as EditText).setText(password)
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }

        turnOn("NotMyPassword1!")
        // A wrong password is refused with the backend's message and leaves the switch off.
        assertTrue(Accounts.dialogMessage().contains("Invalid username or password."))
        assertFalse(switch.isChecked)

        turnOn(Accounts.JANE_PW)
        touchReader()
        // Waits for the pass preference written after the prompt succeeds before checking the
        // switch.
        waitUntil { prefs.getString("pass", null) != null }
        assertTrue(switch.isChecked)

        switch.performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Turning the switch off asks only for confirmation; confirming removes the saved pass and
        // unchecks the switch.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { prefs.getString("pass", null) == null }
        assertFalse(switch.isChecked)
    }
}
