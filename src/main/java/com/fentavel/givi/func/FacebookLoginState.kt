/*
 * Wraps parsed FacebookData as the single value of a login state.
 */
package com.fentavel.givi.func

data class FacebookLoginState(
    val data: FacebookData,
)
