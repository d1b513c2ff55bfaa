/*
 * Scanning screen that turns a QR code into an Event using EventDetailsValidator, which is backed
 * by SearchRepositoryProvider.repo. It returns that Event to the caller under the "eventDetails"
 * key and closes. The overridden cameraPreview and toolbar read from the same binding that
 * onCreate sets as the content view.
 */
package com.fentavel.givi.auction.qrScanning

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.camera.view.PreviewView
import com.fentavel.givi.databinding.ActivityAuctionQrscanBinding
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.repository.provider.SearchRepositoryProvider
import kotlin.LazyThreadSafetyMode

class AuctionQRScanActivity : BaseQRScanActivity<Event>() {
    override val qrValidator = EventDetailsValidator(SearchRepositoryProvider.repo)

    override val cameraPreview: PreviewView
        get() = binding.cameraView

    override val toolbar: Toolbar
        get() = binding.toolbar

    /**
     * NONE skips locking, so binding must only be touched from one thread; lifecycle and view
     * access keep it on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAuctionQrscanBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
    }

    override fun onValidCode(result: Event?) {
        val returnIntent = Intent().apply {
            // Whatever is stored under "eventDetails" is what AuctionQRScanContract.parseResult
            // hands back.
            putExtra("eventDetails", result)
        }
        setResult(RESULT_OK, returnIntent)
        finish()
    }
}
