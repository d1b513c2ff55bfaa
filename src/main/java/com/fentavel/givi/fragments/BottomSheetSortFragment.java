/*
 * Presents a bottom-sheet dialog where the user picks an optional start date, an optional end date
 * and an amount sort direction, then hands those choices to the parent fragment. Callers configure
 * it through the setters before it is shown. setupDialog inflates the view once, wires throttled
 * click streams into a shared CompositeDisposable and paints the current state. Dates are held as
 * separate year, month and day fields with -1 meaning unset, and getStartDate/getEndDate rebuild
 * Date objects from them. Submit sends those dates and the sort mode through the parent listener
 * resolved in onAttach, and onDestroyView disposes the streams and drops view references.
 */
package com.fentavel.givi.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BottomSheetSortFragment extends BottomSheetDialogFragment {

    private View mContentView;
    // Amount sort modes
    public static final int SORT_ASCENDING = 0x01;
    public static final int SORT_DESCENDING = 0x02;

    private OnChildFragmentInteractionListener mParentListener;

    /**
     * Collects the click subscriptions made in setupDialog and bindDatePicker so they can be
     * disposed together when the view is destroyed.
     */
    private CompositeDisposable mDisposables;

    TextView startDateTextView;
    TextView endDateTextView;

    RelativeLayout sortAsc;
    RelativeLayout sortDesc;
    ImageView sortAscCheck;
    ImageView sortDescCheck;

    /**
     * These Date fields are used only to fill the date labels when the dialog is built; the dates
     * sent on submit come from the day, month and year fields below.
     */
    Date startDate;
    Date endDate;
    /**
     * A value of -1 in any of these fields marks that date as unset. Month uses Calendar's
     * zero-based numbering, so March is stored as 2.
     */
    int startDay = -1;
    int startMonth = -1;
    int startYear = -1;
    int endDay = -1;
    int endMonth = -1;
    int endYear = -1;

    /**
     * Holds SORT_ASCENDING, SORT_DESCENDING or 0 for no sort; 0 is also the value the clear action
     * restores.
     */
    int amountSort = 0;

    boolean hideDates = false;

    /**
     * Must be called before the dialog is built, because setupDialog reads this flag only when it
     * first inflates the view.
     */
    public void setHideDates(boolean hide){
        hideDates = hide;
    }

    public void setAmountSort(int amountSort){
        this.amountSort = amountSort;
    }

    /**
     * Rebuilds the date from the stored fields and returns null when any field is still -1.
     * Calendar.getInstance starts from the current moment and set replaces only the year, month
     * and day, so the result carries the current time of day.
     */
    public Date getStartDate(){
        if(startDay < 0 || startMonth < 0 || startYear < 0){
            return null;
        }else{
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(startYear, startMonth, startDay);
            return startCalendar.getTime();
        }
    }

    /**
     * Splits a non-null date into the year, month and day fields. A null argument is ignored, so
     * any earlier value stays in place.
     */
    public void setStartDate(Date startDate){
        if(startDate != null){
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);

            startYear = startCalendar.get(Calendar.YEAR);
            startMonth = startCalendar.get(Calendar.MONTH);
            startDay = startCalendar.get(Calendar.DAY_OF_MONTH);

            this.startDate = startDate;
        }
    }

    public Date getEndDate(){
        if(endDay < 0 || endMonth < 0 || endYear < 0){
            return null;
        }else{
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(endYear, endMonth, endDay);
            return endCalendar.getTime();
        }
    }

    public void setEndDate(Date endDate){
        if(endDate != null){
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);

            endYear = endCalendar.get(Calendar.YEAR);
            endMonth = endCalendar.get(Calendar.MONTH);
            endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
            this.endDate = endDate;
        }
    }

    /**
     * Builds the content only while mContentView is null, so later calls reuse the existing view
     * and subscriptions. Any leftover disposable is disposed before a fresh one is created, so old
     * click handlers cannot fire.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        if(mContentView == null) {
            mContentView = View.inflate(getContext(), R.layout.fragment_sort_bottom_sheet, null);
            sortAsc = mContentView.findViewById(R.id.sort_asc);
            sortDesc = mContentView.findViewById(R.id.sort_desc);
            sortAscCheck = mContentView.findViewById(R.id.sort_asc_check);
            sortDescCheck = mContentView.findViewById(R.id.sort_desc_check);

            startDateTextView = mContentView.findViewById(R.id.start_date);
            endDateTextView = mContentView.findViewById(R.id.end_date);

            if (mDisposables != null) {
                if (!mDisposables.isDisposed()) {
                    mDisposables.dispose();
                }
                mDisposables = null;
            }

            mDisposables = new CompositeDisposable();

            mDisposables.add(RxView.clicks(mContentView.findViewById(R.id.cancel_filter))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> BottomSheetSortFragment.this.dismiss()));

            // Clear resets every date field to the -1 sentinel and the sort to 0, restores the
            // placeholder labels and hides both check marks, leaving the sheet open.
            mDisposables.add(RxView.clicks(mContentView.findViewById(R.id.clear_filter))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        startDay = -1;
                        startMonth = -1;
                        startYear = -1;
                        endDay = -1;
                        endMonth = -1;
                        endYear = -1;
                        amountSort = 0;
                        startDate = null;
                        endDate = null;
                        startDateTextView.setText(getString(R.string.label_date_start));
                        endDateTextView.setText(getString(R.string.label_date_end));
                        sortAscCheck.setVisibility(View.INVISIBLE);
                        sortDescCheck.setVisibility(View.INVISIBLE);
                    }));

            // Each sort row sets its mode outright, so tapping the already selected row keeps it
            // selected rather than turning it off.
            mDisposables.add(RxView.clicks(sortAsc)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> toggleAmountSort(BottomSheetSortFragment.SORT_ASCENDING)));
            mDisposables.add(RxView.clicks(mContentView.findViewById(R.id.sort_desc))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> toggleAmountSort(BottomSheetSortFragment.SORT_DESCENDING)));

            // Pass the selected filter options to the parent
            mDisposables.add(RxView.clicks(mContentView.findViewById(R.id.submit_filter))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // Dates are rebuilt from the fields here, so an unset date reaches the
                        // listener as null.
                        mParentListener.onFilterOptionsSelected(getStartDate(),getEndDate(),amountSort);
                        dismiss();
                    }));


            // Applies the mode passed to setAmountSort so the matching check mark is visible when
            // the sheet opens.
            toggleAmountSort(amountSort);
            bindDatePicker();

            // Formats as two-digit month, day and year, so 5 March 2024 shows as 03/05/24.
            // Locale.US keeps the output independent of the device locale.
            String pattern = "MM/dd/yy";
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);

            try {
                if (startDate != null) {
                    startDateTextView.setText(format.format(startDate));
                }

                if (endDate != null) {
                    endDateTextView.setText(format.format(endDate));
                }
            }catch (Throwable e) {
                // formatting errors are ignored
            }
            // Hiding the dates wrapper removes it from the layout, but any stored dates are still
            // sent on submit.
            if(hideDates){
                mContentView.findViewById(R.id.dates_wrapper).setVisibility(View.GONE);
            }else{
                mContentView.findViewById(R.id.dates_wrapper).setVisibility(View.VISIBLE);
            }
            dialog.setContentView(mContentView);
        }
    }

    /**
     * Stores the mode and shows the matching check mark; any value other than the two constants
     * hides both marks.
     */
    private void toggleAmountSort(int toggle){

        amountSort = toggle;

        if(amountSort == SORT_DESCENDING){
            sortAscCheck.setVisibility(View.INVISIBLE);
            sortDescCheck.setVisibility(View.VISIBLE);
        }else if(amountSort == SORT_ASCENDING){
            sortAscCheck.setVisibility(View.VISIBLE);
            sortDescCheck.setVisibility(View.INVISIBLE);
        }else{
            sortAscCheck.setVisibility(View.INVISIBLE);
            sortDescCheck.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Posting defers the work until the view has been laid out, so getMeasuredHeight returns a
     * real value. The content's parent sits in a CoordinatorLayout whose behavior is a
     * BottomSheetBehavior, and setting its peek height to the full content height makes the
     * collapsed sheet show all of the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        mContentView.post(() -> {
            // The View with the BottomSheetBehavior
            View parent = (View) mContentView.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            behavior.setPeekHeight(mContentView.getMeasuredHeight());
        });
    }

    /**
     * Today's date is captured once here and becomes the picker's initial date whenever the
     * matching fields are unset.
     */
    private void bindDatePicker(){
        Calendar calendar = Calendar.getInstance();
        String pattern = "MM/dd/yy";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // DatePickerDialog reports a zero-based month that matches Calendar.MONTH, so the values
        // go straight into the fields and getStartDate can rebuild the date for the label.
        final DatePickerDialog.OnDateSetListener mStartListener = (view, year1, monthOfYear, dayOfMonth1) -> {
            startYear = year1;
            startMonth = monthOfYear;
            startDay = dayOfMonth1;

            startDateTextView.setText(format.format(getStartDate()));
        };

        final DatePickerDialog.OnDateSetListener mEndListener = (view, year12, monthOfYear, dayOfMonth12) -> {
            endYear = year12;
            endMonth = monthOfYear;
            endDay = dayOfMonth12;

            endDateTextView.setText(format.format(getEndDate()));
        };

        mDisposables.add(RxView.clicks(mContentView.findViewById(R.id.frequency_start))
                              .throttleFirst(1, TimeUnit.SECONDS)
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(o -> {
                                  DatePickerDialog dialog;

                                  if(startDay < 0 || startMonth < 0 || startYear < 0){
                                      dialog = new DatePickerDialog(getContext(), mStartListener,
                                                                    year, month, dayOfMonth);
                                  }else{
                                      dialog =  new DatePickerDialog(getContext(), mStartListener,
                                                                     startYear, startMonth, startDay);
                                  }
                                  dialog.show();
                              }));

        mDisposables.add(RxView.clicks(mContentView.findViewById(R.id.frequency_end))
                         .throttleFirst(1, TimeUnit.SECONDS)
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(o -> {
                             DatePickerDialog dialog;

                             if(endDay < 0 || endMonth < 0 || endYear < 0){
                                 dialog = new DatePickerDialog(getContext(), mEndListener, year, month,
                                                               dayOfMonth);
                             }else{
                                 dialog = new DatePickerDialog(getContext(), mEndListener, endYear,
                                                               endMonth, endDay);
                             }

                             // When a start date is set, the end picker cannot be scrolled to any
                             // day earlier than it.
                             if(startDay >= 0 && startMonth >= 0 && startYear >= 0){
                                 dialog.getDatePicker().setMinDate(getStartDate().getTime());
                             }

                             dialog.show();
                         }));
    }

    /**
     * Resolves the listener from the parent fragment rather than the activity, and throws a
     * RuntimeException at attach time if the parent does not implement it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement OnChildFragmentInteractionListener.
        if (getParentFragment() instanceof OnChildFragmentInteractionListener) {
            mParentListener = (OnChildFragmentInteractionListener) getParentFragment();
        }
        else {
            throw new RuntimeException("The parent fragment of BottomSheetSortFragment"
                                           + " must implement OnChildFragmentInteractionListener");
        }
    }

    public interface OnChildFragmentInteractionListener {
        void onFilterOptionsSelected(Date start, Date end, int amountSort);
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment holds no reference to the parent after detaching.
        mParentListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Disposing here ends the click subscriptions. Nulling mContentView makes the next
        // setupDialog inflate the view and wire everything again.
        if(mDisposables != null && mDisposables.size() > 0 && !mDisposables.isDisposed()){
            mDisposables.dispose();
            mDisposables = null;
        }
        mContentView = null;

        startDateTextView = null;
        endDateTextView = null;

        sortAsc = null;
        sortDesc = null;
        sortAscCheck = null;
        sortDescCheck = null;

        startDate = null;
        endDate = null;

        super.onDestroyView();
    }
}
