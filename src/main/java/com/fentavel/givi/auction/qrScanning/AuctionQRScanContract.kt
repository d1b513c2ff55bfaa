/*
 * Lets callers launch AuctionQRScanActivity through the Activity Result API with no input, and get
 * back the scanned Event or null.
 */
package com.fentavel.givi.auction.qrScanning

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.fentavel.givi.model.search.Event

class AuctionQRScanContract : ActivityResultContract<Unit, Event?>() {

    override fun createIntent(context: Context, input: Unit) = Intent(context, AuctionQRScanActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): Event? {
        // A cancelled scan, any other non-OK code, or a missing Intent each yield null.
        if (resultCode == RESULT_OK && intent != null) {
            return intent.getParcelableExtra("eventDetails")
        }
        return null
    }
}
