/*
 * Holds one stored composable lambda rendering SocialSignIn with true and empty callbacks.
 */
package com.fentavel.givi.func

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSocialSignInComposeKt {
    internal val lambda_3: @Composable() () -> Unit = {
        SocialSignIn(true, {}, {})
        Unit
    }
}
