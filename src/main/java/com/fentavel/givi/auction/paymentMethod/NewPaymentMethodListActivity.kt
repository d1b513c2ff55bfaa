/*
 * Shows a list of payment methods to pick from during registration and hands the chosen
 * PaymentMethodResult back to the caller in the "registrationPayment" extra with RESULT_OK. The
 * "noAccount" intent flag picks one of two screens. One is built only from a
 * PaymentMethodListNoAccountInput. The other, for a signed-in user, loads stored methods through
 * PaymentMethodsViewModel using the user id. Both screens can open NewPaymentMethodContract with a
 * NewPaymentMethodInput, and a non-null result from that form is returned at once, the same way
 * pressing Continue returns the current choice. The header card and the Continue bar are shared by
 * both screens.
 */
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
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fentavel.givi.R
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.givi.auction.paymentMethod.list.HasAccountPaymentList
import com.fentavel.givi.auction.paymentMethod.list.HasAccountState
import com.fentavel.givi.auction.paymentMethod.list.NoAccountPaymentList
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult
import com.fentavel.givi.auction.registration.bridge.toStoredPaymentInfo
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.auction.ui.theme.auctionButtonColors
import com.fentavel.givi.auction.ui.theme.shapes

class NewPaymentMethodListActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false, so a caller that leaves out the flag gets the signed-in screen.
        val noAccount = intent.getBooleanExtra("noAccount", false)

        setContent {
            AuctionTheme {
                if (noAccount) {
                    // If the input extra is absent, the theme block returns early; the activity
                    // then shows nothing and sets no result.
                    val input = intent.getParcelableExtra<PaymentMethodListNoAccountInput>("input")
                        ?: return@AuctionTheme

                    PaymentMethodNoAccountListContent(
                        result = input.selected,
                        acceptedPaymentMethods = input.acceptedPaymentMethods,
                    ) { result ->
                        Intent().apply {
                            // The result goes into a fresh Intent and the activity finishes, so
                            // the caller reads the choice from that extra.
                            putExtra("registrationPayment", result)
                            setResult(RESULT_OK, this)
                            finish()
                        }
                    }
                } else {
                    val input = intent.getParcelableExtra<PaymentMethodListHasAccountInput>("input")
                        ?: return@AuctionTheme

                    // With no signed-in user id there is nothing to load, so the content is left
                    // empty in the same way.
                    val userId = DataRequestQueue.getInstance().userAccount?.id
                        ?: return@AuctionTheme

                    // The billing address falls back in order: the address passed in, then the
                    // signed-in account's contact converted to the core Contact type, then
                    // defaultUSContact.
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

                    // Keyed on the view model, so the load runs when this first enters composition
                    // and not on every recomposition; a different view model instance would start
                    // it again.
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

@Composable
fun PaymentMethodNoAccountListContent(
    result: PaymentMethodResult?,
    acceptedPaymentMethods: List<PaymentMethodType>,
    onPaymentSelected: (result: PaymentMethodResult?) -> Unit,
) {
    // The launcher is remembered across recompositions; a null result from the form is ignored and
    // the list stays open.
    val addProfile =
        rememberLauncherForActivityResult(
            contract = NewPaymentMethodContract(),
        ) {
            if (it != null) onPaymentSelected(it)
        }

    Scaffold(
        topBar = { HeaderContent() },
        bottomBar = {
            BottomBarContent(enabled = true) {
                // Continue is always enabled on this screen and returns the result that was passed
                // in, even when it is null.
                onPaymentSelected(result)
            }
        },
    ) { innerPadding ->
        result?.let {
            // Nothing is listed while result is null. The add form starts from the current
            // result's billing address and gets no account id.
            NoAccountPaymentList(
                it,
                modifier =
                    Modifier
                        .padding(innerPadding)
                        .padding(vertical = 16.dp),
                onAddClicked = {
                    addProfile.launch(
                        NewPaymentMethodInput(
                            it.billingAddress,
                            acceptedPaymentMethods,
                        ),
                    )
                },
            )
        }
    }
}

@Composable
fun PaymentMethodHasAccountListContent(
    state: HasAccountState,
    viewModel: PaymentMethodsViewModel,
    onPaymentSelected: (result: PaymentMethodResult) -> Unit,
) {
    // Recomposes whenever the view model's loading value changes, and the dialog shows for as long
    // as it is true.
    val isLoading by viewModel.loading.collectAsState()
    if (isLoading) {
        LoadingDialog()
    }
    val addPaymentMethod =
        rememberLauncherForActivityResult(
            contract = NewPaymentMethodContract(),
        ) {
            if (it != null) onPaymentSelected(it)
        }
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = {
                HeaderContent()
            },
            bottomBar = {
                BottomBarContent(state.continueEnabled) {
                    // Looks up the entry matching state.selected; when the view model returns
                    // null, pressing Continue does nothing.
                    val addNewOrSelected = viewModel.getPaymentMethod(state.selected)
                    when (addNewOrSelected) {
                        null -> {} // do nothing
                        else -> {
                            // The method is converted to the stored payment info form that
                            // PaymentMethodResult carries. If that conversion yields null, no
                            // result is returned and the screen stays open.
                            val backCompat = addNewOrSelected.paymentMethod.toStoredPaymentInfo()
                            if (backCompat != null) {
                                onPaymentSelected(
                                    PaymentMethodResult(
                                        backCompat,
                                        addNewOrSelected.billing,
                                    ),
                                )
                            }
                        }
                    }
                }
            },
            content = { innerPadding ->
                HasAccountPaymentList(
                    state,
                    viewModel,
                    modifier =
                        Modifier
                            .padding(innerPadding)
                            .padding(vertical = 16.dp),
                ) {
                    // Unlike the no-account screen, this also passes state.account, so the form's
                    // input carries the account id along with the default billing contact.
                    addPaymentMethod.launch(
                        NewPaymentMethodInput(
                            state.defaultBilling,
                            state.acceptedPaymentMethods,
                            state.account,
                        ),
                    )
                }
            },
        )
        // Placed after the Scaffold inside the Box so that error popups draw above the list, each
        // using an errorDuration of 1000.
        ErrorPopupContainer(viewModel, errorDuration = 1000L)
    }
}

@Composable
private fun HeaderContent() {
    // A full-width card with a small elevation that holds the centered header text.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = shapes.large,
        elevation = 2.dp,
    ) {
        Text(
            text = stringResource(id = R.string.select_a_payment_method_header),
            style = MaterialTheme.typography.body2,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            textAlign = TextAlign.Center,
        )
    }
}

@Preview
@Composable
fun HeaderPreview() {
    // Wrapped in AuctionTheme so the preview uses the app's shapes, colors and typography.
    AuctionTheme {
        HeaderContent()
    }
}

@Composable
private fun BottomBarContent(
    enabled: Boolean = true,
    onButtonClick: () -> Unit = {},
) {
    // Fixed at 48 dp high and filling the width. When enabled is false, the button ignores clicks
    // and onButtonClick is not called.
    Button(
        onClick = onButtonClick,
        modifier =
            Modifier
                .fillMaxWidth()
                .height(48.dp),
        enabled = enabled,
        shape = MaterialTheme.shapes.large,
        colors = auctionButtonColors(),
    ) {
        Text(text = "Continue", color = MaterialTheme.colors.onPrimary)
    }
}

@Preview
@Composable
fun BottomBarPreview() {
    // Uses the defaults, so the preview shows an enabled button whose click does nothing.
    AuctionTheme {
        BottomBarContent()
    }
}
