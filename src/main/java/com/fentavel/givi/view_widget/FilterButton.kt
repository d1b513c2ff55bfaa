/*
 * Filter button with a funnel icon and a badge. Setting filterActive switches between the filled
 * icon with the badge shown and the outline icon with the badge hidden. Each constructor routes
 * clicks on the whole frame through throttleClick to the single lambda set by onFilterClicked.
 * Until that lambda is set, clicks do nothing.
 */
package com.fentavel.givi.view_widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.fentavel.androidcore.func.throttleClick
import com.fentavel.givi.R
import com.fentavel.givi.databinding.WidgetFilterButtonBinding

class FilterButton : FrameLayout {
    val binding = WidgetFilterButtonBinding.inflate(LayoutInflater.from(context), this)
    private val funnelLine = ContextCompat.getDrawable(context, R.drawable.icon_funnel_line)
    private val funnelFill = ContextCompat.getDrawable(context, R.drawable.icon_funnel_fill)
    /**
     * The setter does not run for the initial false, so the starting icon and badge come from the
     * inflated layout.
     */
    var filterActive = false
        set(value) {
            field = value
            if (value) {
                binding.button.setImageDrawable(funnelFill)
                binding.badge.visibility = View.VISIBLE
            } else {
                binding.button.setImageDrawable(funnelLine)
                binding.badge.visibility = View.GONE
            }
        }
    private var onButtonClicked: (() -> Unit)? = null

    constructor(context: Context) : super(context, null) {
        // The safe call makes clicks that come before onFilterClicked a no-op.
        throttleClick { onButtonClicked?.invoke() }
    }

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        throttleClick { onButtonClicked?.invoke() }
    }

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        throttleClick { onButtonClicked?.invoke() }
    }

    /**
     * Replaces any listener set before, so only the latest one runs.
     */
    fun onFilterClicked(listener: () -> Unit) { onButtonClicked = listener }
}
