/*
 * Shows a tip screen that demonstrates a gesture. A hand image fades in over 500 ms, then a row's
 * width animates from its recorded starting width to 400 over 1000 ms. A Handler loop repeats this
 * every 3000 ms after the first pass. Within this class the loop is started only by runAnimation.
 * Each pass calls resetState to restore the row and hide the hand, then starts handAlpha, whose
 * end listener starts widthAnimator. Throttled chevron taps call goBack and goForward on the
 * hosting activity.
 */
package com.fentavel.givi.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jakewharton.rxbinding2.view.RxView
import com.fentavel.givi.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AuctionTipBidSub : BaseFragment() {
    private var mListener          : OnFragmentInteractionListener? = null

    private var rowAnimator   : RelativeLayout? = null
    private var hand          : ImageView? = null
    /**
     * This holds the row width recorded by the first resetState. A value of 0 means no width has
     * been recorded yet, and widthAnimator starts from this value.
     */
    private var initialRowWidth: Float = 0f

    private var animate        : Boolean       = true
    private var delayInterval  : Long          = 400
    private val animationHandler: Handler      = Handler()

    /**
     * Each pass replays the demo and re-posts itself while animate is true. The first pass changes
     * the 400 ms starting delay to 3000 ms for every later pass.
     */
    private val animator: Runnable by lazy {
        Runnable {
            when(animate) {
                true -> {
                    if (delayInterval == 400L) delayInterval = 3000L
                    animate()
                    animationHandler.postDelayed(animator, delayInterval)
                }
                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated only when rootView is still null, so a recreated view reuses it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_tip_bid_sub, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rowAnimator  = view.findViewById<RelativeLayout>(R.id.row_animator)
        hand         = view.findViewById<ImageView>(R.id.hand)

        // Both chevrons accept at most one tap per 500 ms before calling the host.
        disposeBag.add(
                RxView.clicks(rootView.findViewById(R.id.chev_left))
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            mListener?.goBack()
                        }
        )

        disposeBag.add(
                RxView.clicks(rootView.findViewById(R.id.chev_right))
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            mListener?.goForward()
                        }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        haltAnimation()
    }

    /**
     * UTILITY
     */
    private fun cancelAnimations() {
        widthAnimator.cancel()
        handAlpha.cancel()
    }

    fun runAnimation() {
        animate = true
        animationHandler.postDelayed(animator, delayInterval)
    }

    fun haltAnimation() {
        cancelAnimations()

        // This drops any queued pass and clears animate. Resetting delayInterval to 400 makes the
        // next runAnimation wait 400 ms first.
        animationHandler.removeCallbacks(animator)
        animate       = false
        delayInterval = 400
        // The row is put back to its recorded width and the hand is hidden.
        resetState()
    }

    private fun resetState() {
        // The first call records the row's initial width; later calls restore it
        if (initialRowWidth == 0f) {
            // If the row has not been laid out yet, its width is 0. The field then stays 0 and the
            // next call tries to record it again.
            initialRowWidth = rowAnimator?.width?.toFloat() ?: 0f
        } else {
            rowAnimator?.let {
                setWidth(it, initialRowWidth.toInt())
            }
        }

        // The hand is hidden so that handAlpha fades it in from 0.
        hand?.alpha = 0f
    }

    private fun animate() {
        resetState()
        handAlpha.start()
    }

    private fun setWidth(view: ViewGroup, width: Int) {
        // Assigning layoutParams back makes the view request a new layout with the changed width.
        val lp = view.layoutParams
        lp.width = width
        view.layoutParams = lp
    }

    /**
     * ANIMATORS
     */
    private val handAlpha: ValueAnimator by lazy {
        // This fades the hand from 0 to 1 over 500 ms. When it ends it starts widthAnimator, so
        // one pass lasts about 1500 ms.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 500
        animator.addUpdateListener {
            hand?.alpha = animator.animatedValue as Float
        }

        // once the hand has faded in, start the row width animation
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                widthAnimator.start()
            }
        })
        animator
    }

    internal val widthAnimator: ValueAnimator by lazy {
        // The start value is read from initialRowWidth once, when this lazy animator is first
        // accessed. For example, a recorded width of 600 animates from 600 to 400 on every pass.
        val animator = ValueAnimator.ofInt(initialRowWidth.toInt(), 400)
        animator.duration = 1000
        animator.addUpdateListener {
            rowAnimator?.run {
                setWidth(this, animator.animatedValue as Int)
            }
        }

        animator
    }

    /**
     * HOSTING ACTIVITY CONTRACT
     */

    interface OnFragmentInteractionListener {
        fun goForward()
        fun goBack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching throws unless the host implements both goForward and goBack.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

}
