package com.fentavel.givi.auction.paymentMethod

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.givi.auction.paymentMethod.list.PaymentMethodsViewModel
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.repository.provider.PaymentMethodsRepositoryProvider
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult

class NewPaymentMethodActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an "input" extra, onCreate returns before setContent, so no form is ever shown.
        val input: NewPaymentMethodInput = intent.getParcelableExtra("input") ?: return

        val contact = input.contact
        val accountId = input.accountId
        val acceptedPaymentMethods = input.acceptedPaymentMethods

        // Replaced once the form state exists so a scanned card number fills the form
        var successfulScan: (String) -> Unit = {}

        val cardScanCallback: CardScanSheet.CardScanResultCallback = object : CardScanSheet.CardScanResultCallback {
            override fun onCardScanSheetResult(result: CardScanSheetResult) {
                when (result) {
                    is CardScanSheetResult.Completed -> {
                        // Until setContent assigns the real handler, a completed scan goes to the
                        // no-op lambda and is dropped.
                        successfulScan(result.scannedCard.pan)
                    }
                    is CardScanSheetResult.Canceled -> {

                    }
                    is CardScanSheetResult.Failed -> {
                        Toast.makeText(this@NewPaymentMethodActivity, "Card Scan Failed", Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }

        // Created once here rather than inside setContent, so recomposition never builds a second
        // sheet.
        val cardScanSheet = CardScanSheet.create(this, "stripe_key", cardScanCallback)

        setContent {
            val state = rememberNewPaymentMethodState(accountId, contact, acceptedPaymentMethods)
            val model: PaymentMethodsViewModel = viewModel(
                factory = PaymentMethodsViewModel.Factory(
                    paymentMethodsRepository = PaymentMethodsRepositoryProvider.repo
                )
            )

            // Reassigned on every composition so the scan callback always writes into the current
            // form state.
            successfulScan = { pan ->
                val cardType = CreditCardType.fromCardNumber(pan)

                if(cardType == CreditCardType.UNKNOWN || pan.length <= cardType.numberLength()) {
                    state.updatePaymentMethodFields(
                        state.paymentMethodFields.copy(
                            creditCard = pan
                        )
                    )
                }
            }

            AuctionTheme {
                // The loading dialog shows only while the view model's loading flag is true.
                if(model.loading.collectAsState().value) {
                    LoadingDialog()
                }

                Box {
                    NewPaymentMethodContent(
                        newPaymentMethodState = state,
                        onScanAction = { cardScanSheet.present() },
                        onSubmit = { newPaymentMethodInfo ->
                            if(accountId != null) {
                                // The activity finishes only inside the response callback, after
                                // the server returns a stored payment id.
                                model.submitPaymentMethod(
                                    accountId = accountId,
                                    paymentMethodInfo = newPaymentMethodInfo.paymentMethod,
                                    billingAddress = newPaymentMethodInfo.billingAddress
                                ) { response ->

                                    val paymentMethodInfo = newPaymentMethodInfo.paymentMethod

                                    // Only the last four digits are kept, e.g. "4111111111111111"
                                    // becomes "1111"; other payment types get an empty id.
                                    val paymentMethodResult = PaymentMethodResult(
                                        paymentMethod = PaymentInfo.Stored(
                                            storedId = response.paymentId,
                                            type = newPaymentMethodInfo.paymentMethod.paymentMethodType,
                                            id = when (paymentMethodInfo) {
                                                is PaymentInfo.CreditCard -> paymentMethodInfo.cardNumber.takeLast(4)
                                                is PaymentInfo.ECheck -> paymentMethodInfo.accountNumber.takeLast(4)
                                                else -> ""
                                            }
                                        ),
                                        billingAddress = newPaymentMethodInfo.billingAddress
                                    )

                                    val resultIntent = Intent()
                                    resultIntent.putExtra("paymentMethodResponse", paymentMethodResult)
                                    setResult(RESULT_OK, resultIntent)
                                    finish()
                                }
                            } else {
                                // With no account id nothing is stored; the raw entered info goes
                                // back under the same result key.
                                val paymentMethodResponse = Intent()
                                paymentMethodResponse.putExtra("paymentMethodResponse", newPaymentMethodInfo)
                                setResult(RESULT_OK, paymentMethodResponse)
                                finish()
                            }
                        }
                    )

                    // Declared after the content in the Box, so error popups draw on top of the
                    // form.
                    ErrorPopupContainer(model = model)
                }
            }
        }
    }
}
