package com.fentavel.androidcore.view_widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import com.fentavel.androidcore.R

/**
 * This is a simple FrameLayout that will expand and collapse with a built-in slide animation. You
 * create it as if it were a normal FrameLayout; calling `expand` or changing the `collapsed`
 * state to `false` will expand it, and calling `collapse` or setting `collapsed` to `true` will
 * collapse it. Only the height of the View itself is animated.
 *
 * As with any regular FrameLayout, you can use `match_parent`, `wrap_content`, or any pixel value
 * for the FrameLayout itself here.
 */
class CollapsibleFrameLayout : FrameLayout {
    interface StateListener {
        fun afterStateChanged(collapsed: Boolean)

        // Empty by default so listeners that don't need per-layout updates can skip it.
        fun onLayoutUpdated(collapsing: Boolean) {}
    }

    /**
     * The setter runs the animation before the field is assigned, and it runs on every assignment,
     * even when the value is unchanged.
     */
    var collapsed = true
        set(value) {
            if (value) collapseInternal() else expandInternal()
            field = value
        }

    var animationDuration: Long = 350

    var minimumCollapsedHeight = 0
        set(value) {
            field = value.coerceAtLeast(0)
            if (collapsed) {
                layoutParams?.height = value.coerceAtLeast(0)
                requestLayout()
            }
        }

    private var stateListener: StateListener? = null

    constructor(context: Context) : super(context) {
        style(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        style(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        style(context, attrs)
    }

    private fun style(context: Context, attrs: AttributeSet?) {
        val ta = context.theme.obtainStyledAttributes(
                attrs, R.styleable.CollapsibleFrameLayout, 0, 0)
        try {
            collapsed = ta.getBoolean(R.styleable.CollapsibleFrameLayout_collapsed, true)
            animationDuration = ta.getInt(R.styleable.CollapsibleFrameLayout_animationDuration,
                    350).toLong()
        } finally {
            ta.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (collapsed) {
            // Layout params exist only once attached, so the collapsed height set during
            // construction is applied here.
            layoutParams.height = minimumCollapsedHeight
            requestLayout()
        }
    }

    fun expand() {
        collapsed = false
    }

    fun collapse() {
        collapsed = true
    }

    /**
     * animateView reads the duration when it builds the animation, so restoring it right after
     * still leaves that change with a zero duration.
     */
    fun instantState(collapsed: Boolean) {
        val duration = animationDuration
        animationDuration = 0
        this.collapsed = collapsed
        animationDuration = duration
    }

    private fun expandInternal() {
        // With no minimum height, collapsing leaves the view GONE, so it must be visible again
        // before it can grow.
        if (minimumCollapsedHeight == 0) showContent()
        val initialHeight = height
        // A height spec of 0 is UNSPECIFIED, so this measures the content's natural height, e.g. 0
        // to 200 px for 200 px of content.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0)
        val finalHeight = measuredHeight
        val diff = finalHeight - initialHeight
        if (diff != 0) animateView(initialHeight, finalHeight, false)
    }

    private fun collapseInternal() {
        // If the view was never measured, this is 0 and nothing happens, so no listener call
        // either.
        val initialHeight = measuredHeight
        if (initialHeight != 0) animateView(initialHeight, minimumCollapsedHeight, true)
    }

    private fun animateView(
        initialHeight: Int,
        finalHeight: Int,
        collapse: Boolean
    ) {
        // No visible change: listeners still hear about the new state and an empty collapse still
        // hides the content.
        if (initialHeight == finalHeight) {
            stateListener?.afterStateChanged(collapse)
            if (minimumCollapsedHeight == 0 && collapse) hideContent()
            return
        }

        val distance = finalHeight - initialHeight
        val expandAnimation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                // The listener fires before the final height is applied in this same frame.
                if (interpolatedTime == 1f) {
                    if (collapse) {
                        stateListener?.afterStateChanged(true)
                        if (minimumCollapsedHeight == 0) hideContent()
                    } else stateListener?.afterStateChanged(false)
                }

                // Example: collapsing 200 to 48 at time 0.25 gives 200 + (-152 * 0.25) = 162 px.
                layoutParams.height = (initialHeight + distance * interpolatedTime).toInt()
                requestLayout()
                stateListener?.onLayoutUpdated(collapse)
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        expandAnimation.duration = animationDuration
        startAnimation(expandAnimation)
    }

    private fun showContent() {
        visibility = VISIBLE
    }

    private fun hideContent() {
        visibility = GONE
    }

    fun setStateListener(listener: StateListener) {
        stateListener = listener
    }
}
