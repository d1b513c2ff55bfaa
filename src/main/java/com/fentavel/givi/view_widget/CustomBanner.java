/*
 * A full-width banner that inflates its layout, starts invisible, and is set up through chained
 * setters that each return the banner. The caller adds it to a parent with attachTo and then calls
 * show(), which fades the alpha up to 1. dismiss() fades the alpha down to 0 and then takes the
 * banner out of its parent. The animating flags stop fades from overlapping. The optional listener
 * hears didShow and didDismiss when each fade ends.
 */
package com.fentavel.givi.view_widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavel.givi.R;

public class CustomBanner extends LinearLayout {
	public CustomBanner setListener(CustomBannerInterface listener) {
		mListener = listener;
		return this;
	}

	private CustomBannerInterface mListener;

	private TextView message;
	private View rootView;

	private boolean allowTapDismiss = false;

	private Context mContext;
	/**
	 * Holds one of the DURATION_ constants. The default of 300 matches none of them, so unless it
	 * is set, the banner stays until it is dismissed.
	 */
	private int duration = 300;
	/**
	 * animating is set when any fade starts and is cleared when a fade-in ends. While it is set,
	 * show() does nothing, and dismiss() only records a request in dismissAfterShow, and only
	 * during a fade-in.
	 */
	private boolean animating = false;
	private boolean animatingShow = false;
	private boolean dismissAfterShow = false;

	public static final int DURATION_SHORT = 1;
	public static final int DURATION_LONG = 2;
	public static final int DURATION_INDEFINITE = 3;

	public CustomBanner(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CustomBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public CustomBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
		init();
	}

	private void init() {
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView = inflate(mContext, R.layout.customview_custom_banner, this);
		// Starts fully transparent so that show() can fade the banner in from zero.
		rootView.setAlpha(0.0f);

		message = rootView.findViewById(R.id.message);
	}

	public CustomBanner setAllowTapDismiss(boolean allowTapDismiss, final View.OnClickListener onClickListener) {
		this.allowTapDismiss = allowTapDismiss;
		// Fires when the finger lifts and returns false, so the touch is not consumed. The given
		// listener runs in place of dismiss().
		rootView.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				onClickListener.onClick(CustomBanner.this);
			}
			return false;
		});
		return this;
	}

	public CustomBanner setAllowTapDismiss(boolean allowTapDismiss) {
		this.allowTapDismiss = allowTapDismiss;
		rootView.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				dismiss();
			}
			return false;
		});
		return this;
	}

	public CustomBanner setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public CustomBanner setDrawableStart(Drawable draw) {
		message.setCompoundDrawables(draw, null, null, null);
		return this;
	}

	public CustomBanner setDrawableEnd(Drawable draw) {
		message.setCompoundDrawables(null, null, draw, null);
		return this;
	}

	public CustomBanner setMessageGravity(int gravity) {
		message.setGravity(gravity);
		return this;
	}

	public CustomBanner setViewBackground(Drawable background) {
		rootView.setBackground(background);
		return this;
	}

	public CustomBanner setViewBackground(int color) {
		rootView.setBackgroundColor(color);
		return this;
	}

	public CustomBanner setTextColor(int color) {
		message.setTextColor(color);
		return this;
	}

	public CustomBanner setMessage(String message) {
		this.message.setText(message);
		return this;
	}

	public CustomBanner attachTo(ViewGroup parent) {
		parent.addView(this);
		return this;
	}

	public void show() {
		if (!animating) {
			animating = true;
			animatingShow = true;
			animate(1.0f);
		}
	}

	/**
	 * Example: if dismiss() is called 100 ms into a fade-in, it sets dismissAfterShow. When the
	 * fade-in ends, animating has been cleared, so the end handler's call to dismiss() starts the
	 * fade-out then.
	 */
	public void dismiss() {
		if (!animating) {
			animating = true;
			animate(0.0f);
		} else if (animatingShow) {
			dismissAfterShow = true;
		}
	}

	/**
	 * Fades rootView from its current alpha to the target. The target tells the end handler which
	 * case it is in: above zero means a show, zero means a dismiss.
	 */
	private void animate(final float alpha) {
		ObjectAnimator a = ObjectAnimator.ofFloat(rootView, "alpha", alpha);
		a.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				if (alpha > 0.0f) {
					animating = false;
					animatingShow = true;

					if (mListener != null) {
						mListener.didShow();
					}

					if (dismissAfterShow) {
						dismiss();
					} else if (duration == DURATION_SHORT) {
						new Handler().postDelayed(CustomBanner.this::dismiss, 2000);
					} else if (duration == DURATION_LONG) {
						new Handler().postDelayed(CustomBanner.this::dismiss, 3500);
					}
				} else {
					if (mListener != null) {
						mListener.didDismiss();
					}

					remove();
				}
			}
		});
		a.start();
	}

	/**
	 * Needs the banner to still have a parent, as set by attachTo, when the fade-out ends.
	 */
	private void remove() {
		ViewGroup viewGroup = (ViewGroup) getParent();
		viewGroup.removeView(this);
	}

	public interface CustomBannerInterface {
		void didShow();

		void didDismiss();
	}
}
