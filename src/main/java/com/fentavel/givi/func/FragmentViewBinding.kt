/*
 * Provides a property delegate that lets a fragment declare its view binding once and read it like
 * a normal val, with the cache tied to the fragment's view lifecycle.
 */
package com.fentavel.givi.func

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Kotlin function extension for View Bindings in Fragments: the binding is made from the
// fragment's view on first use and dropped when that view is destroyed, so a new view gets a new
// binding.
fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
): ReadOnlyProperty<Fragment, T> = object : ReadOnlyProperty<Fragment, T> {
    // There is one cached binding per delegated property, shared by every read until the view
    // lifecycle's onDestroy clears it.
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        // Only read while the view exists: from onViewCreated until onDestroyView.
        val lifecycle = thisRef.viewLifecycleOwner.lifecycle
        return viewBindingFactory(thisRef.requireView()).also {
            // A binding made after the view lifecycle is destroyed is returned for this one read
            // but is neither cached nor observed, so it cannot outlive the view.
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) return it
            binding = it
            // The observer clears the cache when the view is destroyed, so the first read after
            // the next onCreateView builds a binding from the new view.
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
        }
    }
}
