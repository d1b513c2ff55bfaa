package com.fentavel.givi.otp.passwordReset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.otp.passwordReset.state.rememberForgotPasswordOtpState

class ResetPasswordActivity : AppCompatActivity() {
    /**
     * These keys must match the literal strings in ResetPasswordContract, which writes and reads
     * the same extras.
     */
    companion object {
        private const val EMAIL = "email"
        private const val STANDALONE = "standalone"
        private const val LOGGED_IN = "loggedIn"

        @JvmStatic
        fun newIntent(
            context: Context,
            email: String? = null
        ): Intent = Intent(context, ResetPasswordActivity::class.java)
                .putExtra(EMAIL, email)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing email becomes an empty string, so the state never receives null.
        val initialEmail = intent.getStringExtra(EMAIL).orEmpty()
        // Defaults to true when the extra is absent, so intents from newIntent close to the
        // dashboard; only ResetPasswordContract passes false.
        val isStandalone = intent.getBooleanExtra(STANDALONE, true)

        setContent {
            GiviTheme {
                val state = rememberForgotPasswordOtpState(initialEmail = initialEmail)

                // onBack finishes without setting a result, which the contract reports as false.
                ResetPassword(
                    state = state,
                    onBack = remember(this@ResetPasswordActivity) { this@ResetPasswordActivity::finish },
                    onClose = remember(isStandalone, this@ResetPasswordActivity) {
                        {
                            if (isStandalone) {
                                goToDashboard()
                            } else {
                                setResult(
                                    RESULT_OK,
                                    Intent().putExtra(LOGGED_IN, true)
                                )
                                finish()
                            }
                        }
                    },
                )
            }
        }
    }

    private fun goToDashboard() {
        val intent = Intent(this, DashboardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }
}
