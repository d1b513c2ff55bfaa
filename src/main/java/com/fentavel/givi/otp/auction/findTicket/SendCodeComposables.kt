/*
 * Keeps two fixed composable lambdas in one object, an empty slot and a 32dp white left chevron
 * without a content description, so each is created once and the same instance is returned on
 * every access.
 */
package com.fentavel.givi.otp.auction.findTicket

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fentavel.givi.R

/**
 * Neither lambda takes parameters, so every invocation draws the same result.
 */
internal object SendCodeComposables {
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
}
