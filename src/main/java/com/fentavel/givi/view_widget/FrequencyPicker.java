/*
 * Compound view that inflates the frequency layout and wires one throttled RxView click stream to
 * each frequency button and each date row. It keeps the chosen code and the three dates as fields.
 * Button clicks call selectFrequency, which marks one button selected and shows the date block for
 * any code except "n". Date rows open pickDate, which writes back through the matching setter, so
 * the field and its label change together. getChosenFrequency reads the state out, and the owner
 * must call dispose to end the click subscriptions.
 */
package com.fentavel.givi.view_widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Donation frequency choice: one button per frequency code (n one-time, w weekly, b bi-weekly,
 * m monthly, q quarterly, s semi-annually, a annually) and, for recurring frequencies, the start,
 * end and next bill dates, each picked from a date dialog.
 */
public class FrequencyPicker extends RelativeLayout {

	/**
	 * CODES and BUTTONS are paired by index, so both arrays must keep the same length and order;
	 * index 3, for example, ties code "m" to the monthly button.
	 */
	private static final String[] CODES = { "n", "w", "b", "m", "q", "s", "a" };
	private static final int[] BUTTONS = { R.id.frequency_one_time, R.id.frequency_weekly,
			R.id.frequency_bi_weekly, R.id.frequency_monthly, R.id.frequency_quarterly,
			R.id.frequency_semi_annually, R.id.frequency_annually };

	private Context mContext;
	/**
	 * Holds every click subscription made in init until dispose.
	 */
	private final CompositeDisposable mDisposables = new CompositeDisposable();

	private String chosenFrequency = "n";
	private Date startDate;
	private Date endDate;
	private Date nextDate;
	private boolean startDateEnabled = true;
	private boolean allowNextBill = false;

	private TextView startDateText;
	private TextView endDateText;
	private TextView nextBillText;

	public FrequencyPicker(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public FrequencyPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public FrequencyPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		inflate(mContext, R.layout.widget_frequency_selection, this);
		startDateText = findViewById(R.id.start_date);
		endDateText = findViewById(R.id.end_date);
		nextBillText = findViewById(R.id.next_bill);

		for (int i = 0; i < CODES.length; i++) {
			final String code = CODES[i];
			// throttleFirst passes the first tap and drops any other within 500 ms, so a quick
			// double tap can't open two dialogs; observeOn keeps the handlers, which touch views,
			// on the main thread.
			mDisposables.add(RxView.clicks(findViewById(BUTTONS[i]))
					.throttleFirst(500, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(o -> selectFrequency(code)));
		}
		mDisposables.add(RxView.clicks(findViewById(R.id.frequency_start))
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(o -> {
					// The flag is checked here as well as on the disabled row, so a disabled start
					// row never opens a dialog.
					if (startDateEnabled) pickDate(startDate, this::setStartDate);
				}));
		mDisposables.add(RxView.clicks(findViewById(R.id.frequency_end))
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(o -> pickDate(endDate, this::setEndDate)));
		mDisposables.add(RxView.clicks(findViewById(R.id.frequency_next_bill))
				.throttleFirst(500, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(o -> {
					if (allowNextBill) pickDate(nextDate, this::setNextDate);
				}));
		// Starts with the next bill row hidden and one-time chosen, which also hides the dates.
		setAllowNextBill(false);
		selectFrequency(chosenFrequency);
	}

	private interface DateSetter {
		void set(Date date);
	}

	private void pickDate(Date current, DateSetter setter) {
		// The dialog opens on the field's current date, or on today when none is set.
		Calendar calendar = Calendar.getInstance();
		if (current != null) calendar.setTime(current);
		new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
			Calendar picked = Calendar.getInstance();
			// clear() zeroes the time fields, so each picked date is midnight local time of that
			// day. The dialog's month is zero-based like Calendar's, so it passes straight
			// through.
			picked.clear();
			picked.set(year, month, dayOfMonth);
			setter.set(picked.getTime());
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Shows a button only for the frequencies offered.
	 */
	public void setFrequencies(List<String> frequencies) {
		for (int i = 0; i < CODES.length; i++) {
			// Only changes visibility; chosenFrequency is left as it was, even if its button is
			// now hidden.
			findViewById(BUTTONS[i]).setVisibility(frequencies.contains(CODES[i]) ? VISIBLE : GONE);
		}
	}

	/**
	 * Marks the button of this frequency as selected. The dates apply only to a recurring
	 * frequency, so they are hidden for one-time ("n").
	 */
	public void selectFrequency(String frequency) {
		chosenFrequency = frequency;
		for (int i = 0; i < CODES.length; i++) {
			findViewById(BUTTONS[i]).setSelected(CODES[i].equals(frequency));
		}
		// A code not in CODES selects no button but still shows the dates, since only "n" hides
		// them.
		findViewById(R.id.frequency_dates).setVisibility("n".equals(frequency) ? GONE : VISIBLE);
	}

	public void setStartDate(Date date) {
		startDate = date;
		// Null clears both the stored date and its label, and getChosenFrequency then reports an
		// empty string for it.
		startDateText.setText(date == null ? "" : Utilities.formatDate(date));
	}

	public void setEndDate(Date date) {
		endDate = date;
		endDateText.setText(date == null ? "" : Utilities.formatDate(date));
	}

	public void setNextDate(Date date) {
		nextDate = date;
		nextBillText.setText(date == null ? "" : Utilities.formatDate(date));
	}

	public void enableStartDate() {
		startDateEnabled = true;
		findViewById(R.id.frequency_start).setEnabled(true);
		findViewById(R.id.frequency_start).setAlpha(1f);
	}

	public void disableStartDate() {
		startDateEnabled = false;
		findViewById(R.id.frequency_start).setEnabled(false);
		findViewById(R.id.frequency_start).setAlpha(0.5f);
	}

	/**
	 * The next bill date is shown, and can be changed, only where it is allowed.
	 */
	public void setAllowNextBill(boolean allow) {
		allowNextBill = allow;
		findViewById(R.id.frequency_next_bill_wrapper).setVisibility(allow ? VISIBLE : GONE);
	}

	/**
	 * The choice in the form the donation activity takes: the frequency code and the dates as
	 * MM/dd/yyyy, empty where none was set.
	 */
	public HashMap<String, String> getChosenFrequency() {
		HashMap<String, String> info = new HashMap<>();
		info.put("frequency", chosenFrequency);
		info.put("start_date", startDate == null ? "" : Utilities.formatDate(startDate));
		info.put("end_date", endDate == null ? "" : Utilities.formatDate(endDate));
		info.put("next_bill", nextDate == null ? "" : Utilities.formatDate(nextDate));
		return info;
	}

	public void dispose() {
		mDisposables.dispose();
	}
}
