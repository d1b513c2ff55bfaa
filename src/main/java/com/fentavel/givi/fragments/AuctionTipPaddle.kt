/*
 * Fragment that plays a repeating tutorial animation: a hand image glides toward the QR navigation
 * button while fading in, then the grid fades out, the QR scanner fades in, and a red line sweeps
 * down the QR container and back up. runAnimation posts a self-reposting Runnable on a Handler,
 * and each run resets the views, rebuilds every animator and starts the first one. The animators
 * start each other from onAnimationEnd listeners rather than being placed in one set.
 * haltAnimation cancels the chain, removes pending runs and restores the view state. The host must
 * implement OnFragmentInteractionListener, which drives the chevron navigation.
 */
package com.fentavel.givi.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jakewharton.rxbinding2.view.RxView
import com.fentavel.givi.R
import com.fentavel.givi.view_widget.SwipeButton
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AuctionTipPaddle : BaseFragment() {

    //region Internal
    private var mListener: OnFragmentInteractionListener? = null
    private var hand: ImageView? = null
    private var gridLayout: RelativeLayout? = null
    private var qeScanner: RelativeLayout? = null
    private var qrContainer: RelativeLayout? = null
    private var navigationQr: Button? = null
    private var redLine: View? = null
    /**
     * Checked inside the runnable, so a run that is already queued stops the loop once this is
     * false.
     */
    private var animate = true
    /**
     * Guards cancelAnimations, because the lateinit animators exist only after
     * initializeAnimations has run at least once.
     */
    var animatedOnce = false
    /**
     * The hand's starting position is captured on the first resetState; a 0,0 pair means "not
     * captured yet".
     */
    private var initialHandX = 0f
    private var initialHandY = 0f
    private var delayInterval: Long = 400
    private lateinit var animatorSet: AnimatorSet
    private lateinit var xAnimator : ValueAnimator
    private lateinit var yAnimator: ValueAnimator
    private lateinit var handAlpha: ValueAnimator
    private lateinit var gridAlpha: ValueAnimator
    private lateinit var qrAlpha: ValueAnimator
    private lateinit var lineYAnimator: ValueAnimator
    private lateinit var line2YAnimator: ValueAnimator
    private val animationHandler = Handler()
    // First run starts after the short initial delay, then repeats at the longer interval
    private val animator: Runnable by lazy {
        // Re-posts itself, so the loop continues until haltAnimation removes it. The 400 check
        // marks the first run: runAnimation waits 400 ms, then every later run is 6500 ms apart.
        Runnable {
            if (animate) {
                if (delayInterval == 400L) {
                    delayInterval = 6500
                }
                animate()
                animationHandler.postDelayed(animator, delayInterval)
            }
        }
    }
    //endregion

    //region Callbacks
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // rootView is kept across view recreation, so the layout is inflated only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_tip_paddle, container, false)
        }
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.findViewById<View>(R.id.bid_swipe_button) as? SwipeButton)?.disable()

        hand = view.findViewById(R.id.hand_2)
        navigationQr = view.findViewById(R.id.navigation_qr)
        redLine = view.findViewById(R.id.red_line)
        gridLayout = view.findViewById(R.id.grid_layout)
        qeScanner = view.findViewById(R.id.qr_scanner)
        qrContainer = view.findViewById(R.id.qr_container)

        // The right chevron shows only when getMaxPos is above 2. With no listener the value falls
        // back to 0, so it stays invisible.
        if ((mListener?.getMaxPos() ?: 0) > 2) {
            view.findViewById<View>(R.id.chev_right).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.chev_right).visibility = View.INVISIBLE
        }

        // throttleFirst keeps the first click and drops any further ones within 500 ms, so quick
        // taps navigate only once.
        disposeBag.add(RxView.clicks(view.findViewById(R.id.chev_left))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mListener?.goBack() })

        disposeBag.add(RxView.clicks(view.findViewById(R.id.chev_right))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mListener?.goForward() })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host without the interface fails right away rather than later on
        // navigation.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Halting runs before the view fields are nulled, so resetState can still restore them.
        // The update listeners use safe calls for any late frames.
        haltAnimation()
        gridLayout = null
        qeScanner = null
        qrContainer = null
        redLine = null
        hand = null
        navigationQr = null
    }
    //endregion

    //region External
    fun runAnimation() {
        animate = true
        animationHandler.postDelayed(animator, delayInterval)
    }

    private fun cancelAnimations() {
        if (!animatedOnce) {
            return
        }
        // The cancels follow the chain order. Any animator that a cancelled predecessor's end
        // listener starts is therefore cancelled right after it.
        animatorSet.cancel()
        xAnimator.cancel()
        yAnimator.cancel()
        handAlpha.cancel()
        gridAlpha.cancel()
        qrAlpha.cancel()
        lineYAnimator.cancel()
        line2YAnimator.cancel()
    }

    fun haltAnimation() {
        cancelAnimations()
        animationHandler.removeCallbacks(animator)
        animate = false
        // Restores the first-run marker, so the next runAnimation waits 400 ms again.
        delayInterval = 400
        resetState()
    }

    private fun resetState() {
        hand?.apply {
            // On the first call this records the hand's layout position. Later calls move the hand
            // back there and return the red line to the top.
            if (initialHandX == 0f && initialHandY == 0f) {
                initialHandX = x
                initialHandY = y
            } else {
                x = initialHandX
                y = initialHandY
                redLine?.y = 0f
            }
            // The hand stays hidden until handAlpha fades it in.
            alpha = 0f
        }
        qeScanner?.apply {
            visibility = View.GONE
            alpha = 0f
        }
        gridLayout?.apply {
            alpha = 1f
            visibility = View.VISIBLE
        }
    }

    private fun initializeAnimations() {
        animatedOnce = true


        // Target is the button's x plus a third of its width, using integer division. For example,
        // x=100 and width=90 give 130.
        xAnimator = ValueAnimator.ofFloat(initialHandX, (navigationQr?.x ?: 0f) + (navigationQr?.width ?: 0)/3)
            .apply {
                addUpdateListener { hand?.x = animatedValue as Float }
            }


        yAnimator = ValueAnimator.ofFloat(initialHandY, (navigationQr?.y ?: 0f) + (navigationQr?.height ?: 0)/3)
            .apply {
                addUpdateListener { hand?.y = animatedValue as Float }
            }

        handAlpha = ValueAnimator.ofFloat(0f, 1f).apply {
            // The value is doubled, so the hand reaches alpha 1 halfway through the 1500 ms; after
            // that the value exceeds 1.
            addUpdateListener { hand?.alpha = (animatedValue as Float)*2 }
        }

        // The set's 1500 ms duration applies to all three children. When it ends, the grid
        // fade-out begins.
        animatorSet =  AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // gridAlpha is assigned below, but it is read only when the set ends, by which
                    // point it holds a value.
                    gridAlpha.start()
                }
            })
            duration = 1500L
            playTogether(xAnimator, yAnimator, handAlpha)
        }
        gridAlpha = (ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                gridLayout?.alpha = animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Once the grid has faded out it is removed from the layout, and the scanner
                    // is made visible before it fades in.
                    gridLayout?.visibility = View.GONE
                    qeScanner?.visibility = View.VISIBLE
                    qrAlpha.start()
                }
            })
            duration = 250L

        })

        qrAlpha = (ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                qeScanner?.alpha = animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    lineYAnimator.start()
                }
            })
            duration = 250L

        })

        // The sweep distance is read when this is built on each cycle. It is 0 if the container is
        // gone or not yet measured, and the line then does not move.
        lineYAnimator = (ValueAnimator.ofFloat(0f, qrContainer?.height?.toFloat() ?: 0f).apply {
            addUpdateListener {
                redLine?.y = (animatedValue as Float)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    line2YAnimator.start()
                }
            })
            duration = 1000L
        })

        // Sweeps the line back to the top; it is last in the chain, so it has no end listener.
        line2YAnimator = (ValueAnimator.ofFloat(qrContainer?.height?.toFloat() ?: 0f, 0f).apply {
            addUpdateListener {
                redLine?.y = (animatedValue as Float)
            }
            duration = 1000L
        })
    }
    //endregion

    //region Animation
    private fun animate() {
    // resetState comes first so the hand sits at, or first records, its start position before the
    // animators read initialHandX and initialHandY.
    resetState()
        initializeAnimations()
        animatorSet.start()
    }
    //endregion

    //region Nested
    interface OnFragmentInteractionListener {
        fun goBack()
        fun goForward()
        fun getMaxPos() : Int
    }
    //endregion
}
