package com.fentavel.givi.func

import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import kotlin.LazyThreadSafetyMode

// Kotlin function extension for View Bindings in Activities
fun <T : ViewBinding> AppCompatActivity.viewBinding(
    bindingInflater: (LayoutInflater) -> T
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // This is not synchronized, so first access must be on the main thread, after the activity has
    // a layoutInflater.
    bindingInflater.invoke(layoutInflater)
}
