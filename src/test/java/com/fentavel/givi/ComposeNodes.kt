/*
 * Finds the Compose root view inside an activity or dialog window, forces a layout pass, and
 * flattens the semantics tree into one list. The reading, matching, clicking and typing helpers
 * all search that list by the text each node shows. Every public helper re-reads the tree from
 * scratch, and the acting ones idle the main looper afterwards. Each call therefore sees the
 * screen as it stands after the previous action.
 */
package com.fentavel.givi

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowLooper

/** Reads and clicks a Compose screen through its semantics tree, as a user sees and taps it. */
object ComposeNodes {

    /**
     * Searches the view hierarchy depth first and returns the first RootForTest it meets, so only
     * the first Compose root in a window is reachable.
     */
    private fun findRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Pre-order flattening puts a node before its children, so firstOrNull picks the outermost
     * match.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun nodes(activity: Activity): List<SemanticsNode> = nodes(activity.window.decorView)

    /** The semantics nodes of the Compose content under [window] (a screen's or a dialog's decor view). */
    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun nodes(window: View): List<SemanticsNode> {
        // Idling first lets pending recompositions and posted work settle before the layout pass.
        ShadowLooper.idleMainLooper()
        val root = findRoot(window) ?: error("no Compose content in ${window.context}")
        // Robolectric's windows draw no frames, so the layout pass a frame would run (which also
        // composes Scaffold, NavHost and lazy list content) is run here, as Compose's own test rule does.
        root.measureAndLayoutForTest()
        ShadowLooper.idleMainLooper()
        return all(root.semanticsOwner.rootSemanticsNode)
    }

    /**
     * Joins the plain Text entries with a field's EditableText, so typed values are found the same
     * way as labels.
     */
    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { it.texts() }

    /** Whether [node] shows [label] as its text or its description. */
    fun shows(node: SemanticsNode, label: String): Boolean =
        label in node.texts() + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun click(activity: Activity, text: String) {
        // Only nodes with an OnClick action qualify, so a plain label with the same text is passed
        // over. The text must match exactly.
        val node = nodes(activity).firstOrNull { n -> n.texts().any { it == text } && SemanticsActions.OnClick in n.config }
            ?: error("nothing clickable shows \"$text\" in ${texts(activity)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** Types [text] into the [index]th text field of the screen, as the keyboard does. */
    fun type(activity: Activity, text: String, index: Int = 0) {
        // index counts only the nodes that accept SetText, in tree order.
        val node = nodes(activity).filter { SemanticsActions.SetText in it.config }.getOrNull(index)
            ?: error("no text field #$index in ${texts(activity)}")
        // Idling after the action lets the new text recompose before the next read.
        node.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }
}
