/*
 * Packs AuctionItemQRScanInput into an intent for AuctionQRActivityNew and maps that activity's
 * result back to an AuctionQRScanResponse. Only RESULT_OK carrying a SCAN_RESPONSE extra gives a
 * success. A cancel gives NoScan, and every other case gives Error.
 */
package com.fentavel.givi.auction

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class AuctionQRScanContract : ActivityResultContract<AuctionItemQRScanInput, AuctionQRScanResponse>() {

    override fun createIntent(context: Context, input: AuctionItemQRScanInput): Intent {
        return AuctionQRActivityNew.newIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): AuctionQRScanResponse {

        // RESULT_CANCELED is also the code an activity returns when it is closed with Back without
        // calling setResult.
        if(resultCode == Activity.RESULT_CANCELED) {
            return AuctionQRScanResponse.NoScan
        }

        if(resultCode == Activity.RESULT_OK) {
            return intent?.getParcelableExtra<AuctionQRScanResponse>(AuctionQRActivityNew.SCAN_RESPONSE)
                ?: AuctionQRScanResponse.Error
        }

        return AuctionQRScanResponse.Error
    }

}
