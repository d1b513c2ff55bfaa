/*
 * Expandable cell: a header with a title, an optional subtitle and a toggle icon above a
 * CollapsibleFrameLayout that holds the cell's child views. A tap on the header flips isCollapsed.
 * Its setter updates the frame, the icon and the separator. The frame reports back as
 * StateListener: after a collapse the separator is hidden, and both callbacks are forwarded to
 * lambdas registered through afterStateChanged and onLayoutUpdated. Each constructor inflates the
 * layout, looks up the views, wires these listeners, then applies XML attributes in style.
 */
package com.fentavel.givi.view_widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.fentavel.androidcore.view_widget.CollapsibleFrameLayout
import com.fentavel.givi.R

class CollapsibleCell : LinearLayout, CollapsibleFrameLayout.StateListener {
    private val headerContent: View
    /**
     * Nullable: if the layout lacks this frame, isCollapsed only stores the flag and addView falls
     * back to this LinearLayout.
     */
    private val collapseContent: CollapsibleFrameLayout?
    private val contentSeparator: View
    private val cellTitle: TextView
    private val cellSubtitle: AppCompatTextView
    private val cellButton: ImageView

    var title: CharSequence? = null
        set(value) {
            field = value
            cellTitle.text = value
        }
    var subtitle: String? = null
        set(value) {
            field = value
            cellSubtitle.text = value
            // A null subtitle is GONE, so it takes no space in the header.
            cellSubtitle.visibility = if (value != null) View.VISIBLE else View.GONE
        }
    var subtitleColor: Int = Color.BLACK
        set(value) {
            field = value
            cellSubtitle.setTextColor(value)
            // The subtitle's leading icon is tinted with the same color, so the icon and the text
            // always match.
            TextViewCompat.setCompoundDrawableTintList(cellSubtitle, ColorStateList.valueOf(value))
        }
    var subtitleIcon: Drawable? = null
        set(value) {
            field = value
            cellSubtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(value, null, null, null)
        }
    var textStyle: Int = Typeface.NORMAL
        set(value) {
            field = value
            // Passing the current typeface keeps the font family and changes only the style, e.g.
            // Typeface.BOLD.
            cellTitle.setTypeface(cellTitle.typeface, value)
        }
    var isCollapsed: Boolean = true
        /**
         * Private: callers change the state through expand, collapse, instantState or a header
         * tap.
         */
        private set(value) {
            collapseContent?.let {
                it.collapsed = value
                cellButton.setImageDrawable(if (value) expandDrawable else collapseDrawable)
                // The separator is shown when expanding starts but hidden only in
                // afterStateChanged, so it stays visible while the collapse animates.
                if (!value) contentSeparator.visibility = View.VISIBLE
                if (!value) this.requestLayout()
            }
            field = value
        }
    var expandDrawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.icon_plus_circle_fill)
        set(value) {
            field = value
            // The new icon is applied only if it is the one for the current state; otherwise it is
            // used at the next toggle.
            if (isCollapsed) cellButton.setImageDrawable(value)
        }
    var collapseDrawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.icon_minus_circle_fill)
        set(value) {
            field = value
            if (!isCollapsed) cellButton.setImageDrawable(value)
        }
    var animationDuration: Long = 350
        set(value) {
            // Forwarded to the frame, which runs the expand/collapse animation; the value is
            // stored even when no frame exists.
            collapseContent?.animationDuration = value
            field = value
        }

    private var onLayoutUpdated: ((Boolean) -> Unit)? = null
    private var afterStateChanged: ((Boolean) -> Unit)? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.widget_collapsible_cell, this)
        orientation = VERTICAL

        headerContent = rootView.findViewById(R.id.headerContent)
        collapseContent = rootView.findViewById(R.id.collapseContent)
        contentSeparator = rootView.findViewById(R.id.contentSeparator)
        cellTitle = rootView.findViewById(R.id.cellTitle)
        cellSubtitle = rootView.findViewById(R.id.cellSubtitle)
        cellButton = rootView.findViewById(R.id.cellButton)

        headerContent.setOnClickListener { this.isCollapsed = !this.isCollapsed }
        collapseContent?.setStateListener(this)

        style(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.widget_collapsible_cell, this)
        orientation = VERTICAL

        headerContent = rootView.findViewById(R.id.headerContent)
        collapseContent = rootView.findViewById(R.id.collapseContent)
        contentSeparator = rootView.findViewById(R.id.contentSeparator)
        cellTitle = rootView.findViewById(R.id.cellTitle)
        cellSubtitle = rootView.findViewById(R.id.cellSubtitle)
        cellButton = rootView.findViewById(R.id.cellButton)

        headerContent.setOnClickListener { this.isCollapsed = !this.isCollapsed }
        collapseContent?.setStateListener(this)

        style(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.widget_collapsible_cell, this)
        orientation = VERTICAL

        headerContent = rootView.findViewById(R.id.headerContent)
        collapseContent = rootView.findViewById(R.id.collapseContent)
        contentSeparator = rootView.findViewById(R.id.contentSeparator)
        cellTitle = rootView.findViewById(R.id.cellTitle)
        cellSubtitle = rootView.findViewById(R.id.cellSubtitle)
        cellButton = rootView.findViewById(R.id.cellButton)

        headerContent.setOnClickListener { this.isCollapsed = !this.isCollapsed }
        collapseContent?.setStateListener(this)

        style(context, attrs)
    }

    /**
     * Attributes are read by position in the CollapsibleCell styleable array. With null attrs, as
     * from the one-argument constructor, every lookup returns the default given here.
     */
    private fun style(context: Context, attrs: AttributeSet? = null) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CollapsibleCell, 0, 0)
        try {
            this.title = typedArray.getString(8)
            this.subtitle = typedArray.getString(5)
            isCollapsed = typedArray.getBoolean(3, true)
            this.collapseContent?.collapsed = isCollapsed

            // Missing drawable attributes fall back to the bundled plus/minus icons.
            this.expandDrawable = typedArray.getDrawable(4) ?: context.getDrawable(R.drawable.icon_plus_circle_fill)
            this.collapseDrawable = typedArray.getDrawable(2) ?: context.getDrawable(R.drawable.icon_minus_circle_fill)
            this.animationDuration = typedArray.getInt(1, 350).toLong()

            this.subtitleColor = typedArray.getColor(6, Color.BLACK)
            this.subtitleIcon = typedArray.getDrawable(7)
            this.textStyle = typedArray.getInt(0, Typeface.NORMAL)
        } finally {
            // Recycling in finally returns the array even if a lookup throws.
            typedArray.recycle()
        }
    }

    fun expand() { this.isCollapsed = false }

    fun collapse() { this.isCollapsed = true }

    /**
     * Sets the state with a zero animation duration, then puts the old duration back, e.g. 350
     * becomes 0 and then 350 again.
     */
    fun instantState(collapsed: Boolean) {
        val prevAnimationDuration = this.animationDuration
        this.animationDuration = 0
        this.isCollapsed = collapsed
        this.animationDuration = prevAnimationDuration
    }

    fun afterStateChanged(listener: (Boolean) -> Unit) { this.afterStateChanged = listener }

    fun onLayoutUpdated(listener: (Boolean) -> Unit) { this.onLayoutUpdated = listener }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams) {
        // Children added from XML or code go into the collapsible frame, not beside the header.
        // While the constructor's inflate runs, collapseContent is not yet assigned and reads as
        // null, so the layout's own root goes to super.
        collapseContent?.addView(child, index, params) ?: super.addView(child, index, params)
    }

    /**
     * The frame calls this once a state change has finished.
     */
    override fun afterStateChanged(collapsed: Boolean) {
        if (collapsed) contentSeparator.visibility = View.GONE
        afterStateChanged?.invoke(collapsed)
    }

    /**
     * Passes the frame's layout updates on to the registered lambda; nothing happens if none is
     * set.
     */
    override fun onLayoutUpdated(collapsing: Boolean) { onLayoutUpdated?.invoke(collapsing) }
}
