/*
 * Shows the user's bidder number from the shared auction helper and lets them open a dialog with
 * their ticket QR code. The dialog reference is kept so onSaveInstanceState can record whether it
 * is showing and onDestroy can dismiss it. onCreate reads that flag back and reopens the dialog
 * after the activity is recreated. Both buttons accept at most one click per 3000 ms.
 */
package com.fentavel.givi.auction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fentavel.androidcore.func.throttleClick
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.databinding.ActivityAuctionBidPaddleBinding
import com.fentavel.givi.dialog.QrCodeDialog
import com.fentavel.givi.singleton.AuctionHelper
import kotlin.LazyThreadSafetyMode

class AuctionBidPaddleActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAuctionBidPaddleBinding.inflate(layoutInflater)
    }

    private var qrCodeDialog: QrCodeDialog? = null

    companion object {
        @JvmStatic
        fun newInstance(context: Context) = Intent(context, AuctionBidPaddleActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        isAuctionKiller = false
        binding.bidderNumber.text = AuctionHelper.getInstance().bidNumber.toString()

        binding.qrButton.throttleClick(3000L) {
            showQrCode()
        }

        binding.back.throttleClick(3000L) {
            finish()
        }

        // The key is absent on first launch, so the comparison with true fails and the dialog is
        // only reopened when the previous instance saved it as visible.
        if (savedInstanceState?.getBoolean("qrVisible") == true) {
            showQrCode()
        }
    }

    private fun showQrCode() {
        val qrCode = AuctionHelper.getInstance().ticketHolder?.qrCode

        // With no ticket holder or no QR code nothing opens, so onSaveInstanceState has nothing to
        // save either.
        if (qrCode != null) {
            qrCodeDialog = QrCodeDialog(this).apply {
                setQrCode(qrCode)
            }
            qrCodeDialog?.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        qrCodeDialog?.dismiss()
        qrCodeDialog = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a visible dialog writes the flag; a missing key reads back as false in onCreate.
        if (qrCodeDialog?.isShowing != true) return

        outState.putBoolean("qrVisible", true)
    }
}
