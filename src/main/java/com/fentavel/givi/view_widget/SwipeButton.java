/*
 * Knob slider driven by a touch listener on the knob view. A press claims the listener's shared UI
 * blocker and turns parent actions off. Moves translate the knob, hand and progress fill together
 * through setKnobPosition. Release either snaps to the end and notifies a SwipeListener, or
 * animates back and calls releaseParent. After a full swipe, the parent stays blocked until the
 * owner calls expandButton and later collapseButton, whose closing animation releases it. One
 * ValueAnimator at a time drives every programmatic move.
 */
package com.fentavel.givi.view_widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.givi.R;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.viewholder.AuctionItemViewHolder;

/**
 * Slide-to-act button for an auction item. The knob follows the finger along the track; released
 * at the end of the track, the button reports a full swipe to its listener, and released before
 * it, the knob slides back. While a swipe is under way the button holds the listener's UI blocker
 * and stops the parent's own actions.
 */
public class SwipeButton extends RelativeLayout {

	public interface SwipeListener {
		void userDidFullSwipe(SwipeButton button);
	}

	/** The share of the track the knob must cover to count as a full swipe. */
	private static final float FULL_SWIPE = 0.9f;
	private static final long ANIMATION_MS = 300;

	private View bar;
	private View bgProgress;
	private View circularProgress;
	private View hand;
	private View slideButton;
	private TextView slideButtonText;
	private View swipeCheck;

	private AuctionItemViewHolder.AuctionItemViewHolderListener mListener;
	private AuctionItem mItem;
	/**
	 * Refreshed at each swipe start, so getCachedAmount reports the minimum bid as it stood when
	 * the user began.
	 */
	private Double cachedAmount;

	private boolean swipeEnabled = true;
	private boolean simulating = false;
	private boolean swiping = false;
	private float touchOffset;
	private ValueAnimator animator;

	public SwipeButton(Context context) {
		super(context);
		init();
	}

	public SwipeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init() {
		inflate(getContext(), R.layout.customview_swipe_button, this);
		bar = findViewById(R.id.bar);
		bgProgress = findViewById(R.id.bg_progress);
		circularProgress = findViewById(R.id.circular_progress);
		hand = findViewById(R.id.hand);
		slideButton = findViewById(R.id.slide_button);
		slideButtonText = findViewById(R.id.slide_button_text);
		swipeCheck = findViewById(R.id.swipe_check);
		slideButton.setOnTouchListener((v, event) -> onKnobTouch(event));
		showResting();
	}

	public void setListener(AuctionItemViewHolder.AuctionItemViewHolderListener listener) {
		this.mListener = listener;
	}

	public void setItem(AuctionItem item) {
		this.mItem = item;
		cacheAmount();
	}

	public AuctionItem getItem() {
		return mItem;
	}

	/**
	 * The amount the item showed when the swipe began.
	 */
	public Double getCachedAmount() {
		return cachedAmount;
	}

	public void setButtonText(String text) {
		slideButtonText.setText(text);
	}

	/**
	 * Only auction items (category type 1) cache an amount.
	 */
	private void cacheAmount() {
		if (mItem != null && mItem.getCategoryType() == 1) {
			cachedAmount = mItem.getMinBidAllowed();
		}
	}

	private float maxTravel() {
		// Zero before layout, when both widths are still zero. For example, a 300px bar and a 60px
		// knob give 240px of travel.
		return Math.max(0, bar.getWidth() - slideButton.getWidth());
	}

