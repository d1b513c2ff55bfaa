/*
 * Inflates a slim toolbar layout into itself, then forwards clicks on its navigation and action
 * buttons to lambdas that callers register later. The constructors find the three child views
 * first, then `style` reads XML attributes and assigns them through property setters, which write
 * straight into those views; so the views must be assigned before any setter runs. Colors and
 * texts can be changed at any time afterwards through the same setters.
 */
package com.fentavel.givi.view_widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fentavel.androidcore.interfaces.CoreNavigationToolbar
import com.fentavel.givi.R

@Suppress("MemberVisibilityCanBePrivate")
class SlimNavigationToolbar : ConstraintLayout, CoreNavigationToolbar {

    private val title: TextView
    private val navigationButton: ImageView
    private val toolbarButton: Button

    private var onNavigationButtonClicked: (() -> Unit)? = null
    private var onToolbarButtonClicked: (() -> Unit)? = null

    override var titleText: String? = null
        set(value) {
            field = value
            title.text = value
        }

    var buttonText: String? = null
        set(value) {
            field = value
            toolbarButton.text = value
            // Null, empty or whitespace-only text hides the button; for example, "  " gives GONE.
            // A later `showToolbarButton` call can override this.
            toolbarButton.visibility = if (value.isNullOrBlank()) GONE else VISIBLE
        }

    /**
     * Property initializers fill the backing fields without calling the setters, so the child
     * views stay untouched until a setter or `style` runs.
     */
    private val defaultButtonTextColor = ContextCompat.getColor(context, R.color.green)

    var buttonTextColor: Int = defaultButtonTextColor
        set(value) {
            field = value
            toolbarButton.setTextColor(value)
        }
    var navigationColor: Int = defaultButtonTextColor
        set(value) {
            field = value
            navigationButton.setColorFilter(value)
        }
    /**
     * Both this setter and `buttonTextColor` call `setTextColor`, so whichever of the two is
     * assigned last decides the text color.
     */
    var buttonColor: Int = defaultButtonTextColor
        set(value) {
            field = value
            toolbarButton.setTextColor(value)
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attaches the layout as children of this view, so the `findViewById` calls below can
        // resolve.
        inflate(context, R.layout.widget_slim_navigation_toolbar, this)

        title = findViewById(R.id.toolbarTitle)

        navigationButton = findViewById(R.id.navigationButton)
        navigationButton.setOnClickListener {
            // Before a listener is registered the field is null, and a click does nothing.
            onNavigationButtonClicked?.invoke()
        }

        toolbarButton = findViewById(R.id.toolbarButton)
        toolbarButton.setOnClickListener {
            onToolbarButtonClicked?.invoke()
        }

        // Runs last, because the setters it triggers write into `title` and `toolbarButton`.
        style(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.widget_slim_navigation_toolbar, this)

        title = findViewById(R.id.toolbarTitle)

        navigationButton = findViewById(R.id.navigationButton)
        navigationButton.setOnClickListener {
            onNavigationButtonClicked?.invoke()
        }

        toolbarButton = findViewById(R.id.toolbarButton)
        toolbarButton.setOnClickListener {
            onToolbarButtonClicked?.invoke()
        }

        style(context, attrs)
    }

    private fun style(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SlimNavigationToolbar,
            0,
            0
        )

        try {
            // With no attribute set, `getString` returns null; through the setter this hides the
            // toolbar button.
            titleText = a.getString(2)
            buttonText = a.getString(0)
            buttonTextColor = a.getColor(1, defaultButtonTextColor)
        } finally {
            // In `finally`, the TypedArray is recycled even if a read throws.
            a.recycle()
        }
    }

    /**
     * Set a method or lambda to be executed when the navigation button is clicked.
     *
     * @param listener the method to be executed.
     */
    override fun onNavigationButtonClicked(listener: () -> Unit) {
        // Holds one listener only; each call replaces the previous one.
        onNavigationButtonClicked = listener
    }

    /**
     * Set a method or lambda to be executed when the toolbar button is clicked.
     *
     * @param listener the method to be executed.
     */
    override fun onToolbarButtonClicked(listener: () -> Unit) {
        onToolbarButtonClicked = listener
    }

    /**
     * Display or hide the navigation button of this nav toolbar.
     */
    override fun showNavigationButton(shown: Boolean) {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        navigationButton.visibility = if (shown) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Display or hide the toolbar button.
     */
    override fun showToolbarButton(shown: Boolean) {
        toolbarButton.visibility = if (shown) {
            VISIBLE
        } else {
            GONE
        }
    }
}
