/*
 * Holds fixed composable lambdas as read-only properties of one object, so every access returns
 * the same lambda instance instead of building a new one at each call site. The pieces are an
 * empty slot, a 32dp white back chevron with no content description, a centered row of six short
 * dividers, and an underlined white 16sp "Resend Code" label whose RowScope receiver lets it be
 * passed as button content.
 */
package com.fentavel.givi.otp.auction.findTicket

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.giviTheme.giviTextSecondary

/**
 * Internal keeps these lambdas visible only inside this module; the object is created on first
 * access and each property is assigned once.
 */
internal object CodeEntryComposables {
    /**
     * Empty composable content.
     */
    val lambda1: @Composable () -> Unit = {

    }

    /**
     * Left chevron icon, tinted white.
     */
    val lambda2: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.icon_chevron_left_new),
            null,
            modifier = Modifier.size(32.dp),
            tint = Color.White
        )
    }

    /**
     * Row of six segment dividers.
     */
    val lambda3: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(
                space = 8.dp,
                alignment = Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count is fixed rather than taken from any input: six dividers 16dp wide with 8dp
            // gaps span 6×16 + 5×8 = 136dp, centered within the full-width row.
            repeat(times = 6) {
                Divider(
                    modifier = Modifier.width(16.dp),
                    color = giviTextSecondary
                )
            }
        }
    }

    /**
     * Content of the resend-code text button.
     */
    val lambda4: @Composable RowScope.() -> Unit = {
        Text(
            text = "Resend Code",
            color = Color.White,
            fontSize = 16.sp,
            style = TextStyle(textDecoration = TextDecoration.Underline),
        )
    }
}
