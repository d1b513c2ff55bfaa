/*
 * Dialog whose back press runs the given callback instead of dismissing itself.
 */
package com.fentavel.androidcore.interfaces.filtering

import android.app.Dialog
import android.content.Context

class ManualCloseDialog(context: Context, private val onBack: () -> Unit) : Dialog(context) {
    override fun onBackPressed() {
        onBack()
    }
}
