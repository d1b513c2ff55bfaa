package com.fentavel.givi.auction.ui.components.popup

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Empty slot lambdas that emit nothing into the enclosing BoxScope.
 */
val basePopupContent1: @Composable BoxScope.() -> Unit = { }
val basePopupContent2: @Composable BoxScope.() -> Unit = { }
