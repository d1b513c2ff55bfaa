/*
 * Lets the user pick a month and a year on two number pickers and reports the outcome through
 * OptionDialogListener. init builds the pickers, starting both at today's month and year, and
 * wires the buttons. Submit copies the picker values into monthChosen and yearChosen before
 * calling the listener, while cancel only notifies it. The chosen fields therefore change only on
 * submit or through the setters, which also move the pickers. A listener must be set before the
 * buttons are used or the dialog is dismissed, because those calls are made without a null check.
 */
package com.fentavel.givi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentavel.givi.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("ALL")
public class MonthYearDialog extends Dialog {

	public interface OptionDialogListener {
		void onSelectionDialogCancel(MonthYearDialog dialog);

		void onSelectionDialogSubmit(MonthYearDialog dialog);

		void onSelectionDialogDismissed(MonthYearDialog dialog);
	}

	private NumberPicker monthPicker;
	private NumberPicker yearPicker;
	private NumberPicker attributePicker;
	private TextView title;
	private TextView message;
	private TextView submitButton;
	private TextView cancelButton;

	private OptionDialogListener mListener;

	private String[] months = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * -1 means nothing has been submitted or set yet. monthChosen is a zero-based index into
	 * months, matching Calendar.MONTH and the picker's 0 to 11 range.
	 */
	private int monthChosen = -1;
	private int yearChosen = -1;

	public MonthYearDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init();
	}

	public void setListener(OptionDialogListener listener) {
		mListener = listener;
	}

	public void setMonthChosen(int month) {
		this.monthChosen = month;
		if (monthPicker != null) {
			monthPicker.setValue(month);
		}
	}

	@SuppressWarnings("WeakerAccess")
	public void setYearChosen(int year) {
		this.yearChosen = year;
		if (yearPicker != null) {
			yearPicker.setValue(year);
		}
	}

	@SuppressWarnings("WeakerAccess")
	public int getMonthChosen() {
		return this.monthChosen;
	}

	public int getYearChosen() {
		return this.yearChosen;
	}

	public String[] getMonths() {
		return months;
	}

	public String getMonthChosenString(boolean full) {
		// With full true the short name from months is returned; otherwise the one-based month
		// number as two digits. The result is null while no month has been chosen.
		if (months != null && months.length > 0 && monthChosen > -1) {
			if(full){
				return months[monthChosen];
			}
			else{
				// Indexes 0 to 8 are months 1 to 9 and get a leading zero: index 2 gives "03",
				// while index 11 gives "12".
				if(monthChosen < 9){
					return String.format(Locale.US,"0%s",this.monthChosen+1);
				}
				else{
					return String.valueOf(this.monthChosen+1);
				}

			}
		} else {
			return null;
		}
	}

	public String getYearChosenString(){
		// Gives "-1" if no year has been submitted or set.
		return String.valueOf(this.yearChosen);
	}



	private void init() {
		setContentView(R.layout.dialog_month_year_selection);
		monthPicker = findViewById(R.id.month);
		yearPicker = findViewById(R.id.year);
		title = findViewById(R.id.title);
		message = findViewById(R.id.message);
		cancelButton = findViewById(R.id.cancel_button);
		submitButton = findViewById(R.id.submit_button);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);

		monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		monthPicker.setMinValue(0);
		monthPicker.setMaxValue(months.length - 1);
		monthPicker.setDisplayedValues(months);
		monthPicker.setValue(month);

		yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Years run from the current year to twenty years ahead, so past years cannot be picked.
		yearPicker.setMinValue(year);
		yearPicker.setMaxValue(year+20);
		yearPicker.setValue(year);
		yearPicker.setFormatter(new NoCommaFormatter());

		cancelButton.setOnClickListener((view) -> mListener.onSelectionDialogCancel(MonthYearDialog.this));
		submitButton.setOnClickListener((view) -> {
			monthChosen = monthPicker.getValue();
			yearChosen = yearPicker.getValue();
			mListener.onSelectionDialogSubmit(MonthYearDialog.this);
		});
	}

	@Override
	public void setTitle(CharSequence text) {
		if (text != null && text.length() > 0) {
			title.setText(text);
			title.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
		}
	}

	public void setMessage(CharSequence text) {
		// Unlike setTitle, this method needs non-null text; empty text hides the message.
		if (text.length() > 0) {
			message.setText(text);
			message.setVisibility(View.VISIBLE);
		}
		else {
			message.setVisibility(View.GONE);
		}
	}

	public void setSubmitButtonText(CharSequence text) {
		if (text != null && text.length() > 0) {
			submitButton.setText(text);
		}
	}

	public void setCancelButtonText(CharSequence text) {
		if (text != null && text.length() > 0) {
			cancelButton.setText(text);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The listener is notified after the base dismissal, on every dismiss call whatever
		// triggered it.
		mListener.onSelectionDialogDismissed(this);
	}

	private static class NoCommaFormatter implements NumberPicker.Formatter {
		@Override
		public String format(int value) {
			DecimalFormat decimalFormat = new DecimalFormat();
			// Grouping is turned off so four-digit years show without a thousands separator.
			decimalFormat.setGroupingUsed(false);
			return decimalFormat.format(value);
		}
	}

}
