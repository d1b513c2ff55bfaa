/*
 * Holds composable lambdas as fixed values for the promo code bottom sheet. They are a centered
 * "Enter Code" heading, a padded Cancel label, and three AddPromoCodeContent renderings that
 * differ only in entered text and promo status. Every callback passed to AddPromoCodeContent is
 * empty, so typing, submitting or cancelling changes nothing on screen.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.auction.registration.reviewScreen.model.ApplyPromoResult

internal object AddPromoCodeBottomSheetLambdas {

    val lambda1: @Composable () -> Unit = {
        Text(
            text = "Enter Code",
            fontSize = 16.sp,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }

    /**
     * The RowScope receiver means this can only be passed where the slot is run inside a Row.
     */
    val lambda3: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel", modifier = Modifier.padding(8.dp), fontSize = 16.sp)
    }

    /**
     * The text is empty and the status is VALID, so the valid state is drawn with no code entered.
     */
    val lambda4: @Composable () -> Unit = {
        AddPromoCodeContent(
            promoCodeText = "",
            promoState = ApplyPromoResult.Status.VALID,
            onValueChanged = {},
            onPromoCodeSubmit = {},
            onCancel = {},
        )
    }

    /**
     * Both this and lambda6 pass "Promo"; only the status differs, INVALID here and NO_PACKAGES in
     * lambda6.
     */
    val lambda5: @Composable () -> Unit = {
        AddPromoCodeContent(
            promoCodeText = "Promo",
            promoState = ApplyPromoResult.Status.INVALID,
            onValueChanged = {},
            onPromoCodeSubmit = {},
            onCancel = {},
        )
    }

    val lambda6: @Composable () -> Unit = {
        AddPromoCodeContent(
            promoCodeText = "Promo",
            promoState = ApplyPromoResult.Status.NO_PACKAGES,
            onValueChanged = {},
            onPromoCodeSubmit = {},
            onCancel = {},
        )
    }
}
