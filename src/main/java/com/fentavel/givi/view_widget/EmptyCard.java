/*
 * A placeholder card that inflates an image, a title and a message from a layout. XML attributes
 * from the EmptyCard styleable can give the starting values of all three. Setters change them
 * afterwards, and setMessage also hides the message view when it is given no text.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.givi.R;

public class EmptyCard extends RelativeLayout {
	private Context mContext;

	private ImageView placeholder;
	private TextView title;
	private TextView message;

	public EmptyCard(Context context) {
		super(context);
		mContext = context;
		init(null, 0, 0);
	}

	public EmptyCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(attrs, 0, 0);
	}

	public EmptyCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(attrs, defStyle, 0);
	}

	public EmptyCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
		init(attrs, defStyleAttr, defStyleRes);
	}

	private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		inflate(mContext, R.layout.widget_empty_item, this);
		title = findViewById(R.id.title);
		message = findViewById(R.id.message);
		placeholder = findViewById(R.id.placeholder_image);

		final TypedArray a = mContext.obtainStyledAttributes(
				attrs, R.styleable.EmptyCard, defStyleAttr, 0);

		try {
			// Styleable entries are read by position: index 0 as the image resource, index 2 as
			// the title and index 1 as the message. A missing image reads as 0 and is skipped, and
			// a null or empty string keeps the layout's own text.
			int placeholderImage = a.getResourceId(0, 0);

			if (placeholderImage > 0) {
				placeholder.setImageResource(placeholderImage);
			}

			String placeholderTitle = a.getString(2);
			if (placeholderTitle != null && placeholderTitle.length() > 0) {
				title.setText(placeholderTitle);
			}

			String placeholderMessage = a.getString(1);
			if (placeholderMessage != null && placeholderMessage.length() > 0) {
				message.setText(placeholderMessage);
			}
		} catch (Throwable ignore) {
		}

		// Runs even when reading an attribute threw, because the catch above swallows the error.
		a.recycle();
	}

	public void setTitle(String s) {
		title.setText(s);
	}

	public void setMessage(String s) {
		// Null or empty text hides the message view, and any other text makes it visible again.
		if (s != null && !s.isEmpty()) {
			message.setVisibility(VISIBLE);
		} else {
			message.setVisibility(GONE);
		}
		message.setText(s);
	}

	public void setPlaceholderImage(int resource) {
		placeholder.setImageResource(resource);
	}
}
