/*
 * Shows a tip screen where the real swipe button is disabled and a second swipe button plays a
 * demonstration swipe on a timer. A Handler posts the animator Runnable, which calls animateAction
 * and re-posts itself while animate is true. haltAnimation breaks that loop and runAnimation
 * restarts it. The first pass runs 1000 ms after the first onResume, and each later pass follows
 * 3000 ms after the one before.
 */
package com.fentavel.givi.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.RxView
import com.fentavel.givi.R
import com.fentavel.givi.view_widget.SwipeButton
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AuctionTipBid : BaseFragment() {
    private var mListener        : OnFragmentInteractionListener? = null
    private var initiallyAnimated: Boolean = false

    private var animatorSwipe  : SwipeButton? = null
    private var animate        : Boolean       = true
    /**
     * This is the wait before the next pass. The value 400 marks a freshly started loop, and the
     * first pass raises it to 3000. For example, runAnimation fires after 400 ms, then the loop
     * repeats every 3000 ms.
     */
    private var delayInterval  : Long          = 400
    private var animationHandler: Handler      = Handler()

    /**
     * The Runnable is lazy so that it can re-post itself through this same property.
     */
    private val animator: Runnable by lazy {
        Runnable {
            when(animate) {
                true -> {
                    if (delayInterval == 400L) delayInterval = 3000L
                    animatorSwipe?.animateAction()
                    animationHandler.postDelayed(animator, delayInterval)
                }
                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated only once, so a recreated view reuses the stored rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_tip_bid, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipe = view.findViewById<View>(R.id.bid_swipe_button) as? SwipeButton
        swipe?.disable()

        val animator              = view.findViewById<SwipeButton>(R.id.animation_swipe)
        animator.disable()
        animator.simulate()
        animatorSwipe = animator

        // Taps within 500 ms of the last accepted one are dropped, so goForward is not called
        // twice.
        disposeBag.add(
                RxView.clicks(rootView.findViewById(R.id.chev_right))
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            mListener?.goForward()
                        }
        )
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume starts the loop. Later resumes leave it as haltAnimation or
        // runAnimation left it.
        when(initiallyAnimated){
            false -> {
                animationHandler.postDelayed(animator, 1000)
                initiallyAnimated = true
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        haltAnimation()
    }

    /**
     * UTILITY
     */
    fun runAnimation() {
        animate = true
        animationHandler.postDelayed(animator, delayInterval)
    }

    fun haltAnimation() {
        animatorSwipe?.cancelAnimations()
        animatorSwipe?.resetButton()

        // Removing the queued post and clearing animate together stop the loop. Resetting to 400
        // makes the next runAnimation wait 400 ms before the loop switches to 3000.
        animationHandler.removeCallbacks(animator)
        animate       = false
        delayInterval = 400
    }

    /**
     * HOSTING ACTIVITY CONTRACT
     */

    interface OnFragmentInteractionListener {
        fun goForward()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching throws unless the host implements the contract.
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