	private boolean onKnobTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false on down refuses the gesture, so no move or up events for it
				// reach this listener.
				if (!swipeEnabled || simulating) return false;
				if (mListener != null) {
					View blocker = mListener.getUIBlocker();
					// Refuses when the listener has actions off or another view already holds the
					// blocker. A blocker that is this button is allowed, so it can start a new
					// swipe.
					if (!mListener.actionsEnabled() || (blocker != null && blocker != this)) {
						return false;
					}
					mListener.setUIBlocker(this);
					mListener.allowParentActions(false);
				}
				cancelAnimations();
				cacheAmount();
				swiping = true;
				// Storing the finger's distance from the knob keeps the knob from jumping. For
				// example, with the knob at 0 and the finger down at raw x 100, the offset is 100;
				// moving to 250 puts the knob at 150, clamped to the range 0 to maxTravel.
				touchOffset = event.getRawX() - slideButton.getTranslationX();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!swiping) return false;
				setKnobPosition(Math.min(maxTravel(), Math.max(0, event.getRawX() - touchOffset)));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!swiping) return false;
				swiping = false;
				float max = maxTravel();
				// A cancel never counts as a full swipe. With 240px of travel, the knob must reach
				// 216px (0.9 of it); anything less slides back.
				if (event.getActionMasked() == MotionEvent.ACTION_UP && max > 0
						&& slideButton.getTranslationX() >= max * FULL_SWIPE) {
					setKnobPosition(max);
					// The full swipe is reported only when the listener also implements
					// SwipeListener.
					if (mListener instanceof SwipeListener) {
						((SwipeListener) mListener).userDidFullSwipe(this);
					}
				} else {
					animateKnobTo(0, this::releaseParent);
				}
				return true;
		}
		return false;
	}

	private void releaseParent() {
		if (mListener != null) {
			// Clears the blocker only if this button still holds it, so another view's claim is
			// not dropped; parent actions are re-enabled either way.
			if (mListener.getUIBlocker() == this) {
				mListener.setUIBlocker(null);
			}
			mListener.allowParentActions(true);
		}
	}

	private void setKnobPosition(float x) {
		slideButton.setTranslationX(x);
		hand.setTranslationX(x);
		ViewGroup.LayoutParams params = bgProgress.getLayoutParams();
		// The fill spans from the track start to the knob's right edge, so at position 0 it still
		// covers the knob.
		params.width = Math.round(x + slideButton.getWidth());
		bgProgress.setLayoutParams(params);
	}

	private void animateKnobTo(float target, Runnable onEnd) {
		cancelAnimations();
		animator = ValueAnimator.ofFloat(slideButton.getTranslationX(), target);
		animator.setDuration(ANIMATION_MS);
		animator.addUpdateListener(a -> setKnobPosition((float) a.getAnimatedValue()));
		animator.addListener(new AnimatorListenerAdapter() {
			// ValueAnimator still calls onAnimationEnd after a cancel; this flag stops a
			// superseded animation from running its follow-up, such as releasing the parent or
			// showing the check.
			private boolean cancelled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled && onEnd != null) onEnd.run();
			}
		});
		animator.start();
	}

	private void showResting() {
		circularProgress.setVisibility(GONE);
		swipeCheck.setVisibility(GONE);
		slideButtonText.setVisibility(VISIBLE);
		hand.setVisibility(simulating ? VISIBLE : GONE);
	}

	/**
	 * Fills the track and shows the progress circle while the action runs; onExpanded runs once
	 * the track is full.
	 */
	public void expandButton(Runnable onExpanded) {
		slideButtonText.setVisibility(INVISIBLE);
		// The label hides before the slide, and the spinner appears only once the knob reaches the
		// end.
		animateKnobTo(maxTravel(), () -> {
			circularProgress.setVisibility(VISIBLE);
			if (onExpanded != null) onExpanded.run();
		});
	}

	/**
	 * Slides the knob back once the action is done and gives the parent its actions back.
	 */
	public void collapseButton() {
		circularProgress.setVisibility(GONE);
		animateKnobTo(0, () -> {
			showResting();
			releaseParent();
		});
	}

	/**
	 * Puts the knob back at the start at once, with no animation.
	 */
	public void resetButton() {
		cancelAnimations();
		swiping = false;
		setKnobPosition(0);
		showResting();
	}

	/**
	 * Stops the user from swiping.
	 */
	public void disable() {
		swipeEnabled = false;
	}

	/**
	 * Makes the button a demonstration: it takes no touches and shows the hand that animateAction
	 * moves.
	 */
	public void simulate() {
		simulating = true;
		showResting();
	}

	/**
	 * Plays one swipe: the knob slides to the end, shows the check, and slides back.
	 */
	public void animateAction() {
		animateKnobTo(maxTravel(), () -> {
			swipeCheck.setVisibility(VISIBLE);
			// The return slide starts from the end callback of the first slide, and showResting
			// then hides the check again.
			animateKnobTo(0, this::showResting);
		});
	}

	public void cancelAnimations() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}
}
