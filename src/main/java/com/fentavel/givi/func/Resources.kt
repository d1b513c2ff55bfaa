/*
 * Formats string resources into styled HTML text.
 */
package com.fentavel.givi.func

import android.content.res.Resources
import android.text.Html
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

/**
 * Text arguments are HTML-escaped first, so only the resource's own markup is interpreted.
 */
fun Resources.getHtmlString(@StringRes resId: Int, vararg args: Any): Spanned = HtmlCompat.fromHtml(
    getString(resId, *args.map { if (it is CharSequence) Html.escapeHtml(it) else it }.toTypedArray()),
    HtmlCompat.FROM_HTML_MODE_LEGACY
)
