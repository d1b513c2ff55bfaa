/*
 * A Compose Dialog that holds only a spinner, blocking touches to the screen behind while it is
 * composed.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A progress indicator over the screen. A tap outside does nothing; back calls [onDismiss]. It goes
 * when the caller stops showing it.
 */
@Composable
fun LoadingDialog(onDismiss: () -> Unit = {}) {
    // Back still raises onDismissRequest; the default empty onDismiss ignores it.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnClickOutside = false),
    ) {
        CircularProgressIndicator()
    }
}
