/*
 * Shows an alert's title, message and buttons as a full-width card with rounded top corners.
 * AlertBottomSheet wraps AlertSheetContent and passes it two callbacks. Each callback runs the
 * optional action that AlertContent holds, then calls onDismiss. AlertSheetContent stacks the
 * texts and buttons in a centred column and adds the neutral button only when the content supplies
 * one. The preview renders the inner content alone inside the app theme.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.button.GiviTextButton
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.viewmodel.AlertContent

@Composable
fun AlertBottomSheet(
    content: AlertContent,
    onDismiss: () -> Unit
) {
    // Only the top corners get the 24dp rounding, so the bottom edge stays square.
    Card(
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        modifier = Modifier.fillMaxWidth()
    ) {
        // Each callback runs its action first and then onDismiss, so a button whose action is null
        // still closes the sheet.
        AlertSheetContent(content, {
            content.positiveAction?.invoke()
            onDismiss()
         }, {
            content.neutralAction?.invoke()
            onDismiss()
         })
    }
}

@Composable
internal fun AlertSheetContent(
    content: AlertContent,
    onPositiveButton: () -> Unit,
    onNeutralButton: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text =  content.title,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = content.message,
            fontSize = 18.sp,
            modifier = Modifier.padding(vertical = 8.dp),
            textAlign = TextAlign.Center
        )
        GiviButton(onPositiveButton,
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth()
        ) {
            Text(text = content.positiveButton)
        }
        // The neutral text button appears only when neutralButton is non-null, and that string
        // becomes its label.
        content.neutralButton?.let {
            GiviTextButton(onNeutralButton,
                modifier = Modifier.fillMaxWidth()) {
                Text(text = it, fontSize = 16.sp)
            }
        }
    }
}

@Preview
@Composable
private fun AlertPreview() {
    AuctionTheme {
         // The empty lambdas make taps do nothing in the preview, and no onDismiss is involved.
         AlertSheetContent(AlertContent(
            title = "Registration Error",
            message = "Incorrect password, please try again."
        ), {}, {})
    }
}
