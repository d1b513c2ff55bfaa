package com.fentavel.givi.auction.paymentMethod

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel

import com.fentavel.androidcore.model.contact.defaultUSContact
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.givi.auction.paymentMethod.list.PaymentMethodsViewModel
import com.fentavel.givi.auction.paymentMethod.list.rememberPaymentListHasAccountState
import com.fentavel.givi.auction.registration.bridge.toCoreContact
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.repository.provider.PaymentMethodsRepositoryProvider
import com.fentavel.givi.singleton.DataRequestQueue

class NewPaymentMethodListActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Selects which input type is read from the "input" extra, so the caller must put the
        // matching type.
        val noAccount = intent.getBooleanExtra("noAccount", false)

        setContent {
            AuctionTheme {
                if (noAccount) {
                    // Without input the lambda returns early, so nothing is composed and no result
                    // is set.
                    val input = intent.getParcelableExtra<PaymentMethodListNoAccountInput>("input")
                        ?: return@AuctionTheme

                    PaymentMethodNoAccountListContent(
                        initialPaymentMethod = input.selected,
                        paymentMethodTypes = input.acceptedPaymentMethods,
                    ) { result ->
                        Intent().apply {
                            // Both branches return the result under "registrationPayment" with
                            // RESULT_OK.
                            putExtra("registrationPayment", result)
                            setResult(RESULT_OK, this)
                            finish()
                        }
                    }
                } else {
                    val input = intent.getParcelableExtra<PaymentMethodListHasAccountInput>("input")
                        ?: return@AuctionTheme

                    // Stored payment methods are loaded per user, so nothing is shown without a
                    // signed-in account.
                    val userId = DataRequestQueue.getInstance().userAccount?.id
                        ?: return@AuctionTheme

                    // The address falls back from the passed one, to the account contact, to a
                    // default US contact.
                    val address = input.address
                        ?: DataRequestQueue.getInstance().userAccount?.contact?.toCoreContact()
                        ?: defaultUSContact()

                    val viewModel = viewModel<PaymentMethodsViewModel>(
                        factory = PaymentMethodsViewModel.Factory(PaymentMethodsRepositoryProvider.repo)
                    )

                    // id of the preselected stored payment method, or -1 if none
                    val selectedId = (input.selected?.paymentMethod as? PaymentInfo.Stored)?.id ?: -1L

                    val state = rememberPaymentListHasAccountState(
                        selectedId,
                        userId,
                        address,
                        input.acceptedPaymentMethods
                    )

                    // Keyed on viewModel, so loading runs once per view model instance rather than
                    // on every recomposition.
                    LaunchedEffect(viewModel) {
                        viewModel.loadPaymentMethods(userId)
                    }

                    PaymentMethodHasAccountListContent(
                        state = state,
                        viewModel = viewModel
                    ) { result ->
                        Intent().apply {
                            putExtra("registrationPayment", result)
                            setResult(RESULT_OK, this)
                            finish()
                        }
                    }
                }
            }
        }
    }
}
