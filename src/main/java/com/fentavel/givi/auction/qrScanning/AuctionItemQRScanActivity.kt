/*
 * Scanning screen that checks scanned QR codes against a list of item ids given by the caller, and
 * returns the matching item id. onCreate copies that list from the launching Intent into
 * validIdsContainer. This is the same container object handed to ItemDetailsValidator when it was
 * built. onValidCode then sends the id back with RESULT_OK and closes the screen.
 */
package com.fentavel.givi.auction.qrScanning

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.camera.view.PreviewView
import com.fentavel.givi.databinding.ActivityAuctionQrscanBinding
import kotlin.LazyThreadSafetyMode

class AuctionItemQRScanActivity : BaseQRScanActivity<ItemScanResponse>() {
    /**
     * Declared before qrValidator so that the validator can be built with this instance. Its ids
     * are only filled in later, in onCreate.
     */
    private val validIdsContainer = ValidIdsContainer()
    override val qrValidator = ItemDetailsValidator(validIdsContainer)

    override val cameraPreview: PreviewView
        get() = binding.cameraView

    override val toolbar: Toolbar
        get() = binding.toolbar

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAuctionQrscanBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        val input = intent?.getParcelableExtra<AuctionItemQRScanInput>("validIds")
        // A missing Intent, a missing extra or a null input each fall back to an empty list.
        val validIds = input?.validIds ?: listOf()
        validIdsContainer.validIds = validIds
    }

    override fun onValidCode(result: ItemScanResponse?) {
        val intent = Intent().apply {
            // With a null result the RESULT_OK Intent carries no itemId extra, so the caller has
            // to handle that extra being absent.
            if (result != null) {
                putExtra("itemId", result.itemId)
            }
        }
        setResult(RESULT_OK, intent)
        finish()
    }
}
