package com.fentavel.givi.view_widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.fentavel.givi.R
import com.fentavel.givi.databinding.WidgetProgressBarGBinding

/**
 * A view that resembles a card that contains a simple, custom progress bar.
 */
class ProgressBarGWidget: CardView {

    /**
     * The visual status of the progress bar.
     * Not to be confused with [getProgress][ProgressBar.getProgress].
     */
    var progress: Int = 0
        set(value) {
            field = value
            // The drawable reads its level in the range 0 to 10000; this setter does not clamp.
            binding.progressBar.drawable.level = value
        }

    private val binding = WidgetProgressBarGBinding.inflate(LayoutInflater.from(context), this)

    // Animator used by this view.
    private val valueAnimator by lazy {
        // Drawable levels run from 0 to 10000, so one cycle sweeps the bar's drawable from empty
        // to full.
        val animator = ValueAnimator.ofInt(0, 10000)
        animator.repeatMode = ValueAnimator.RESTART
        animator.repeatCount = ValueAnimator.INFINITE
        // Each sweep takes 2000 ms; with RESTART the level jumps back to 0 instead of reversing.
        animator.duration = 2000

        animator.addUpdateListener {
            // end() also pushes the final value through this listener, so after endAnimation the
            // level rests at 10000.
            progress = animator.animatedValue as Int
        }

        animator
    }

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        radius = context.resources.getDimension(R.dimen.card_corner_radius)
        backgroundTintList = ColorStateList.valueOf(Color.WHITE)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        radius = context.resources.getDimension(R.dimen.card_corner_radius)
        backgroundTintList = ColorStateList.valueOf(Color.WHITE)
    }

    /**
     * Begins animation. Animation times are the same across devices unless specified otherwise
     * via [android.animation.ValueAnimator.setDuration(Time)]. Unlike in [endAnimation] this will
     * continue to repeat until [endAnimation] is called.
     */
    fun startAnimation() {
        valueAnimator.start()
    }

    /**
     * Ends the animation.
     */
    fun endAnimation() {
        // This will end the animation as soon as it is fired.
        // Animations only have seconds at most of duration so no need to wait here.
        valueAnimator.end()
    }
}
