package com.fentavel.givi.activity.deleteAccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.func.extension.goToSplash
import com.fentavel.givi.func.extension.goToSupport
import com.fentavel.givi.singleton.DataRequestQueue

class DeleteAccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a signed-in account the screen sets no content and stays open.
        val userAccount = DataRequestQueue.getInstance().userAccount ?: return
        setContent {
            GiviTheme {
                DeleteAccountScreen(
                        userAccountId = userAccount.id,
                        onBackClicked = ::finish,
                        goToSupport = { goToSupport(this) },
                        logOut = ::logout
                )
            }
        }
    }

    internal fun logout() {
        // Clears the stored session data before the splash screen shows the deletion message, so
        // the app no longer holds the deleted account.
        DataRequestQueue.getInstance().clearAll(null)
        goToSplash(
                this,
                "Account successfully deleted"
        )
    }

    companion object {
        fun newIntent(
                context: Context,
        ): Intent {
            return Intent(context, DeleteAccountActivity::class.java)
        }
    }
}
