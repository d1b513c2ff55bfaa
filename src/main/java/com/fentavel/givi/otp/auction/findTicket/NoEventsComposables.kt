/*
 * Holds composable lambdas for a no-events screen as properties of one object, so each is built
 * once and the same instance is reused on every access. One wraps MainContent in padding received
 * from a parent layout, one renders NoEventsScreen with listeners that do nothing, and the rest
 * are an empty slot, a 32dp white back chevron and a bold 16sp "Return to Home" label for RowScope
 * button content.
 */
package com.fentavel.givi.otp.auction.findTicket

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R

/**
 * In lambda1 the received padding is applied before the extra 16dp, so the two add up: a top inset
 * of 56dp places MainContent 72dp below the parent's top edge.
 */
internal object NoEventsComposables {
    /**
     * [MainContent] inside the given padding plus a 16dp margin.
     */
    val lambda1: @Composable (PaddingValues) -> Unit = { padding ->
        MainContent(
            modifier = Modifier
                .padding(padding)
                .padding(16.dp)
        )
    }

    /**
     * [NoEventsScreen] with no-op listeners.
     */
    val lambda2: @Composable () -> Unit = {
        NoEventsScreen(
            onNavigationIconListener = {},
            onReturnHomeListener = {},
        )
    }

    /**
     * Empty composable content.
     */
    val lambda3: @Composable () -> Unit = {

    }

    /**
     * Left chevron icon, tinted white.
     */
    val lambda4: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.icon_chevron_left_new),
            null,
            modifier = Modifier.size(32.dp),
            tint = Color.White
        )
    }

    /**
     * Content of the return-home button.
     */
    val lambda5: @Composable RowScope.() -> Unit = {
        Text(
            text = "Return to Home",
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp,
        )
    }
}
