/*
 * Shows a full-width popup banner near the top of the screen that runs a listener when tapped and
 * can close itself after a delay. The init block sets the fixed look: content, wrap-content
 * height, elevation and enter/exit animation. Each showBanner call fills in the text and click
 * action, closes any banner already shown, cancels pending auto-dismiss callbacks on the shared
 * main-thread handler, then shows the banner and schedules a new dismiss.
 */
package com.fentavel.givi.view_widget

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.fentavel.androidcore.func.extensions.dpToPx
import com.fentavel.givi.R
import com.fentavel.givi.databinding.PopupAuctionAlertBinding

class AuctionAlert(context: Context) : PopupWindow() {

    interface Listener {
        fun onAction()
    }

    val binding = PopupAuctionAlertBinding.inflate(LayoutInflater.from(context))
    private val offset = 40.dpToPx()
    private val handler = Handler(Looper.getMainLooper())

    fun showBanner(anchor: View, text: String, listener: Listener, duration: Long = 3000L) {
        binding.message.text = text
        binding.root.setOnClickListener {
            dismiss()
            listener.onAction()
        }

        // Replace any banner that is already showing
        dismiss()
        // Without this, a dismiss queued for an earlier banner would close the new one early; e.g.
        // banner A with 3000 ms, replaced after 2000 ms by banner B, would vanish 1000 ms into B.
        handler.removeCallbacksAndMessages(null)
        justShow(anchor)

        // Auto dismiss
        if (duration > 0L) dismissIn(duration)
    }

    private fun justShow(anchor: View) {
        val display = anchor.display
        val point = Point()
        display.getSize(point)
        // The banner is the display width less 20 dp, so a 1080 px screen at 3x density gives 1020
        // px.
        width = point.x - 20.dpToPx()
        showAtLocation(anchor, Gravity.TOP, 0, offset)
    }

    private fun dismissIn(duration: Long) {
        // The delayed dismiss is posted to the main looper, so it runs on the UI thread.
        if (duration > 0L) handler.postDelayed({ dismiss() }, duration)
    }

    init {
        contentView = binding.root
        height = RelativeLayout.LayoutParams.WRAP_CONTENT
        elevation = 10.dpToPx().toFloat()
        animationStyle = R.style.topAnimation
    }
}
