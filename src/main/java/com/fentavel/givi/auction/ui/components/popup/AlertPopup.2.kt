package com.fentavel.givi.auction.ui.components.popup

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.fentavel.givi.R

/**
 * Decorative popup icon: null contentDescription hides it from screen readers; tint is onPrimary.
 */
val alertPopupIcon: @Composable BoxScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.icon_alert_triangle_fill),
        contentDescription = null,
        tint = MaterialTheme.colors.onPrimary
    )
}
