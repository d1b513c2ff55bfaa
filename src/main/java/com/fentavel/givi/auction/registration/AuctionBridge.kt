/*
 * Reads an auction id from the intent and, if it is missing or zero, goes straight to the main
 * activity; otherwise it starts event check-in from Compose. A loading dialog shows while the view
 * model's loading flag is true, and that flag is driven by the showLoader and hideLoader
 * overrides. The opened flag lets the first onResume pass, while any later onResume routes to the
 * main activity. Errors end the activity with no transition.
 */
package com.fentavel.givi.auction.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.base.BaseActivity

/**
 * Starts the event check-in flow for the auction passed in the intent and
 * returns to the main activity once that flow is left.
 * */
class AuctionBridge: BaseActivity() {
    companion object {
        private const val AUCTION = "auction"
        fun newIntent(context: Context, auctionId: Long): Intent {
            val intent = Intent(context, AuctionBridge::class.java)
            intent.putExtra(AUCTION, auctionId)
            return intent
        }

        /**
         * An intent built here carries no id, so onCreate reads the default 0 and redirects at
         * once.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, AuctionBridge::class.java)
        }
    }
    private var opened = false

    private val bridge by viewModels<BridgeViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val auctionId: Long = intent.getLongExtra(AUCTION, 0)
        if (auctionId == 0L) return goToMainActivity()
        setContent {
            val loading = bridge.loading.collectAsState().value
            if (loading) LoadingDialog()
            // The Unit key runs check-in once, not again when loading changes trigger
            // recomposition.
            LaunchedEffect(Unit) {
                eventCheckin(auctionId, false)
            }
        }

    }
    override fun onResume() {
        super.onResume()
        if (opened) goToMainActivity()
        opened = true
    }

    override fun showLoader() { bridge.startLoading() }
    override fun hideLoader() { bridge.stopLoading() }

    private fun endActivity() {
        finish()
        // Passing 0 for both animations suppresses the exit transition.
        overridePendingTransition(0, 0)
    }
    override fun reportError(title: String, msgObj: Any?) {
        reportError(title, msgObj, "Ok",null,
            { endActivity() },
            { endActivity() },
        )
    }
}
