/*
 * Shows the current bidder's auction checkout, or their receipt once paid, using state held by the
 * AuctionHelper and DataRequestQueue singletons. onCreate renders the stored payment method and
 * bidder number, and onResume pauses the auction, wires throttled click streams, caches the
 * auction and redraws. Tapping a pay button posts to the auction's checkout endpoint; a returned
 * transaction marks the ticket holder with status 2 and reloads the checkout through
 * parseCheckout, while a "forfeit_winning" flag asks the user before resending with override_loss.
 * Choosing another payment method goes through PaymentListActivity, and its result re-checks-in
 * the ticket. The inherited submitted flag, set by startSubmission and cleared by endSubmission,
 * keeps a second refresh or payment from starting while one is running.
 */
package com.fentavel.givi.auction.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.jakewharton.rxbinding2.view.RxView
import com.fentavel.androidcore.api.buildParameters
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.gone
import com.fentavel.androidcore.func.extensions.show
import com.fentavel.givi.R
import com.fentavel.givi.activity.NoInternet
import com.fentavel.givi.activity.PaymentListActivity
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.databinding.ActivityAuctionCheckoutBinding
import com.fentavel.givi.model.Auction
import com.fentavel.givi.model.PaymentMethod
import com.fentavel.givi.singleton.AuctionHelper
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.singleton.NetRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class AuctionCheckoutActivity : BaseActivity() {

    /**
     * Built without synchronization, which holds only while the binding is touched from the main
     * thread alone.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAuctionCheckoutBinding.inflate(layoutInflater)
    }

    /**
     * Set in onResume from AuctionHelper; processCheckout does nothing while this is still null.
     */
    private var auction: Auction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAuctionKiller = false
        setContentView(binding.root)

        // With no stored ticket holder, onCreate returns here, after the content view is set but
        // before any payment or bidder data is drawn.
        val ticketHolder = AuctionHelper.getInstance().ticketHolder ?: return
        val paymentMethod = ticketHolder.paymentMethod
        if (AuctionHelper.getInstance().ticketHolder == null) {
            reportError(
                "Whoops!", "There was a problem loading payment information. Please try again. ",
                { finish() }, { finish() }
            )
        } else {
            updatePaymentMethod(paymentMethod)
        }
        // The bidder number is passed to the item summary, which renders it inside the summary
        // view.
        binding.itemSummary.updateBidderNumber(ticketHolder.bidderNumber)

        updateUI()
    }

    override fun onResume() {
        super.onResume()
        val auctionId = AuctionHelper.getInstance().getAuctionId()
        val ticketHolder = AuctionHelper.getInstance().getTicketHolder()
        // Both an auction id above zero and a ticket holder are needed to set up the screen;
        // otherwise the user is sent to the dashboard.
        if (auctionId > 0 && ticketHolder != null) {
            AuctionHelper.getInstance().pauseAuction()

            // throttleFirst passes only the first click in each one-second window, so taps at 0.2
            // s and 0.7 s start processPayment once.
            disposeBag.add(
                RxView.clicks(binding.processPayment)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { processPayment() }
            )
            disposeBag.add(
                RxView.clicks(binding.processPayment2)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { processPayment() }
            )

            disposeBag.add(
                RxView.clicks(binding.qrButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { showQrCode() }
            )
            disposeBag.add(
                RxView.clicks(binding.qrButtonPrimary)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { showQrCode() }
            )

            disposeBag.add(
                RxView.clicks(binding.auctionToolbar.backButton.backButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { finish() }
            )

            disposeBag.add(
                RxView.clicks(binding.auctionToolbar.refresh)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { refresh() }
            )

            disposeBag.add(
                RxView.clicks(binding.paymentRow)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { selectNewPayment() }
            )
            // Cached here so processCheckout can build the checkout URL and read checkoutText
            // after the response arrives.
            auction = AuctionHelper.getInstance().getAuction()
            updateUI()
        } else {
            goToDashboard()
        }
    }

    private fun updatePaymentMethod(paymentMethod: PaymentMethod?) {
        // A null method stands for offline payment, and the text tells the user to hand over a
        // check or cash.
        if (paymentMethod == null) {
            val ticketHolder = AuctionHelper.getInstance().ticketHolder ?: return
            // Offline type 4 means payment by check, anything else is cash
            if (ticketHolder.offlineType == 4) {
                binding.paymentIcon.setImageResource(R.drawable.icon_check)
                binding.paymentNickname.setText(R.string.label_check)
                binding.paymentNum.setText(R.string.label_please_give_check)
            } else {
                binding.paymentIcon.setImageResource(R.drawable.icon_cash)
                binding.paymentNickname.setText(R.string.label_cash)
                binding.paymentNum.setText(R.string.label_please_give_cash)
            }
        } else {
            // Card and e-check type codes choose the icon; any other code passes 0 as the resource
            // id.
            binding.paymentIcon.setImageResource(
                when (paymentMethod.ccType) {
                    "ck" -> R.drawable.icon_checkout_echeck
                    "VS" -> R.drawable.ic_visa
                    "MC" -> R.drawable.ic_mc
                    "DC" -> R.drawable.ic_disc
                    "AM" -> R.drawable.ic_amex
                    else -> 0
                }
            )
            binding.paymentNickname.text = paymentMethod.paymentNickname
            binding.paymentNum.text = paymentMethod.hiddenNum
        }
    }

    /**
     * Opens the payment list so it returns on selection and, when one is set, marks the current
     * method as selected.
     */
    private fun selectNewPayment() {
        val selectPaymentIntent = Intent(this, PaymentListActivity::class.java)
        selectPaymentIntent.putExtra("returnOnSelection", true)
        selectPaymentIntent.putExtra("fromAuction", true)
        selectPaymentIntent.putExtra("fromEvent", true)
        if (AuctionHelper.getInstance().ticketHolder.paymentMethod != null) {
            selectPaymentIntent.putExtra(
                "selectedMethod",
                AuctionHelper.getInstance().ticketHolder.paymentMethod.id
            )
        }
        val paymentFilter = AuctionHelper.getInstance().auction.paymentFilter
        val ticketHolder = AuctionHelper.getInstance().ticketHolder
        // Only offline types 3 and 4 are forwarded; any other non-zero type adds no offlineType
        // extra.
        if (ticketHolder.offlineType != 0) {
            when (ticketHolder.offlineType) {
                3 -> {
                    selectPaymentIntent.putExtra(
                        "offlineType",
                        3
                    )
                }
                4 -> {
                    selectPaymentIntent.putExtra(
                        "offlineType",
                        4
                    )
                }
            }
        }
        // The cast picks the Serializable overload of putExtra, and a null filter is still put as
        // an extra.
        selectPaymentIntent.putExtra("paymentFilter", paymentFilter as Serializable?)

        // The result is handled in onActivityResult, which matches on the result code rather than
        // this request code.
        this.startActivityForResult(selectPaymentIntent, 10002)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_left)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            PaymentListActivity.PAYMENT_LIST_RESULT -> {
                // A result with no data Intent is ignored.
                data ?: return
                val selectedId =
                    data.getLongExtra("selectedPaymentMethod", 0)
                val currentId = AuctionHelper.getInstance().ticketHolder.paymentMethod?.id ?: 0
                // The extra defaults to 0, so a missing id does nothing; choosing the method
                // already set (say 12 when the current id is 12) also does nothing.
                if (selectedId > 0 && selectedId != currentId) {
                    checkinTicket(AuctionHelper.getInstance().ticketHolder, selectedId, true)
                    // The icon and text change only if the chosen id is present in the cached
                    // paymentMethods map.
                    DataRequestQueue.getInstance().paymentMethods[selectedId]?.let {
                        updatePaymentMethod(it)
                    }
                }
            }
        }
    }

    /**
     * setItems fills the item summary first, because updateButtons reads isPaid from that same
     * summary.
     */
    private fun updateUI() {
        setItems()
        updateButtons()
    }

    private fun setItems() {
        // Purchases are ordered by productId so the list keeps the same order on every refresh.
        val myPurchases = AuctionHelper.getInstance().myPurchases.sortedBy { it.productId }
        binding.itemSummary.updateItems(myPurchases)

        // The same screen doubles as the receipt once the summary reports the purchases as paid.
        if (!binding.itemSummary.isPaid) {
            /*
          Checkout
         */
            binding.auctionToolbar.toolbarText.setText(R.string.checkout)
        } else {
            /*
          Receipt
         */
            binding.auctionToolbar.toolbarText.setText(R.string.receipt_title)
        }
    }

    private fun updateButtons() {

        // Once paid, only the primary QR button stays, and both pay buttons and the secondary QR
        // button are hidden; unpaid shows the opposite set.
        if (binding.itemSummary.isPaid) {
            binding.qrButton.gone()
            binding.qrButtonPrimary.show()
            binding.processPayment.gone()
            binding.processPayment2.gone()
        } else {
            binding.qrButton.show()
            binding.qrButtonPrimary.gone()
            binding.processPayment.show()
            binding.processPayment2.show()

        }
    }

    private fun refresh() {
        // Skipped while a submission is in progress; on success endSubmission clears the flag
        // before the UI is redrawn.
        if (!this.submitted) {
            startSubmission()
            refresh(
                onSuccess = {
                    endSubmission()
                    updateUI()
                },
                onFailure = {
                    reportError("Whoops!", "An error has occurred. Please try again. Code ACA001")
                }
            )
        }
    }

    /**
     * onSuccess and onFailure come back from parseCheckout, while a Volley network error opens the
     * NoInternet screen instead.
     */
    private fun refresh(onSuccess: Runnable, onFailure: Runnable) {
        val errorListener = Response.ErrorListener { startActivity(Intent(this, NoInternet::class.java)) }
        AuctionHelper.getInstance().parseCheckout(
            applicationContext, onSuccess, onFailure, errorListener
        )
    }

    private fun processPayment() {
        // The totals and gift-assist choice are read from the summary before the guard, so they
        // reflect what the user saw on screen when tapping.
        val pendingTotal = binding.itemSummary.pendingTotal
        val giftAssistEnabled = binding.itemSummary.giftAssistEnabled
        val giftAssistAmount = binding.itemSummary.giftAssistAmount
        if (!this.submitted) {
            startSubmission()
            val ticketHolder = AuctionHelper.getInstance().ticketHolder ?: return
            // A payment method with an id of 1 or more is needed only when something is owed; a
            // pending total of 0 goes straight to checkout without one.
            if ((pendingTotal > 0)
                && (ticketHolder.paymentMethod == null || ticketHolder.paymentMethod.id < 1)
            ) {
                reportError("Whoops!", "Please select or enter a payment method")
            } else {
                processCheckout(
                    buildParameters {
                        addParameter("fromGivi", 1)
                        addParameter("fromAndroid", 1)
                        addParameter(
                            "accountId",
                            DataRequestQueue.getInstance().userAccount?.id
                        )
                        // The request is keyed to this ticket's bidder id and to the signed-in
                        // account id taken from DataRequestQueue.
                        addParameter("bidderId", ticketHolder.bidderId)

                        // Gift assist is sent only when it is enabled and its amount is positive,
                        // so an enabled amount of 0 adds no parameter.
                        if (giftAssistEnabled && giftAssistAmount > 0) {
                            addParameter("giftAssist", giftAssistAmount)
                        }
                    }
                )
            }
        }
    }

    /**
     * The post map is merged over the api_token in getParams, so a key in post with the same name
     * would replace the token.
     */
    private fun processCheckout(post: HashMap<String, String>) {
        val auction = this.auction ?: return
        val url = DataRequestQueue.getInstance().getEnvironmentUrl() + "/api/v1/auctions" +
                "/${auction.id}/checkout/"

        val listener = Response.Listener<String> { response ->
            try {
                val jsonObject = JSONObject(response)
                val handsResponse = jsonObject.getNullableJsonObject("response")
                // Success needs a status_code of 200, a "response" object, and inside it a
                // "transaction" object; each missing level shows its own error code.
                if (jsonObject.getSafeInt("status_code") == 200) {
                    if (handsResponse != null) {
                        if (handsResponse.getNullableJsonObject("transaction") != null) {
                            val ticketHolder = AuctionHelper.getInstance().ticketHolder
                            // Bidder status 2 is set on the shared ticket holder object and also
                            // recorded through updateTicketHolderStatus before the receipt is
                            // reloaded.
                            AuctionHelper.getInstance().ticketHolder
                                .bidderStatus = 2
                            AuctionHelper.getInstance().updateTicketHolderStatus(
                                ticketHolder.id, 2
                            )
                            DataRequestQueue.getInstance().getLatestUserActivity(true)
                            refresh(
                                onSuccess = {
                                    endSubmission()
                                    updateUI()
                                    auction.checkoutText?.let { checkoutText ->
                                        if (checkoutText.isNotEmpty()) {
                                            // Any non-empty checkout text for the auction is shown
                                            // once the refreshed receipt is on screen.
                                            reportError(
                                                "Attention!",
                                                auction.checkoutText,
                                                "Got It!"
                                            )
                                        }
                                    }
                                },
                                onFailure = {
                                    endSubmission()
                                    reportError(
                                        "Whoops!",
                                        "There was an issue loading the latest receipt. The transaction was successful."
                                    )
                                })
                        } else {
                            // Submission ends before the outcome is shown, so the user can tap
                            // again after dismissing the error or cancelling the dialog.
                            endSubmission()
                            val errorArray = handsResponse.getSafeJsonArray("errors")
                            val flag = handsResponse.getSafeString("flag")
                            if (flag == "forfeit_winning") {
                                AlertDialog.Builder(this)
                                    .setTitle("Attention!")
                                    .setMessage("You are currently winning items that have not ended. Proceeding will remove your winning bid for these items.")
                                    .setCancelable(true)
                                    .setNegativeButton("Cancel") { dialog, _ ->
                                        dialog.dismiss()
                                    }.setPositiveButton("Proceed") { _, _ ->
                                        startSubmission()
                                        // The resend carries only override_loss plus the api_token
                                        // added in getParams, not the bidder, account or
                                        // gift-assist fields from the first request.
                                        processCheckout(buildParameters {
                                            addParameter("override_loss", 1)
                                        })
                                    }
                                    .create()
                                    .show()
                            } else {
                                // Server-supplied error messages are shown when present; an empty
                                // array falls back to the ACA002 message.
                                if (errorArray.length() > 0) {
                                    reportError("Whoops!", errorArray)
                                } else {
                                    reportError(
                                        "Whoops!",
                                        "An error has occurred while processing your registration. Error Code ACA002"
                                    )
                                }
                            }
                        }
                    } else {
                        reportError(
                            "Whoops!",
                            "An error has occurred while processing your checkout. Error Code ACA003"
                        )
                    }
                } else {
                    reportError(
                        "Whoops!",
                        "An error has occurred while processing your checkout. Error Code ACA004"
                    )
                }
            } catch (e: Exception) {
                // Malformed JSON or any exception while reading the response is reported as
                // ACA005.
                reportError(
                    "Whoops!",
                    "An error has occurred while processing your checkout. Error Code ACA005"
                )
            }
        }
        // On a Volley error the message is shown and its trailing action calls refresh().
        val errorListener = Response.ErrorListener {
            reportError(
                "Whoops!",
                "Your request has timed out. Please wait while we reload your details.",
                null
            ) { refresh() }
        }
        val postRequest: StringRequest =
            object : StringRequest(
                Request.Method.POST, url, listener, errorListener
            ) {
                override fun getParams(): Map<String, String> {
                    val params = HashMap<String, String>()
                    params["api_token"] =
                        DataRequestQueue.getInstance().accountToken
                    params.putAll(post)
                    return params
                }
            }
        // A 60-second timeout with 0 retries and a backoff multiplier of 0 means Volley sends the
        // POST only once.
        postRequest.retryPolicy = DefaultRetryPolicy(60000, 0, 0F)
        NetRequest.getInstance(applicationContext).addToRequestQueue(postRequest)
    }

    private fun showQrCode() {
        val ticketHolder = AuctionHelper.getInstance().ticketHolder ?: return
        // A paid receipt shows an amount of 0.0; otherwise gift assist is added when enabled, so a
        // pending total of 50.0 with 5.0 of gift assist gives 55.0.
        val amount = if (binding.itemSummary.isPaid) {
            0.0
        } else {
            binding.itemSummary.pendingTotal +
                    (if (binding.itemSummary.giftAssistEnabled) {
                        binding.itemSummary.giftAssistAmount
                    } else {
                        0.0
                    })
        }
        val bidderNumber = ticketHolder.bidderNumber
        val qrCode = ticketHolder.qrCode
        // The dialog is given the bidder number, the ticket's QR code and the amount, and is shown
        // under the tag "QR_CODE".
        val dialog = AuctionCheckoutQrFragment.newInstance(bidderNumber, qrCode, amount)
        dialog.show(supportFragmentManager, "QR_CODE")
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, AuctionCheckoutActivity::class.java)
        }
    }
}
