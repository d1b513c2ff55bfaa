/*
 * Adapts Google Sign-In to the Activity Result API. createIntent builds a sign-in client that
 * requests the email and an ID token, and returns that client's sign-in intent. parseResult turns
 * the returned intent into a task, which the caller completes or awaits.
 */
package com.fentavel.givi.func

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task

/**
 * Starts Google's sign-in screen and hands back its result as a task; no result data gives null.
 */
class GoogleSignInContract : ActivityResultContract<Unit, Task<GoogleSignInAccount>?>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
            .build()
        return GoogleSignIn.getClient(context, gso).signInIntent
    }

    /**
     * resultCode is ignored. Whenever an intent comes back, success or failure reaches the caller
     * through the task itself.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Task<GoogleSignInAccount>? =
        intent?.let { GoogleSignIn.getSignedInAccountFromIntent(it) }
}
