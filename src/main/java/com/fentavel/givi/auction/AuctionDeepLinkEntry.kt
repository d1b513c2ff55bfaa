/*
 * Handles an incoming deep link whose path has exactly four segments, reading the form id from
 * segment 1 and the item id from segment 3. For example, /a/12/b/34 gives form 12 and item 34,
 * while /a/0/b/34 or /a/x/b/34 just closes the activity. With no session the ids go to the login
 * screen; otherwise they go to AuctionDeepLinkBridge. Both routes clear the existing task before
 * starting.
 */
package com.fentavel.givi.auction

import com.fentavel.givi.auction.ui.components.LoadingDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.auction.itemDetails.ItemDetailsActivity
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.func.extension.checkSession
import com.fentavel.givi.singleton.DataRequestQueue

class AuctionDeepLinkEntry : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAuctionKiller = false

        val data: Uri? = intent.data

        if (data == null) {
            finish()
            return
        }

        val segments = data.pathSegments
        if (segments.size != 4) {
            finish()
            return
        }

        // toLongOrNull yields null for non-numeric text and takeIf rejects zero and negatives, so
        // either case ends in finish below.
        val formId = segments[1].toLongOrNull().takeIf { it != null && it > 0 }
        val itemId = segments[3].toLongOrNull().takeIf { it != null && it > 0 }

        if (formId == null || itemId == null) {
            finish()
            return
        }

        val outbidData = OutbidData(formId, itemId)

        val session = checkSession()

        if (session == null) {
            goToLogin(outbidData)
            return
        }

        val intent = AuctionDeepLinkBridge.newIntent(this, outbidData)
        // NEW_TASK with CLEAR_TASK starts the bridge as the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        finishAffinity()
        startActivity(intent)
        // A loading dialog is drawn while this activity finishes.
        setContent { LoadingDialog() }
    }

    private fun goToLogin(outbidData: OutbidData) {
        // Writes 0 to the lastLogin preference, then passes the outbid data and a message to the
        // login screen.
        DataRequestQueue.getInstance().setSharedPreference("lastLogin", 0)
        val intent = LoginActivity.newIntent(this, outbidData, "Please log in to continue")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        finishAffinity()
        startActivity(intent)
    }

    private fun goToItem(itemId: Long) {
        val intent = ItemDetailsActivity.newInstance(this, itemId)
        finish()
        startActivity(intent)
    }

    private fun goToAuction(outbidData: OutbidData) {
        eventCheckin(outbidData.formId, false, 0, outbidData.itemId)
    }
}
