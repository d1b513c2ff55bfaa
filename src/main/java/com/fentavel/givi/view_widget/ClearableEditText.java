/*
 * Composite field that inflates a header, an EditText, a clear button and a chevron, and exposes
 * the EditText's text through getValue, setText and similar pass-throughs. setOptions chooses
 * between two modes. With a null list, the user types into the field and the clear button follows
 * its text. With any list, even an empty one, the EditText can't take focus, and a tap opens an
 * OptionDialog whose submit writes the chosen option back. validate runs an optional Validator on
 * the value and recolors the header on failure, and setSuppressDialog swaps the options for a
 * message.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.givi.R;
import com.fentavel.givi.dialog.OptionDialog;
import com.fentavel.givi.func.Validator;

import java.util.List;

/**
 * A text field with a header and a clear button that empties it. Given options, the field is a
 * picker instead: a tap opens an OptionDialog, and the option chosen becomes its value.
 */
public class ClearableEditText extends RelativeLayout implements OptionDialog.OptionDialogListener {

	public interface OptionSelectedListener {
		void onSelectionDialogSubmit(OptionDialog dialog, ClearableEditText editText);
	}

	/**
	 * Used by init and showOptions to inflate and build dialogs; every constructor sets it before
	 * init runs.
	 */
	private Context mContext;

	private EditText editText;
	private TextView header;
	private ImageView clearButton;
	private ImageView chevron;

	private OptionSelectedListener mListener;
	private Validator validator;
	private List<String> options;
	private String suppressionMessage;
	private boolean suppressDialog = false;
	private boolean canFormat = false;
	private boolean erred = false;
	private int headerColor;

	public ClearableEditText(Context context) {
		super(context);
		mContext = context;
		init(null, 0);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(attrs, 0);
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		inflate(mContext, R.layout.custom_clearable_edit_text, this);
		editText = findViewById(R.id.my_edit_text);
		header = findViewById(R.id.my_text_view);
		clearButton = findViewById(R.id.clear_button);
		chevron = findViewById(R.id.chevron);
		findViewById(R.id.start_icon).setVisibility(GONE);
		// Each field gets its own id, so several of them on one screen keep their own text.
		editText.setId(View.generateViewId());

		final TypedArray styled = mContext.obtainStyledAttributes(attrs, R.styleable.ClearableEditText, defStyle, 0);
		// The header's normal color comes from the first styleable attribute, with
		// auction_text_primary as the default, and is kept so setErred can restore it.
		headerColor = styled.getColor(0, getResources().getColor(R.color.auction_text_primary));
		styled.recycle();
		header.setTextColor(headerColor);

		final TypedArray a = mContext.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.hint, android.R.attr.inputType }, defStyle, 0);
		// Indices follow the order of the attribute array above: 0 is hint and 1 is inputType,
		// which defaults to plain text.
		CharSequence hint = a.getText(0);
		int inputType = a.getInt(1, InputType.TYPE_CLASS_TEXT);
		a.recycle();
		editText.setHint(hint);
		editText.setInputType(inputType);
		header.setText(hint);
		// The same hint doubles as the header text and the dialog title; without a hint, the
		// header is hidden.
		header.setVisibility(hint != null && hint.length() > 0 ? VISIBLE : GONE);

		clearButton.setImageResource(R.drawable.icon_close_circle_fill);
		// Clearing goes through setText, so the watcher below then hides the button again.
		clearButton.setOnClickListener(v -> editText.setText(""));
		editText.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void afterTextChanged(Editable s) {
				updateClearButton();
			}
		});
		// Taps on the EditText and taps on the rest of the layout both open the picker; in typed
		// mode, both do nothing.
		editText.setOnClickListener(v -> {
			if (isPicker()) showOptions();
		});
		setOnClickListener(v -> {
			if (isPicker()) showOptions();
		});
		// options is still null here, so every new field starts in typed mode.
		updatePickerState();
	}

	private boolean isPicker() {
		return options != null;
	}

	/**
	 * The clear button shows only on a typed field that holds text.
	 */
	private void updateClearButton() {
		boolean show = !isPicker() && editText.getText().length() > 0;
		clearButton.setVisibility(show ? VISIBLE : GONE);
	}

	private void updatePickerState() {
		boolean picker = isPicker();
		chevron.setVisibility(picker ? VISIBLE : GONE);
		editText.setFocusable(!picker);
		editText.setFocusableInTouchMode(!picker);
		editText.setCursorVisible(!picker);
		updateClearButton();
	}

	/**
	 * While the dialog is suppressed, the dialog shows the suppression message instead of the
	 * options.
	 */
	private void showOptions() {
		OptionDialog dialog;
		if (suppressDialog) {
			dialog = new OptionDialog(mContext, new java.util.ArrayList<String>());
			dialog.setMessage(suppressionMessage);
		} else {
			dialog = new OptionDialog(mContext, options);
			// The current value is preselected only when it is non-empty.
			if (getValue().length() > 0) {
				dialog.setSelectedOption(getValue());
			}
		}
		dialog.setTitle(editText.getHint());
		dialog.setListener(this);
		dialog.show();
	}

	@Override
	public void onSelectionDialogSubmit(OptionDialog dialog) {
		// While suppressed, the dialog lists nothing, so no value is written back; the value also
		// stays unchanged when no option was chosen.
		if (!suppressDialog && dialog.getOptionChosen() != null) {
			updateValue(dialog.getOptionChosen());
		}
		// With a listener set, dismissing the dialog is left to that listener, so it can keep the
		// dialog open.
		if (mListener != null) {
			mListener.onSelectionDialogSubmit(dialog, this);
		} else {
			dialog.dismiss();
		}
	}

	@Override
	public void onSelectionDialogCancel(OptionDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onSelectionDialogDismissed(OptionDialog dialog) {
	}

	public void setListener(OptionSelectedListener listener) {
		this.mListener = listener;
	}

	public void setOptions(List<String> options) {
		this.options = options;
		// Recomputes focusability, the chevron and the clear button together, so switching modes
		// on a field that already holds text hides or shows the button right away.
		updatePickerState();
	}

	public void setSuppressionMessage(String message) {
		this.suppressionMessage = message;
	}

	public void setSuppressDialog(boolean suppress) {
		this.suppressDialog = suppress;
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	/**
	 * Without a validator every value passes. A failure marks the field as erred.
	 */
	public boolean validate() {
		boolean valid = validator == null || validator.validate(getValue());
		setErred(!valid);
		return valid;
	}

	public boolean isErred() {
		return erred;
	}

	public void setErred(boolean erred) {
		this.erred = erred;
		// On clearing, the header returns to the headerColor read from the layout attributes.
		header.setTextColor(erred ? getResources().getColor(R.color.errorText) : headerColor);
	}

	public boolean canFormat() {
		return canFormat;
	}

	public void setCanFormat(boolean canFormat) {
		this.canFormat = canFormat;
	}

	public String getValue() {
		return editText.getText().toString();
	}

	public void updateValue(String value) {
		editText.setText(value);
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	public Editable getText() {
		return editText.getText();
	}

	public void setSelection(int index) {
		editText.setSelection(index);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	public EditText getTextField() {
		return editText;
	}
}
