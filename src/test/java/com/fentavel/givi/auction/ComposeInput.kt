/*
 * Renders one composable in a bare ComponentActivity and drives it through its semantics tree, the
 * way user input would. Every step ends with settle, which idles the main looper so that
 * recomposition and frames run before the caller reads state or nodes. Without it, the screen
 * would still show the previous state.
 */
package com.fentavel.givi.auction

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import com.fentavel.givi.ComposeNodes
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Shows one composable of a screen and types into it / taps its icons, as a user would. */
object ComposeInput {

    /**
     * The content is set after the activity's setup, then settled so the first composition exists
     * before the activity is returned.
     */
    fun show(content: @Composable () -> Unit): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        settle()
        return activity
    }

    /** Types [text] into the screen's text field, replacing what it holds. */
    fun type(activity: Activity, text: String) {
        ComposeNodes.type(activity, text)
        settle()
    }

    /** Taps what shows [label] as its text or its description, then lets the screen recompose. */
    fun tap(activity: Activity, label: String) {
        // Takes the first node that both shows the label and carries a click action, because the
        // label's own text node may not be clickable; if no node matches, first throws
        // NoSuchElementException.
        ComposeNodes.nodes(activity.window.decorView).first { ComposeNodes.shows(it, label) && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Runs the frames that recompose the screen. */
    fun settle() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
}
