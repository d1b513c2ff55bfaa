package com.fentavel.androidcore.func.extensions

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator

/**
 * Set visibility for this [View] with [View.GONE] or [View.INVISIBLE]
 *
 */
fun View.showIf(cond: Boolean, useGone: Boolean = true) { visibility = if (cond) View.VISIBLE else if (useGone) View.GONE else View.INVISIBLE }

/**
 * Set visibility for this [View] with [View.GONE]
 *
 */
fun View.goneIf(cond: Boolean) { visibility = if (cond) View.GONE else View.VISIBLE }

/**
 * Set visibility for this [View] with [View.INVISIBLE]
 *
 */
fun View.invisibleIf(cond: Boolean) { visibility = if (cond) View.INVISIBLE else View.VISIBLE }

/**
 * Set visibility for this [View] with [View.GONE]
 *
 */
fun View.gone() { visibility = View.GONE }

/**
 * Set visibility for this [View] with [View.VISIBLE]
 *
 */
fun View.show() { visibility = View.VISIBLE }

/**
 * Set visibility for this [View] with [View.INVISIBLE]
 *
 */
fun View.hide() { visibility = View.INVISIBLE }

/**
 * Animate showing this [View]
 *
 * Default [duration] is 300
 *
 * By default, it uses [View.INVISIBLE].
 * Use [useGone] to change this to [View.GONE]
 *
 */
fun View.animateIfShowing(condition: Boolean, duration: Long = 300, useGone: Boolean = false) {
    // Hiding is immediate. Setting alpha to 0 makes the next show fade in from transparent.
    if (!condition) {
        visibility = if (useGone) View.GONE else View.INVISIBLE
        alpha = 0f
    } else {
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(duration)
    }
}

/**
 * Calls [Animator.end], [Animator.removeAllListeners] and [Animator.cancel]
 */
fun Animator.dispose() {
    // end() runs first so the animator lands on final values while listeners still hear it. After
    // removal, cancel() notifies nobody.
    end()
    removeAllListeners()
    cancel()
}

/**
 * Reassigning layoutParams triggers a new layout; mutating them alone would not. This needs the
 * view to already have layoutParams.
 */
fun View.newWidth(w: Int) {
    val layoutParams = this.layoutParams
    layoutParams.width = w
    this.layoutParams = layoutParams
}

fun View.newHeight(h: Int) {
    val layoutParams = this.layoutParams
    layoutParams.height = h
    this.layoutParams = layoutParams
}

/**
 * Slides this [View] left and back twice to hint that it can be swiped
 */
fun View.swipePeek() {
      // Each step starts only in the previous step's end action. Expands move relative to the
      // current position; collapses return to an absolute 0, so the view ends at rest after about
      // 500 ms.
      getExpandAnimation(this, -200.pxToDp().toFloat()).withEndAction {
        getCollapseAnimation(this).withEndAction {
            getExpandAnimation(this, -50.pxToDp().toFloat()).withEndAction {
                getCollapseAnimation(this)
            }
        }
    }
}

/**
 * ViewPropertyAnimator starts on its own, so no start() call is needed.
 */
private fun getExpandAnimation(view: View, distance: Float): ViewPropertyAnimator {
    return view.animate()
            .translationXBy(distance)
            .setDuration(150)
            .setInterpolator(AccelerateDecelerateInterpolator())

}

private fun getCollapseAnimation(view: View): ViewPropertyAnimator {
    return view.animate()
            .translationX(0F)
            .setDuration(100)
            .setInterpolator(AccelerateInterpolator())
}
