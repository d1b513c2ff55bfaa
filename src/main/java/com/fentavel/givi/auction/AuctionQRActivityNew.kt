/*
 * Scans an item QR code and returns the scanned item id to the activity that launched it. Scanning
 * and validation live in BaseQRScanActivity; this subclass provides its own layout's toolbar and
 * preview view, plus an ItemDetailsValidator. The ids the validator accepts come from the
 * AuctionItemQRScanInput extra. A code that passes validation is returned through setResult, and
 * the activity then closes.
 */
package com.fentavel.givi.auction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.fentavel.givi.R
import com.fentavel.givi.auction.qrScanning.BaseQRScanActivity
import com.fentavel.givi.auction.qrScanning.ItemDetailsValidator
import com.fentavel.givi.auction.qrScanning.ItemScanResponse
import com.fentavel.givi.auction.qrScanning.ValidIdsContainer
import com.fentavel.givi.databinding.ActivityAuctionQrNewBinding

class AuctionQRActivityNew : BaseQRScanActivity<ItemScanResponse>() {


    companion object {

        /**
         * The input key stays private, while SCAN_RESPONSE is public because AuctionQRScanContract
         * reads the result under it.
         */
        private const val INPUT = "validIds"
        const val SCAN_RESPONSE = "scanResponse"

        @JvmStatic
        fun newIntent(context: Context, input: AuctionItemQRScanInput): Intent =
            Intent(context, AuctionQRActivityNew::class.java).putExtra(INPUT, input)
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityAuctionQrNewBinding.inflate(layoutInflater) }
    /**
     * The validator keeps this same container. validIds is filled in later, in onCreate, after
     * both objects are built.
     */
    private val validIdsContainer = ValidIdsContainer()
    override val qrValidator = ItemDetailsValidator(validIdsContainer)

    override val toolbar: Toolbar get() = binding.toolbar
    override val cameraPreview: PreviewView get() = binding.cameraView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.navigationIcon?.setTint(ContextCompat.getColor(this, R.color.white))

        val inputIntent: AuctionItemQRScanInput? = intent?.getParcelableExtra(INPUT)
        // A missing extra or a null list leaves the validator with an empty list of ids.
        val validIds = inputIntent?.validIds ?: emptyList()
        validIdsContainer.validIds = validIds
    }

    /**
     * A null result still returns RESULT_OK but with no SCAN_RESPONSE extra, which
     * AuctionQRScanContract turns into Error.
     */
    override fun onValidCode(result: ItemScanResponse?) {
        val intent = Intent().apply {
            if(result != null) {
                putExtra(SCAN_RESPONSE, AuctionQRScanResponse.Success(result.itemId))
            }
        }

        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
