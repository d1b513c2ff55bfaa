/*
 * Launches AuctionItemQRScanActivity with the scan input under the validIds extra and reads back
 * the scanned item id.
 */
package com.fentavel.givi.auction.qrScanning

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class ItemDetailsResultContract:
    ActivityResultContract<AuctionItemQRScanInput, Long?>(){

    override fun createIntent(context: Context, input: AuctionItemQRScanInput): Intent =
        Intent(context, AuctionItemQRScanActivity::class.java)
            .putExtra("validIds", input)


    override fun parseResult(resultCode: Int, intent: Intent?): Long? {
        return if (resultCode == Activity.RESULT_OK) {
            // A missing itemId extra defaults to 0 and becomes null, like any non-positive id; any
            // result other than RESULT_OK is also null.
            intent?.getLongExtra("itemId", 0)?.takeIf { it > 0 }
        } else null
    }
}
