/*
 * Attaches a lifecycle observer by unwrapping theme wrappers until a LifecycleOwner is reached.
 * Also reads a color resource, falling back to a default when the context is null.
 */
package com.fentavel.androidcore.func.extensions

import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper
import androidx.annotation.ColorRes
import androidx.appcompat.view.ContextThemeWrapper as AppCompatContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun Context.addLifecycleObserver(observer: LifecycleObserver) {
    // A context that is none of these three types is ignored, and no observer is added.
    when (this) {
        is LifecycleOwner -> lifecycle.addObserver(observer)
        is ContextThemeWrapper -> baseContext.addLifecycleObserver(observer)
        is AppCompatContextThemeWrapper -> baseContext.addLifecycleObserver(observer)
    }
}

fun Context?.getSafeColor(@ColorRes colorResource: Int, defaultColor: Int = Color.TRANSPARENT): Int =
    if (this != null) ContextCompat.getColor(this, colorResource) else defaultColor
