/*
 * Renders a rounded card where the user types an optional donation as currency, then either saves
 * it to the registration view model or closes the card without saving. The outer composable owns
 * the field state. It seeds that state from the view model's current donation, reformats each
 * edit, and on submit passes the cleaned text to updateOptionalDonation before calling onDismiss.
 * The inner content holds no state and only shows the value and raises callbacks.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.auction.ui.components.cleanedCurrencyText
import com.fentavel.givi.auction.ui.components.formatCurrency
import com.fentavel.givi.auction.ui.components.toCurrencyTextFieldValue
import com.fentavel.givi.auction.ui.components.textfield.DenseOutlinedTextField
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

@Composable
fun OptionalDonationBottomSheet(
    viewModel: AuctionRegistrationViewModel,
    onDismiss: () -> Unit,
) {
    // remember keeps the edited text across recompositions. It reads viewModel.optionalDonation
    // only when first composed, so later changes to that value do not reset the field while the
    // card stays composed.
    var donationAmount: TextFieldValue by remember {
        mutableStateOf(viewModel.optionalDonation.value.toCurrencyTextFieldValue())
    }

    Card(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
    ) {
        // On submit, the view model is updated first and onDismiss runs after it, so the cleaned
        // amount is handed over before the card is asked to close.
        OptionalDonationContent(
            value = donationAmount,
            onValueChanged = { donationAmount = it.formatCurrency() },
            onDonationSubmit = {
                viewModel.updateOptionalDonation(donationAmount.cleanedCurrencyText())
                onDismiss()
            },
            onCancel = onDismiss,
        )
    }
}

/**
 * Shows the given value and forwards edits and button taps to the callbacks it receives, keeping
 * nothing itself.
 */
@Composable
private fun OptionalDonationContent(
    value: TextFieldValue,
    onValueChanged: (TextFieldValue) -> Unit,
    onDonationSubmit: () -> Unit,
    onCancel: () -> Unit,
) {
    Column(
        Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = "Optional Donation", fontSize = 16.sp)

        // A zero amount is shown as an empty field so the placeholder is visible
        val modifiedValue = if (value.text == "$0.00") {
            TextFieldValue()
        } else {
            value
        }

        // Each keystroke goes out through onValueChange, and the caller's formatCurrency rewrites
        // it before it returns here as value. The number keyboard limits what the user is offered
        // to type.
        DenseOutlinedTextField(
            value = modifiedValue,
            onValueChange = onValueChanged,
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(),
            textStyle = TextStyle(
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            ),
            placeholder = { Text(text = "$0.00") },
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = MaterialTheme.shapes.medium,
        )

        Button(
            onClick = onDonationSubmit,
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
        ) {
            Text(text = "Add Optional Donation", fontSize = 16.sp)
        }

        // Cancelling only calls onCancel, so the typed amount is dropped and the view model keeps
        // its previous donation.
        TextButton(
            onClick = onCancel,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                text = "Don't add",
                style = MaterialTheme.typography.button.copy(fontSize = 16.sp),
            )
        }
    }
}
