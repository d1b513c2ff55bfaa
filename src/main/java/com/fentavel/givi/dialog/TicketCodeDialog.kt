/*
 * Presents an untitled dialog with a ticket code field and forwards submit and cancel taps to a
 * registered listener, which can then mark the field or message as in error. Clicks arrive as
 * RxBinding streams held in one CompositeDisposable. When the dialog is dismissed, it first asks
 * the listener to hide the keyboard and then disposes that CompositeDisposable.
 */
package com.fentavel.givi.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.fentavel.givi.R
import com.fentavel.givi.databinding.DialogTicketCodeBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * A dialog with a user entry field for submitting a ticket code
 */
class TicketCodeDialog(context: Context): Dialog(context) {
    private val binding: DialogTicketCodeBinding =
        DialogTicketCodeBinding.inflate(LayoutInflater.from(context))

    private var mListener: TicketCodeDialogInterface? = null
    private val mDisposables = CompositeDisposable()

    interface TicketCodeDialogInterface {
        fun hideSoftKeyboard()
        fun onDialogSubmit(dialog: TicketCodeDialog, ticketCode: String)
        fun onDialogCancel(dialog: TicketCodeDialog)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(binding.root)

        // throttleFirst passes the first tap and drops any further taps for two seconds, so a
        // double tap submits once; the code is read from the field at the moment of the tap.
        mDisposables.add(RxView.clicks(binding.button)
            .throttleFirst(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (mListener != null) {
                    mListener?.onDialogSubmit(this, binding.ticketCode.text.toString())
                }
            }
        )

        mDisposables.add(RxView.clicks(binding.cancel)
            .throttleFirst(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (mListener != null) {
                    mListener?.onDialogCancel(this)
                }
            }
        )
    }

    fun setListener(mListener: TicketCodeDialogInterface) {
        this.mListener = mListener
    }

    /**
     * Only this method changes the message color, and setMessage leaves that color in place, so
     * text set after an error still shows in the error color.
     */
    fun setErrorMessage(t: String) {
        binding.message.text = t
        binding.message.setTextColor(ContextCompat.getColor(context, R.color.auction_red_label))
    }

    /**
     * Sets the dialog message
     */
    fun setMessage(m: String): TicketCodeDialog {
        binding.message.text = m
        return this
    }

    fun setTicketCode(code: String): TicketCodeDialog {
        binding.ticketCode.setText(code)
        return this
    }

    fun errInput() {
        binding.ticketCode.setBackgroundResource(R.drawable.border_5dp_red_s_fff_b)
    }

    fun removeErredState() {
        binding.ticketCode.setBackgroundResource(R.drawable.border_5dp_d1d1d1_s_fff_b)
    }

    /**
     * A listener must be set beforehand, since it is called here without a null check; after
     * disposal the button streams end, so this dialog's buttons stop reaching the listener.
     */
    override fun dismiss() {
        mListener!!.hideSoftKeyboard()

        if (mDisposables.size() > 0 && !mDisposables.isDisposed)
            mDisposables.dispose()

        super.dismiss()
    }
}
