package com.fentavel.givi.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.TransactionSuper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Activity list adapter that is filled with transaction views
 */
public class ActivityDetailAdapter extends RecyclerView.Adapter<ActivityDetailAdapter.ActivityHolder> {
    /**
     * Kept as the given reference with no copy. After dispose() it is null, and getItemCount then
     * returns 0.
     */
    private List<TransactionSuper> mDataset;
    private ActivityDetailAdapterInterface mListener;
    /**
     * Holds every row-click subscription created while binding. dispose() releases all of them at
     * once.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public ActivityDetailAdapter(List<TransactionSuper> dataset) {
        mDataset = dataset;
    }

    public void setListener(ActivityDetailAdapterInterface listener){
        mListener = listener;
    }

    public interface ActivityDetailAdapterInterface {
        void checkTransactionState(View view);
        void setSelectedTransaction(TransactionSuper transaction);
        void startSubmission();
    }


    /**
     * Creates a new transaction list item view
     *
     * @param viewGroup ViewGroup to add the item onto
     * @param itemPosition int type of the view
     * @return ActivityHolder holds onto the individual items within a transaction list item
     */
    @Override
    public ActivityHolder onCreateViewHolder(final ViewGroup viewGroup, final int itemPosition) {
        // Every row uses the same layout. The second argument is the view type, not a position.
        return new ActivityHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_activity_detail, viewGroup, false));
    }


    /**
     * Uses the ActivityHolder to fill in the transaction list item with the details of the transaction
     *
     * @param viewHolder ActivityHolder holds on the items within the activity detail view
     * @param itemPos int of the position the item is in the list
     */
    @Override
    public void onBindViewHolder(ActivityHolder viewHolder, int itemPos) {
        // Binding after dispose(), or for a position past the end, leaves the row untouched.
        if (mDataset != null && mDataset.size() > itemPos) {
            final View activityView = viewHolder.itemView;
            final TransactionSuper trans = mDataset.get(itemPos);

            // Checks to see if the view was clicked
            mDisposables.add(RxView.clicks(activityView)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        mListener.setSelectedTransaction(mDataset.get(itemPos));
                        mListener.checkTransactionState(activityView);
            }));


            // Fill in the details of the transaction
            if (trans.isRefund()) {
                activityView.findViewById(R.id.refund_text).setVisibility(View.VISIBLE);
                activityView.findViewById(R.id.donation_amount).setBackgroundResource(R.drawable.border_rounded_full_ffce97);
            } else {
                activityView.findViewById(R.id.refund_text).setVisibility(View.GONE);
                activityView.findViewById(R.id.donation_amount).setBackgroundResource(R.drawable.border_rounded_full_4dc7aa);
            }

            // Uses the device's default time zone, and the day and year are read from it.
            Calendar transDate = Calendar.getInstance();
            transDate.setTime(trans.getDate());

            // The amount always gets a literal "$" prefix, whatever the locale.
            String donationAmount = "$" + Utilities.displayDouble(trans.getAmount());
            viewHolder.transAmount.setText(donationAmount);
            viewHolder.orgName.setText(trans.getOrgName());

            // Any failure while filling the date hides all four date views, so a row never shows a
            // partial date.
            try {
                String dateFormat = "MMM";
                // Today's transactions show only the "today" label. Other dates show day, month
                // abbreviation and year, for example 5 / Mar / 2021 in an English locale.
                if (DateUtils.isToday(trans.getDate().getTime())) {
                    viewHolder.today.setVisibility(View.VISIBLE);
                    viewHolder.month.setVisibility(View.GONE);
                    viewHolder.day.setVisibility(View.GONE);
                    viewHolder.year.setVisibility(View.GONE);
                } else {
                    viewHolder.today.setVisibility(View.GONE);
                    viewHolder.month.setVisibility(View.VISIBLE);
                    viewHolder.day.setVisibility(View.VISIBLE);
                    viewHolder.year.setVisibility(View.VISIBLE);

                    //set the date
                    int day = transDate.get(Calendar.DAY_OF_MONTH);
                    viewHolder.day.setText(String.valueOf(day));

                    //set the month
                    String monthString = new SimpleDateFormat(dateFormat).format(trans.getDate().getTime());
                    viewHolder.month.setText(monthString);

                    //set the year
                    int year = transDate.get(Calendar.YEAR);
                    viewHolder.year.setText(String.valueOf(year));
                }
            }catch (Throwable ex) {
                viewHolder.today.setVisibility(View.GONE);
                viewHolder.month.setVisibility(View.GONE);
                viewHolder.day.setVisibility(View.GONE);
                viewHolder.year.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Retrieves the size of the transaction list in the detail view
     *
     * @return int of the size of the transaction detail list
     */
    @Override
    public int getItemCount() {
        int returnLength = 0;
        if (mDataset != null) {
            returnLength = mDataset.size();
        }

        return returnLength;
    }


    /**
     * Cleans up disposables and sets variables to null
     */
    public void dispose() {
        // Guarded so that a second call does not touch an already released bag. The fields are
        // nulled afterwards either way.
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
        mDisposables = null;
        mDataset = null;
        mListener = null;
    }


    /**
     * ViewHolder that holds onto the individual items within an activity detail list item
     */
    class ActivityHolder extends RecyclerView.ViewHolder {
        TextView transAmount;
        TextView orgName;
        TextView today;
        TextView month;
        TextView day;
        TextView year;


        /**
         * Constructor that populates the fields of the ViewHolder
         *
         * @param itemView the inflated transaction list item
         */
        ActivityHolder(View itemView) {
            // Views are looked up once per holder so that binding does not search the view tree
            // each time.
            super(itemView);
            transAmount = itemView.findViewById(R.id.donation_amount);
            orgName = itemView.findViewById(R.id.org_name);
            today = itemView.findViewById(R.id.today);
            month = itemView.findViewById(R.id.month);
            day   = itemView.findViewById(R.id.day);
            year  = itemView.findViewById(R.id.year);
        }
    }
}
