/*
 * Shows a borderless, untitled dialog whose image view is filled by loading the address passed to
 * setQrCode through Coil, and which closes through a throttled click on its close control.
 */
package com.fentavel.givi.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.fentavel.androidcore.func.throttleClick
import com.fentavel.givi.databinding.DialogQrCodeBinding

/**
 * A Dialog which shows a QR code image loaded from an address
 */
class QrCodeDialog(context: Context): Dialog(context) {
    private val binding: DialogQrCodeBinding =
        DialogQrCodeBinding.inflate(LayoutInflater.from(context))

    /**
     * Each assignment to this property starts a new Coil request into the image view, while the
     * initial value is written straight to the field without running the setter.
     */
    private var qrCodeAddress: String = ""
        set(value) {
            field = value
            val qrCode: ImageView = binding.qrCode
            Coil.imageLoader(qrCode.context).enqueue(
                ImageRequest.Builder(qrCode.context).data(value).target(qrCode).build()
            )
        }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(binding.root)
    }

    fun setQrCode(address: String) {
        qrCodeAddress = address
    }

    init {
        binding.closeDialog.throttleClick{
            this@QrCodeDialog.dismiss()
        }
    }
}
