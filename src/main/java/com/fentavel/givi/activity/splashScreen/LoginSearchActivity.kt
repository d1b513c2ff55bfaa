/*
 * Builds a Compose screen with three choices, each starting another activity on top of this one
 * without finishing it. Callers reach it through newIntent. Its optional message is shown as a
 * long toast in onCreate, so it shows again whenever a configuration change recreates the
 * activity.
 */
package com.fentavel.givi.activity.splashScreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.activity.search.UnifiedSearchActivity
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.otp.auction.findTicket.FindTicketOtpActivity

/**
 * Splash shown when there is no valid session: join an event with a ticket, find an event, or
 * log in / sign up.
 */
class LoginSearchActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shows a message passed in the intent, as LoginActivity does.
        intent.getStringExtra(MESSAGE)?.takeIf { it.isNotEmpty() }?.let {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }

        setContent {
            GiviTheme {
                LoginSplashContent(
                    onLogin = { startActivity(LoginActivity.newIntent(this, true)) },
                    onSearch = { startActivity(UnifiedSearchActivity.newIntent(this)) },
                    onJoin = { startActivity(FindTicketOtpActivity.newIntent(this)) }
                )
            }
        }
    }

    companion object {
        private const val MESSAGE = "message"

        /**
         * Lets Java callers write LoginSearchActivity.newIntent without going through Companion.
         */
        @JvmStatic
        fun newIntent(context: Context, message: String?): Intent =
            Intent(context, LoginSearchActivity::class.java).apply {
                // A null message adds no extra, and an empty one is added but then skipped in
                // onCreate, so neither shows a toast.
                message?.let { putExtra(MESSAGE, it) }
            }
    }
}
