package com.fentavel.givi.func

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fentavel.givi.R

internal object ComposableSingletonsSocialSignInComposeKt {
    /**
     * Facebook mark is tinted white at 30dp so it matches the Google icon's size.
     */
    internal val lambda_1: @Composable() RowScope.() -> Unit = {
        Icon(
            painter = androidx.compose.ui.res.painterResource(id = R.drawable.fb_logo),
            contentDescription = "Facebook Login",
            modifier = Modifier.size(30.dp),
            tint = Color.White,
        )
    }

    /**
     * Color.Unspecified draws the Google logo in its own colors instead of tinting it.
     */
    internal val lambda_2: @Composable() RowScope.() -> Unit = {
        Icon(
            painter = androidx.compose.ui.res.painterResource(id = R.drawable.icon_google_logo),
            contentDescription = "Google Login",
            modifier = Modifier.size(30.dp),
            tint = Color.Unspecified
        )
    }

    /**
     * Calls SocialSignIn with true and two empty callbacks, so taps do nothing here.
     */
    internal val lambda_3: @Composable() () -> Unit = {
        SocialSignIn(true, {}, {})
        Unit
    }
}
