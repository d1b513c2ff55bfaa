/*
 * Plays a looping tip animation in which a hand fades in and slides onto a heart icon, after which
 * the heart switches to two filled images 100 ms apart. runAnimation posts the animator runnable
 * on animationHandler. Each run starts the shared AnimatorSet and posts itself again, and the
 * set's end listener triggers the heart change. haltAnimation stops the loop and resets the views;
 * the animate flag is checked again at every delayed step, so a halt takes effect even when
 * callbacks are already pending. The chevrons call the host's goBack and goForward.
 */
package com.fentavel.givi.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class AuctionTipWatch extends BaseFragment {
    private OnFragmentInteractionListener mListener;

    private ImageView heart;

    private ImageView hand;

    private AnimatorSet animatorSet;
    private ValueAnimator xAnimator;
    private ValueAnimator yAnimator;
    private ValueAnimator handAlpha;
    private Handler animationHandler;
    private Runnable animator;
    /**
     * Cleared by haltAnimation; every delayed step checks it before touching the views.
     */
    private boolean animate = true;
    /**
     * The hand's starting position, captured by resetState; 0,0 means it has not been captured
     * yet.
     */
    private float initialHandX = 0;
    private float initialHandY = 0;
    /**
     * The first delay is 400 ms; after the first run it becomes 3000 ms until haltAnimation
     * restores 400.
     */
    private long delayInterval = 400;

    public AuctionTipWatch() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animationHandler = new Handler();
        animator = () -> {
            if (animate && animationHandler != null) {
                // Example: after runAnimation, runs fire at 0.4 s, 3.4 s, 6.4 s and so on.
                if (delayInterval == 400)
                    delayInterval = 3000;
                animate();
                animationHandler.postDelayed(animator, delayInterval);
            }
        };
        animatorSet = new AnimatorSet();
        // onAnimationEnd also fires when the set is cancelled, which is why
        // simulateDepressedStates checks animate.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                simulateDepressedStates();
            }
        });
        // Applies 1500 ms to every child animator the set plays.
        animatorSet.setDuration(1500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_tip_watch, container, false);

            heart = rootView.findViewById(R.id.heart);
            hand = rootView.findViewById(R.id.hand);

            // The right chevron shows only when the listener's getMaxPos() exceeds 3.
            if (mListener.getMaxPos() > 3)
                rootView.findViewById(R.id.chev_right).setVisibility(View.VISIBLE);
            else
                rootView.findViewById(R.id.chev_right).setVisibility(View.INVISIBLE);

            // Taps within one second of the previous tap are dropped.
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.chev_left))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(c -> {
                        mListener.goBack();
                    }));
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.chev_right))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(c -> {
                        mListener.goForward();
                    }));
        }
        return rootView;
    }

    public interface OnFragmentInteractionListener {
        void goBack();
        void goForward();
        int getMaxPos();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loop and cancels the animators while the views still exist.
        haltAnimation();
        heart = null;
        hand = null;
        xAnimator = null;
        yAnimator = null;
        handAlpha = null;
    }

    /**
     * The handler, runnable and animator set survive view recreation and are released only here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        animatorSet = null;
        animationHandler = null;
        animator = null;
    }

    public void cancelAnimations() {
        if (animatorSet != null)
            animatorSet.cancel();
        if (xAnimator != null)
            xAnimator.cancel();
        if (yAnimator != null)
            yAnimator.cancel();
        if (handAlpha != null)
            handAlpha.cancel();
    }

    /**
     * Needs onCreate to have run, because it uses animationHandler and animator.
     */
    public void runAnimation() {
        animate = true;
        animationHandler.postDelayed(animator, delayInterval);
    }

    public void haltAnimation() {
        cancelAnimations();
        if (animationHandler != null)
            animationHandler.removeCallbacks(animator);
        animate = false;
        // Restores the short first delay, so the next runAnimation starts quickly.
        delayInterval = 400;
        resetState();
    }

    public void resetState() {
        if (hand != null) {
            // The first call only records the hand's laid-out position; later calls move the hand
            // back there.
            if (initialHandX == 0 && initialHandY == 0) {
                initialHandX = hand.getX();
                initialHandY = hand.getY();
            } else {
                hand.setX(initialHandX); // x position
                hand.setY(initialHandY); // y position
            }
            // Each run starts with the hand hidden and the heart outlined.
            hand.setAlpha(0f);
        }
        if (heart != null)
            heart.setImageResource(R.drawable.icon_onboard_fav_lined);
    }

    private void animate() {
        resetState();
        // Aims a third of the way into the heart. Example: a heart at x=200 with width 90 ends the
        // hand at x=230. getWidth()/3 is integer division.
        xAnimator = ValueAnimator.ofFloat(initialHandX, heart.getX() + heart.getWidth() / 3);
        xAnimator.addUpdateListener(animation -> hand.setX((Float) xAnimator.getAnimatedValue())); // x position
        yAnimator = ValueAnimator.ofFloat(initialHandY, heart.getY() + heart.getHeight() / 3);
        yAnimator.addUpdateListener(animation -> hand.setY((Float) yAnimator.getAnimatedValue())); // y position
        handAlpha = ValueAnimator.ofFloat(0f, 1f);
        // Doubling makes the value reach 1 halfway through the 1500 ms run.
        handAlpha.addUpdateListener(animation -> hand.setAlpha((Float) handAlpha.getAnimatedValue() * 2)); // hand_alpha
        animatorSet.playTogether(xAnimator, yAnimator, handAlpha);
        animatorSet.start();
    }

    /**
     * Two 100 ms steps: first the no-shadow filled image, then the plain filled image.
     */
    private void simulateDepressedStates() {
        if (animate) {
            Handler h = new Handler();
            h.postDelayed(() -> {
                // Checked again because haltAnimation may have run during the 100 ms wait.
                if (animate) {
                    heart.setImageResource(R.drawable.icon_onboard_fav_filled_no_shadow);
                    Handler h1 = new Handler();
                    h1.postDelayed(() -> {
                        if (animate)
                            heart.setImageResource(R.drawable.icon_onboard_fav_filled);
                    }, 100);
                }
            }, 100);
        }
    }
}
