/*
 * Shows a rounded card in which the user types a promo code and submits it to PromoCodeViewModel
 * for validation. AddPromoCodeBottomSheet holds the state: it passes the form and package ids to
 * the view model, keeps the typed text locally, and watches the view model's loading and promo
 * result flows. AddPromoCodeContent holds no state. It draws the text field, an error label chosen
 * from the result status, and the Submit and Cancel buttons, and sends their clicks back up as
 * callbacks. The caller gets a result through onDismiss either when validation returns VALID or
 * when the user cancels.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.givi.auction.registration.reviewScreen.model.ApplyPromoResult
import com.fentavel.givi.auction.registration.reviewScreen.model.noSubmissionPromoResult
import com.fentavel.givi.auction.ui.components.textfield.DenseOutlinedTextField
import com.fentavel.givi.auction.ui.components.textfield.ErrorLabel
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionHintText
import com.fentavel.givi.repository.provider.PromoCodeRepositoryProvider
import com.fentavel.givi.viewmodel.PromoCodeViewModel
import kotlinx.coroutines.launch

@Composable
fun AddPromoCodeBottomSheet(
    form: Long,
    packageIds: List<Long> = emptyList(),
    viewModel: PromoCodeViewModel = viewModel(
        factory = PromoCodeViewModel.Factory(PromoCodeRepositoryProvider.repo)
    ),
    onDismiss: (ApplyPromoResult) -> Unit,
    onLoading: (Boolean) -> Unit,
) {
    // These calls run on every recomposition, so the view model holds the form and package ids
    // from the latest composition by the time Submit starts validation.
    viewModel.setPackageIds(packageIds)
    viewModel.setForm(form)
    val keyboardController = LocalSoftwareKeyboardController.current
    // The typed text is kept only through remember in this composition, so it is lost if the sheet
    // leaves composition.
    var promoCodeText by remember { mutableStateOf("") }
    val progressFlow by viewModel.loading.collectAsState()
    val promoState by viewModel.promoResult.collectAsState()
    // The effect is keyed on the loading value, so it restarts and reports to onLoading once on
    // first composition and again each time that value changes.
    LaunchedEffect(progressFlow) { onLoading(progressFlow) }
    // A valid promo code closes the sheet and hands the result back
    LaunchedEffect(promoState) {
        if (promoState.status == ApplyPromoResult.Status.VALID)
            onDismiss(promoState)
    }
    // Validation is launched in this scope, which is tied to the sheet's composition, so a pending
    // validation is cancelled if the sheet is removed.
    val coroutineScope = rememberCoroutineScope()
    val topRounding = RoundedCornerShape(
        topStart = 24.dp,
        topEnd = 24.dp
    )
    Card(Modifier.fillMaxWidth(), shape = topRounding) {
         // Cancel returns noSubmissionPromoResult(), so the caller receives an ApplyPromoResult on
         // both exit paths.
         AddPromoCodeContent(
            promoCodeText = promoCodeText,
            promoState = promoState.status,
            onValueChanged = { promoCodeText = it },
            onPromoCodeSubmit = {
                coroutineScope.launch {
                    // The ?. skips hiding the keyboard when no controller is available.
                    keyboardController?.hide()
                    viewModel.validatePromoCode(promoCodeText, true)
                }
            },
            onCancel = {
                onDismiss(noSubmissionPromoResult())
            }
        )
    }
}

@Composable
internal fun AddPromoCodeContent(
    promoCodeText: String,
    promoState: ApplyPromoResult.Status,
    onValueChanged: (String) -> Unit,
    onPromoCodeSubmit: () -> Unit,
    onCancel: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    )
    {
        Text(
            text = "Enter Promo Code",
            fontSize = 16.sp,
        )
        // The field switches to error colors only for NO_PACKAGES and INVALID. For EXPIRED, the
        // label below still shows its message while the field keeps its normal colors.
        val showError =
            promoState == ApplyPromoResult.Status.NO_PACKAGES ||
                    promoState == ApplyPromoResult.Status.INVALID
        DenseOutlinedTextField(
            value = promoCodeText,
            onValueChange = onValueChanged,
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(),
            textStyle = TextStyle(
                textAlign = TextAlign.Center,
                fontSize = 16.sp
            ),
            placeholder = { Text(text = "Promo Code") },
            isError = showError,
            singleLine = true,
            shape = MaterialTheme.shapes.medium,
            colors = TextFieldDefaults.outlinedTextFieldColors(placeholderColor = auctionHintText)
        )
        // The label is drawn for every status except VALID and NO_SUBMISSION. A status without its
        // own branch below gets an empty message but still takes up the label's space, including
        // its bottom padding.
        if (promoState != ApplyPromoResult.Status.VALID && promoState != ApplyPromoResult.Status.NO_SUBMISSION) {
            val errorMessage = when (promoState) {
                ApplyPromoResult.Status.NO_PACKAGES -> "This promo code does not apply to the selected packages"
                ApplyPromoResult.Status.EXPIRED -> "This promo code has expired"
                ApplyPromoResult.Status.INVALID -> "Invalid Promo Code"
                else -> ""
            }
            ErrorLabel(
                errorMessage,
                modifier = Modifier
                    .padding(bottom = 8.dp),
                fontSize = 14.sp
            )
        }
        Button(
            onClick = onPromoCodeSubmit,
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(),
            shape = MaterialTheme.shapes.medium
        ) {
            Text(text = "Submit")
        }
        TextButton(onClick = onCancel, modifier = Modifier.fillMaxWidth()) {
            Text(text = "Cancel")
        }
    }

}

/**
 * The previews cover three statuses. VALID shows no error label, while INVALID and NO_PACKAGES
 * mark the field as an error and show the matching message.
 */
@Preview(showBackground = true)
@Composable
private fun PromoCodePreview() {
    AuctionTheme() {
        AddPromoCodeContent(
            promoCodeText = "promocode",
            promoState = ApplyPromoResult.Status.VALID,
            onValueChanged = {},
            onPromoCodeSubmit = {},
            onCancel = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PromoCodeErrorPreview() {
    AuctionTheme() {
        AddPromoCodeContent(
            promoCodeText = "promocode",
            promoState = ApplyPromoResult.Status.INVALID,
            onValueChanged = {},
            onPromoCodeSubmit = {},
            onCancel = {})
    }
}

@Preview(showBackground = true)
@Composable
private fun PromoCodeNoPackagesPreview() {
    AuctionTheme() {
        AddPromoCodeContent(
            promoCodeText = "promocode",
            promoState = ApplyPromoResult.Status.NO_PACKAGES,
            onValueChanged = {},
            onPromoCodeSubmit = {},
            onCancel = {})
    }
}
