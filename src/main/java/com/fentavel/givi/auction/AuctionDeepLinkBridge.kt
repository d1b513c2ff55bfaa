/*
 * Routes a user who arrives with outbid data to the item they were outbid on. If the auction
 * helper already runs the auction whose id equals the form id, it subscribes to the helper's SSE
 * event stream and shows a loading dialog until an outbid event arrives, then opens item details.
 * Otherwise it sets killOverride and goes through event check-in. The subscription's disposable is
 * kept so onDestroy can release it.
 */
package com.fentavel.givi.auction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.core.content.ContextCompat
import com.fentavel.givi.R
import com.fentavel.givi.auction.itemDetails.ItemDetailsActivity
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.singleton.AuctionHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AuctionDeepLinkBridge : BaseActivity() {

    companion object {
        private const val OUTBID_DATA = "outbidData"

        /**
         * Static flag set true just before the check-in path; this class never resets it.
         */
        @JvmStatic
        var killOverride = false

        fun newIntent(context: Context, outbidData: OutbidData) = Intent(context, AuctionDeepLinkBridge::class.java).apply {
            putExtra(OUTBID_DATA, outbidData)
        }
    }

    private var sseDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAuctionKiller = false
        window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)

        // The safe cast turns a missing extra or a wrong type into null, which sends the user to
        // the main activity.
        @Suppress("DEPRECATION")
        val outbidData = intent.getParcelableExtra<Parcelable>(OUTBID_DATA) as? OutbidData

        if (outbidData == null) {
            goToMainActivity()
            return
        }

        if (AuctionHelper.getInstance().auctionId == outbidData.formId && AuctionHelper.getInstance().isAuctionRunning) {
            AuctionHelper.getInstance().subscribeAuctionSSEObserver(object : Observer<Int> {
                override fun onComplete() {}
                override fun onError(e: Throwable) {}
                override fun onSubscribe(d: Disposable) { sseDisposable = d }
                // Only the outbid event id leads anywhere; every other event value is ignored.
                override fun onNext(t: Int) {
                    when (t) {
                        R.id.auctionOutBid -> goToItem(outbidData.itemId)
                    }
                }
            })
            setContent {
                // Dismissing the loading dialog closes the activity, and onDestroy then disposes
                // the subscription.
                LoadingDialog {
                    finish()
                }
            }
        } else {
            killOverride = true
            goToAuction(outbidData)
        }

    }

    override fun onDestroy() {
        sseDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Opens details for the given item and closes this bridge, so back does not return to the
     * loading screen.
     */
    private fun goToItem(itemId: Long) {
        val intent = ItemDetailsActivity.newInstance(this, itemId)
        finish()
        startActivity(intent)
    }

    private fun goToAuction(outbidData: OutbidData) {
        // Forwards the form id and item id to the base class check-in, with false and 0 as the
        // other two arguments.
        eventCheckin(outbidData.formId, false, 0, outbidData.itemId)
    }
}
