/*
 * Text view whose line limit flips between a collapsed count and no limit. Until makeExpandable
 * runs, expanded is true and collapsedLines has no limit, so the view behaves like a plain text
 * view.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that, once made expandable, shows only its first lines and toggles between those
 * and the whole text on a tap.
 */
public class ExpandableTextView extends AppCompatTextView {

	private int collapsedLines = Integer.MAX_VALUE;
	private boolean expanded = true;

	public ExpandableTextView(Context context) {
		super(context);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Collapses the text to maxLines lines, ending in an ellipsis, and lets a tap expand or
	 * collapse it again.
	 */
	public void makeExpandable(int maxLines) {
		collapsedLines = maxLines;
		setEllipsize(TextUtils.TruncateAt.END);
		setExpanded(false);
		// Replaces any click listener set earlier. Each tap inverts expanded and reapplies the
		// limit; with maxLines 3, the view goes from 3 lines to no limit and back.
		setOnClickListener(v -> setExpanded(!expanded));
	}

	private void setExpanded(boolean expanded) {
		this.expanded = expanded;
		setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
	}
}
