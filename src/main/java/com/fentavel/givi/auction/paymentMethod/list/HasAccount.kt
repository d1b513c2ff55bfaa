/*
 * Shows a user's stored payment methods as a selectable list. rememberPaymentListHasAccountState
 * builds a HasAccountState that holds the current selection and the accepted payment types.
 * HasAccountPaymentList reads the stored entries from PaymentMethodsViewModel and checks each one
 * against that state. Taps either update the selection in the state or report an error through the
 * view model. The preview wires both pieces together with sample cards.
 */
package com.fentavel.givi.auction.paymentMethod.list

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.defaultUSContact
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.payments.types.accepts
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.repository.provider.PaymentMethodsRepositoryProvider

/**
 * remember has no keys here, so the state is created once; later recompositions with different
 * arguments keep the first HasAccountState.
 */
@Composable
fun rememberPaymentListHasAccountState(
    preselectedId: Long = -1L,
    billingId: Long,
    defaultBilling: Contact,
    acceptedPaymentMethods: List<PaymentMethodType>
) = remember {
    HasAccountState(
        selected = preselectedId,
        account = billingId,
        defaultBilling = defaultBilling,
        acceptedPaymentMethods = acceptedPaymentMethods
    )
}

@Composable
fun HasAccountPaymentList(
    state: HasAccountState,
    paymentViewModel: PaymentMethodsViewModel,
    modifier: Modifier = Modifier,
    onAddClicked: () -> Unit
) {
    // Collecting the flow as state recomposes the list whenever the view model publishes new
    // entries.
    val paymentInfos by paymentViewModel.paymentInfos.collectAsState()
    Surface(modifier = modifier) {
        LazyColumn {
            // Each id is the item key and must be unique in the list, since LazyColumn rejects
            // duplicate keys.
            items(paymentInfos, key = { it.id }) { paymentInfo: PaymentInfo.Stored ->
                val cx: PaymentMethodType = paymentInfo.type
                // The same flag both greys out the cell and routes its tap. A supported tap
                // selects by id; an unsupported tap posts an APIError instead of changing the
                // selection.
                val isSupported = state.acceptedPaymentMethods.accepts(cx)
                PaymentCell(
                    paymentInfo = paymentInfo,
                    selected = state.isSelected(paymentInfo),
                    enabled = isSupported
                ) { if (isSupported) state.selectPaymentMethod(paymentInfo.id) else paymentViewModel.postError(APIError("Unsupported Payment Method")) }
                Divider(color = auctionDivider)
            }
            // The add cell always comes after the stored entries, so it still shows when the list
            // is empty.
            item {
                AddPaymentCell(false, onClicked = onAddClicked)
            }
        }
    }
}


@Preview(showBackground = true)
@Composable
fun AccountPaymentPreview() {
    val paymentList = listOf(
        PaymentInfo.Stored(
            1L,
            PaymentMethodType.CreditCard(
                CreditCardType.VISA
            ),
            "1111")
        ,PaymentInfo.Stored(
            2L,
            PaymentMethodType.CreditCard(
                CreditCardType.AMEX
            ),
            "1111")
    )
    // With preselectedId 1, the VISA entry renders as selected. allCases lets both sample cards be
    // enabled.
    val listState = rememberPaymentListHasAccountState(
        preselectedId = 1L,
        billingId = 1L,
        defaultBilling = defaultUSContact(),
        acceptedPaymentMethods = PaymentMethodType.allCases
    )
    val paymentFactory = PaymentMethodsViewModel.Factory(PaymentMethodsRepositoryProvider.repo)
    val paymentViewModel = viewModel<PaymentMethodsViewModel>(factory = paymentFactory)
    AuctionTheme {
        HasAccountPaymentList(state = listState, paymentViewModel = paymentViewModel, onAddClicked = {})
    }
}
