/*
 * Shows an auction checkout screen inside a bottom sheet. The caller builds the sheet with
 * newInstance, which stores the bidder number, QR code string and total in the arguments bundle.
 * onCreate copies those values into fields. onViewCreated then renders them once with Compose, and
 * the Done button closes the sheet. The dialog is forced fully open each time it is shown.
 */
package com.fentavel.givi.auction.checkout

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.databinding.FragmentAuctionCheckoutQr2Binding
import com.fentavel.givi.func.viewBinding

/**
 * Each argument uses one key here, both when newInstance writes it and when onCreate reads it, so
 * adding an argument needs a key plus a matching put and get.
 */
private const val BIDDER_NUMBER = "bidderID"
private const val QR_CODE = "qrCode"
private const val TOTAL = "total"

/**
 * A bottom sheet that displays the checkout QR code it is handed, together with the amount due
 * and the bidder number.
 */

class AuctionCheckoutQrFragment : BottomSheetDialogFragment() {
    /**
     * Stays null only when no arguments bundle was set, in which case the label renders as "Bidder
     * #null"; a bundle without the key yields 0 from getInt.
     */
    private var bidderNumber: Int? = null
    private var qrCode: String? = null
    /**
     * Defaults to 0.0, the same value getDouble returns for a missing key, so the amount due shows
     * zero rather than failing.
     */
    private var total: Double = 0.0

    /**
     * Bound to the inflated fragment_auction_checkout_qr2 layout and touched only in
     * onViewCreated, after onCreateView has returned that view.
     */
    private val binding by viewBinding(FragmentAuctionCheckoutQr2Binding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the style has to be set before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.RoundedBottomSheetTheme)
        // Fragment arguments are kept across recreation, so after a configuration change these
        // fields are filled again from the same bundle.
        arguments?.let {
            bidderNumber = it.getInt(BIDDER_NUMBER)
            qrCode = it.getString(QR_CODE)
            total = it.getDouble(TOTAL)
        }
    }

    /**
     * attachToRoot is false because the fragment machinery attaches the returned view itself; the
     * layout must contain the composeView used in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(R.layout.fragment_auction_checkout_qr2, container, false)

    /**
     * Overrides onCreateDialog to set the sheet state to expanded and to not allow it to be
     * partially expanded.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        // Applied in the show listener so that it runs on every show. With skipCollapsed, a
        // downward drag hides the sheet instead of stopping it at the collapsed height. The cast
        // relies on BottomSheetDialogFragment creating a BottomSheetDialog.
        this.setOnShowListener { dialogInterface ->
            (dialogInterface as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialogInterface.behavior.skipCollapsed = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // The fields are read directly rather than held as Compose state, which works because
            // they do not change after onCreate.
            composeView.setContent {
                AuctionTheme {
                    // The Scaffold pins the Done button as a bottom bar, and the padding it
                    // supplies is applied to the Column so the content is not hidden behind the
                    // button.
                    Scaffold(
                        backgroundColor = Color.White,
                        bottomBar = {
                            GiviButton(
                                onClick = { this@AuctionCheckoutQrFragment.dismiss() },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                            ) {
                                // Tapping the button calls dismiss() on the fragment, which closes
                                // the sheet and leaves the caller's screen underneath.
                                Text(stringResource(R.string.button_done))
                            }
                        }
                    ) { padding ->
                        Column(
                            modifier = Modifier
                                .padding(padding)
                                .padding(horizontal = 16.dp)
                                .padding(top = 32.dp, bottom = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            //Title
                            Text(
                                text = "Thank you!",
                                color = auctionTextPrimary,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold,
                                fontStyle = FontStyle.Italic,
                            )

                            //Amount Due
                            Text(
                                text = buildAnnotatedString {
                                    append("Amount Due: ")
                                    // Only the formatted amount is bold, and the "Amount Due: "
                                    // label keeps the normal weight.
                                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                        append(total.printDollars())
                                    }

                                },
                                fontSize = 30.sp,
                                color = auctionStdAction,
                            )

                            //Description
                            Text(
                                "Show this QR code to event staff to checkout.",
                                fontSize = 20.sp,
                                color = auctionTextPrimary,
                                textAlign = TextAlign.Center,
                            )

                            //Bidder Number
                            Text(
                                "Bidder #${bidderNumber}",
                                fontSize = 24.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = auctionStdAction,
                                )

                            //QR code image
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(qrCode)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = "QR Code",
                                modifier = Modifier.size(160.dp),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * newInstance is the path that supplies arguments; a fragment built with the bare constructor
     * falls back to a null bidder number, null QR data and a zero total.
     */
    companion object {
        @JvmStatic
        fun newInstance(bidderNumber: Int, qrCode: String, total: Double) =
            AuctionCheckoutQrFragment().apply {
                // The arguments are set before the fragment is shown, so they already exist when
                // onCreate reads them.
                arguments = Bundle().apply {
                    putInt(BIDDER_NUMBER, bidderNumber)
                    putString(QR_CODE, qrCode)
                    putDouble(TOTAL, total)
                }
            }
    }
}
