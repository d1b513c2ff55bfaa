package com.fentavel.givi.func

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/**
 * Login state carries only the GoogleSignInAccount it wraps.
 */
data class GoogleLoginState(
    val account: GoogleSignInAccount,
)
