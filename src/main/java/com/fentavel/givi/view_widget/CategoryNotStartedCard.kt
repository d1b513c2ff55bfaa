/*
 * Card telling the user a category is not available yet, with a countdown to its start.
 * bindCategory stores the category, sets the message and draws the countdown at once. bindTimer
 * attaches to a SharedTimer whose ticks are posted to this view's queue so that handleTimer
 * redraws the countdown. The two bind calls can come in either order, because handleTimer does
 * nothing until a category is set.
 */
package com.fentavel.givi.view_widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.func.extensions.dpToPx
import com.fentavel.givi.databinding.WidgetCategoryNotStartedCardBinding
import com.fentavel.givi.model.ItemCategory

class CategoryNotStartedCard : MaterialCardView {
    private val binding = WidgetCategoryNotStartedCardBinding.inflate(LayoutInflater.from(context), this)
    private var sharedTimer: SharedTimer? = null
    private var category: ItemCategory? = null

    //constructors
    constructor(context: Context) : super(context) {
        // Each constructor gives the card the same 8 dp corner radius.
        this.radius = 8.dpToPx().toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.radius = 8.dpToPx().toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.radius = 8.dpToPx().toFloat()
    }

    fun bindTimer(timer: SharedTimer) {
        timer.attachToTimer(object : SharedTimer.Listener {
            override fun onTick() {
                // post queues the redraw on the view's UI thread rather than running it inside the
                // timer callback.
                post { handleTimer() }
            }
        })
        this.sharedTimer = timer
    }

    fun bindCategory(category: ItemCategory) {
        this.category = category
        binding.categoryText.text = "${category.name} is not available at this time"
        handleTimer()
    }

    /**
     * Also public, so callers can force a redraw outside timer ticks.
     */
    fun handleTimer() {
        // Ticks that arrive before bindCategory are ignored.
        category?.let {
            val units = it.getTimerUnits()
            binding.countdownTime.text = units.printWithShortening()
        }
    }
}
