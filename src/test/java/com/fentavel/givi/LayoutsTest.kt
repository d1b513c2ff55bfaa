/*
 * Finds every generated view binding class on the test classpath and inflates each one with the
 * app theme. It collects one line for any binding that throws or leaves a public instance field
 * null. The lines are joined and compared with an empty string, so one failure message lists every
 * broken layout at once.
 */
package com.fentavel.givi

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.fentavel.givi.databinding.ActivityAuctionBidBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @Test
    fun everyBindingInflatesItsLayoutAndFindsEachBoundView() {
        val pkg = ActivityAuctionBidBinding::class.java.`package`!!.name
        // Turning the package resource into a File works only while the compiled classes sit
        // unpacked on disk.
        val dir = File(javaClass.classLoader!!.getResource(pkg.replace('.', '/'))!!.toURI())
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }.sorted()
            .map { Class.forName("$pkg.${it.removeSuffix(".class")}") }
        // The count floor makes an empty or partial scan fail instead of passing with nothing
        // checked.
        assertTrue(bindings.size >= 165)

        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val failures = bindings.mapNotNull { cls ->
            try {
                // A <merge> root has only the (inflater, parent) form.
                val binding = cls.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 1 }?.invoke(null, inflater)
                    ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(inflater.context))
                // Public non-static fields hold the bound views, and each null one is reported by
                // name.
                val missing = cls.fields.filter { !Modifier.isStatic(it.modifiers) && it.get(binding) == null }.map { it.name }
                if (missing.isEmpty()) null else "${cls.simpleName}: null $missing"
            } catch (e: Throwable) {
                // Reflection wraps thrown errors, so the innermost cause is the one reported.
                var cause: Throwable = e
                while (cause.cause != null) cause = cause.cause!!
                "${cls.simpleName}: $cause"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
