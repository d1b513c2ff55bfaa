/*
 * Extension functions that move an Activity to the login, splash, support or privacy screens.
 * goToLogin and goToSplash close every activity in the task's affinity with finishAffinity before
 * starting the new one, so the user cannot go back. The support and privacy functions hand a built
 * URI to whatever app handles ACTION_VIEW and show a short toast if none exists.
 */
@file:JvmName("ActivityKt")

package com.fentavel.givi.func.extension

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.net.toUri
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.activity.splashScreen.LoginSearchActivity
import com.fentavel.givi.singleton.DataRequestQueue

// navigation methods
fun Activity.goToLogin(
    message: String? = null
) {
    // Overwrites the timestamp that loadAccountDataIntoSession stores at sign-in with 0.
    DataRequestQueue.getInstance().setSharedPreference("lastLogin", 0)
    Intent(this, LoginActivity::class.java)
        .apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            // The message extra is added only when a message is given.
            message?.let { putExtra("message", it) }
        }.also {
            finishAffinity()
            startActivity(it)
        }
}

fun Activity.goToSplash(
    message: String?
) {
    LoginSearchActivity
        .newIntent(
            this,
            message
        ).also {
            finishAffinity()
            startActivity(it)
        }
}

fun Activity.goToSupport() {
    // The first parameter supplies the leading question mark, so the finished query string is
    // appended directly to the address.
    val params = StringBuilder()
    params.append("?device[os]=" + System.getProperty("os.version"))
    params.append("&device[device]=" + Build.DEVICE)
    params.append("&device[display]=" + Build.DISPLAY)
    params.append("&device[fingerprint]=" + Build.FINGERPRINT)
    params.append("&device[hardware]=" + Build.HARDWARE)
    params.append("&device[host]=" + Build.HOST)
    params.append("&device[id]=" + Build.ID)
    params.append("&device[manufacturer]=" + Build.MANUFACTURER)
    params.append("&device[model]=" + Build.MODEL)
    params.append("&device[product]=" + Build.PRODUCT)
    params.append("&device[codename]=" + Build.VERSION.CODENAME)
    params.append("&device[incremental]=" + Build.VERSION.INCREMENTAL)
    params.append("&device[sdk_int]=" + Build.VERSION.SDK_INT)
    params.append("&device[release]=" + Build.VERSION.RELEASE)
    // Name and email, URI-encoded, and the account id are added only when an account is loaded;
    // with no account the query holds device details alone.
    DataRequestQueue
        .getInstance()
        .userAccount
        ?.let { account ->
            params.append("&name=" + Uri.encode(account.contact.name))
            params.append("&email=" + Uri.encode(account.username))
            params.append("&account=" + account.id)
        }
    val address = "https://donation-app.example/support/$params"
    val uri = address.toUri()
    val launchBrowser = Intent(Intent.ACTION_VIEW, uri)
    try {
        startActivity(launchBrowser)
    } catch (e: ActivityNotFoundException) {
        Toast
            .makeText(
                this,
                "Unable to find a supported browser to complete this request",
                Toast.LENGTH_SHORT
            ).show()
    }
}

fun Activity.goToPrivacyPolicy() {
    val address = "https://www.donation-app.example/privacy.html"
    val uri = address.toUri()
    val launchBrowser = Intent(Intent.ACTION_VIEW, uri)
    try {
        startActivity(launchBrowser)
    } catch (e: ActivityNotFoundException) {
        Toast
            .makeText(this, "Unable to find a supported browser to complete this request", Toast.LENGTH_SHORT)
            .show()
    }
}
