/*
 * Starts ResetPasswordActivity with standalone=false, so a successful login returns to the caller
 * instead of opening the dashboard. The result is reported as a Boolean.
 */
package com.fentavel.givi.otp.passwordReset

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class ResetPasswordContract :
    ActivityResultContract<ResetPasswordInput, Boolean>() {
    override fun createIntent(
        context: Context,
        input: ResetPasswordInput,
    ): Intent =
        Intent(context, ResetPasswordActivity::class.java)
            .putExtra("email", input.email)
            .putExtra("standalone", false)

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): Boolean =
        if (resultCode == Activity.RESULT_OK) {
            // The result is true only for RESULT_OK with loggedIn=true; a cancel or a missing
            // extra gives false.
            intent?.getBooleanExtra("loggedIn", false) ?: false
        } else {
            false
        }
}
