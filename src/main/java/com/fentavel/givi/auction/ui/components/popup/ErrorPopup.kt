package com.fentavel.givi.auction.ui.components.popup

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.fentavel.givi.R

/**
 * Decorative icon with null contentDescription, so screen readers skip it; tinted onError for
 * error backgrounds.
 */
val errorPopupIcon: @Composable BoxScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.icon_alert_circle_fill),
        contentDescription = null,
        tint = MaterialTheme.colors.onError
    )
}
