/*
 * Draws the trailing row of a lazy payment-method list. It shows a full-width outlined button that
 * fires the supplied callback, above a centred notice that a payment method is required for
 * bidding and is charged only after the auction ends.
 */
package com.fentavel.givi.auction.selectPaymentMethod

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class AddPaymentMethodItem(
    private val onAddPaymentMethod: () -> Unit,
    private val dirty: Int
) {
    /**
     * Invoked as a composable with the lazy item scope, which it never reads, so the layout
     * depends only on the callback.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The 32 dp gap goes only between the button and the notice, not above or below the
        // column.
        Column(
            verticalArrangement = Arrangement.spacedBy(space = 32.dp)
        ) {
            // The background is transparent and the border and label use the theme's surface
            // colour, so the button shows as an outline over the list's backdrop.
            OutlinedButton(
                onClick = onAddPaymentMethod,
                modifier = Modifier.fillMaxWidth(),
                border = BorderStroke(width = 1.dp, color = MaterialTheme.colors.surface),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = MaterialTheme.colors.surface
                ),
                content = { Text(text = "Add Payment Method") }
            )
            Text(
                text = "A payment method is required and used for bidding. You will not be charged until the auction is over. You may change your payment method at any time during the auction.",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.surface,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
