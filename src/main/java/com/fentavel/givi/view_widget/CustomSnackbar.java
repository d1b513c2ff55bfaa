/*
 * Builds a Material transient bottom bar whose content is a custom inflated layout. make()
 * inflates the content, wraps it with no-op content callbacks and sets the bar's duration. The
 * text and the action button are then filled in through chained setters.
 */
package com.fentavel.givi.view_widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.fentavel.givi.R;

public class CustomSnackbar extends BaseTransientBottomBar<CustomSnackbar> {
	private TextView text;
	private Button action;

	public CustomSnackbar setText(String text) {
		this.text.setText(text);
		return this;
	}

	public CustomSnackbar setAction(String text, View.OnClickListener listener) {
		action.setText(text);
		action.setOnClickListener(listener);
		return this;
	}

	protected CustomSnackbar(ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
		super(parent, content, contentViewCallback);
		// Clears the bar's own background so that only the inflated layout's styling shows.
		getView().setBackgroundColor(Color.TRANSPARENT);
		text = content.findViewById(R.id.snackbar_text);
		action = content.findViewById(R.id.snackbar_btn);
	}

	public static CustomSnackbar make(ViewGroup parent, @Duration int duration) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflated against the parent so it gets layout params, but not attached, because the base
		// bar hosts the content view.
		View content = inflater.inflate(R.layout.custom_snackbar, parent, false);
		ContentViewCallback contentViewCallback = new ContentViewCallback(content);
		CustomSnackbar customSnackbar = new CustomSnackbar(parent, content, contentViewCallback);
		customSnackbar.setDuration(duration);
		return customSnackbar;
	}

	public static final int NOTICE_LEVEL_WARNING = 1;
	public static final int NOTICE_LEVEL_ERROR = 2;
	public static final int NOTICE_LEVEL_SUCCESS = 3;
	public static final int NOTICE_LEVEL_MESSAGE = 4;

	public CustomSnackbar setNoticeLevel(int level) {
		// The notice level currently has no effect on the snackbar
		return this;
	}

	/**
	 * Both animation hooks are empty, so the content gets no animation of its own beyond what the
	 * base bar applies to its view.
	 */
	private static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback {

		private View view;

		public ContentViewCallback(View view) {
			this.view = view;
		}

		@Override
		public void animateContentIn(int delay, int duration) {
		}

		@Override
		public void animateContentOut(int delay, int duration) {
		}
	}
}
