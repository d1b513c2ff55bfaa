/*
 * Runs one SMS User Consent flow inside composition. A LaunchedEffect starts the consent listener,
 * and its success sets shouldRegisterReceiver. That brings a DisposableEffect into composition,
 * which registers the broadcast receiver. The receiver passes the system's consent intent to an
 * activity-result launcher, and the launcher's result gives the message text from which the code
 * is taken.
 */
package com.fentavel.givi.otp

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Reads a verification code from an incoming SMS through the SMS User Consent API: once the
 * retriever is started, an SMS that arrives makes the system ask the user to share it, and the
 * first run of [smsCodeLength] digits in a shared message is passed to [onSmsReceived] (the whole
 * message when it holds no such run).
 */
@Composable
fun SmsRetrieverUserConsentBroadcast(
    smsCodeLength: Int,
    onSmsReceived: (message: String) -> Unit,
) {
    val context = LocalContext.current
    // Keeps the latest callback, since the launcher's result lambda can outlive the recomposition
    // that passed onSmsReceived.
    val currentOnSmsReceived by rememberUpdatedState(onSmsReceived)
    var shouldRegisterReceiver by remember { mutableStateOf(false) }

    // Keyed on Unit, so the listener starts once per entry into composition, and the null sender
    // accepts any number. Without success, no receiver is registered.
    LaunchedEffect(Unit) {
        SmsRetriever.getClient(context)
            .startSmsUserConsent(null)
            .addOnSuccessListener { shouldRegisterReceiver = true }
    }

    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK carries the text. With smsCodeLength 6, "Your code is 123456" gives
            // "123456" and "1234567" gives "123456". "Code 1234" has no six-digit run, so the
            // whole message is passed on.
            result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { message ->
                val code = Regex("\\d{$smsCodeLength}").find(message)?.value ?: message
                currentOnSmsReceived(code)
            }
        }
    }

    // When the flag turns false, the effect leaves composition and onDispose unregisters the
    // receiver.
    if (shouldRegisterReceiver) {
        DisposableEffect(context) {
            val receiver = SmsBroadcastReceiver { intent ->
                if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return@SmsBroadcastReceiver
                val extras = intent.extras ?: return@SmsBroadcastReceiver
                val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status
                if (status?.statusCode == CommonStatusCodes.SUCCESS) {
                    @Suppress("DEPRECATION")
                    val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    if (consentIntent != null) {
                        try {
                            launcher.launch(consentIntent)
                        } catch (e: ActivityNotFoundException) {
                            // No activity handles the consent intent; clearing the flag removes
                            // the receiver through onDispose.
                            shouldRegisterReceiver = false
                        }
                    }
                }
            }
            // Exported, because the broadcast comes from another app, and limited to senders
            // holding SEND_PERMISSION. The null handler runs the receiver on the main thread.
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null,
                ContextCompat.RECEIVER_EXPORTED
            )
            onDispose { context.unregisterReceiver(receiver) }
        }
    }
}
