/*
 * Fills a BaseAdapter-backed list with rows for filtered transactions, showing amount,
 * organization name, a refund marker and the date. Callers pass the list through
 * setFilteredTransactions and supply a listener with setListener before the first getView, because
 * each newly inflated row subscribes its clicks into the listener's dispose bag. Rows are reused:
 * the click subscription is made once per inflated view, and the row's view id is rewritten to its
 * current position on every bind so that a click resolves the transaction it now shows.
 */
package com.fentavel.givi.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.TransactionSuper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * List adapter that is filled with views of the filtered transactions.
 */
public class ActivityDetailListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty; it may later be set to null, in which case getCount reports 0.
     */
    private ArrayList<TransactionSuper> filteredTransactions = new ArrayList<>();
    private ActivityDetailAdapterInterface mListener;


    public ActivityDetailListAdapter(Context context){

        mContext = context;
    }

    public interface ActivityDetailAdapterInterface {
        CompositeDisposable getDisposeBag();

        void checkTransactionState(View view);

        void setSelectedTransaction(TransactionSuper transaction);

        void startSubmission();
    }


    public void setListener(ActivityDetailAdapterInterface listener){
        mListener = listener;

    }

    /**
     * Stores the reference only; nothing is notified here.
     */
    public void setFilteredTransactions(ArrayList<TransactionSuper> filteredTransactions) {
        this.filteredTransactions = filteredTransactions;
    }


    @Override
    public int getCount() {
        return filteredTransactions != null ? filteredTransactions.size() : 0;
    }


    @Override
    public TransactionSuper getItem(int position) {
        return filteredTransactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return filteredTransactions.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final View convView;
        // The subscription is made only when a row is inflated, so a reused row keeps its single
        // handler instead of gaining one more on each bind.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_detail, parent, false);
            view.setId(position);
            convView = view;
            mListener.getDisposeBag().add(RxView.clicks(view)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {

                        getItem(position);
                        // Reads the position from the view id rather than the captured position,
                        // which goes stale when the view is reused. For example, a row inflated
                        // for position 2 and later reused for position 9 carries id 9, so it
                        // selects item 9.
                        mListener.setSelectedTransaction(getItem(convView.getId()));
                        mListener.checkTransactionState(convView.findViewById(R.id.view_start));
                    }));
        } else {
            view = convertView;
        }

        // Rewritten on every call, including for reused views, to keep the click lookup current.
        view.setId(position);

        TransactionSuper trans = filteredTransactions.get(position);
        // Refund rows show the refund label and a different amount background; the else branch
        // resets both so a reused row doesn't keep refund styling.
        if (trans.isRefund()) {
            view.findViewById(R.id.refund_text).setVisibility(View.VISIBLE);
            view.findViewById(R.id.donation_amount).setBackgroundResource(R.drawable.border_rounded_full_ffce97);
        } else {
            view.findViewById(R.id.refund_text).setVisibility(View.GONE);
            view.findViewById(R.id.donation_amount).setBackgroundResource(R.drawable.border_rounded_full_4dc7aa);

        }

        TextView transactionAmtTextView  = view.findViewById(R.id.donation_amount);
        TextView orgName    =  view.findViewById(R.id.org_name);
        TextView todayTextView  = view.findViewById(R.id.today);
        TextView monthTextView  = view.findViewById(R.id.month);
        TextView dayTextView    = view.findViewById(R.id.day);
        TextView yearTextView = view.findViewById(R.id.year);
        Calendar transDate = Calendar.getInstance();
        transDate.setTime(trans.getDate());

        String donationAmount = "$" + Utilities.displayDouble(trans.getAmount());
        transactionAmtTextView.setText(donationAmount);
        orgName.setText(trans.getOrgName());

        try {
            String dateFormat = "MMM";
            // A transaction from today shows a single "today" label; otherwise the month
            // abbreviation, day and year are shown separately.
            if (DateUtils.isToday(trans.getDate().getTime())) {
                todayTextView.setVisibility(View.VISIBLE);
                monthTextView.setVisibility(View.GONE);
                dayTextView.setVisibility(View.GONE);
                yearTextView.setVisibility(View.GONE);
            } else {
                todayTextView.setVisibility(View.GONE);
                monthTextView.setVisibility(View.VISIBLE);
                dayTextView.setVisibility(View.VISIBLE);
                yearTextView.setVisibility(View.VISIBLE);

                int day = transDate.get(Calendar.DAY_OF_MONTH);
                dayTextView.setText(String.valueOf(day));

                //set the month
                String monthString = new SimpleDateFormat(dateFormat).format(trans.getDate().getTime());
                // The "MMM" pattern produces a short month name in the default locale.
                monthTextView.setText(monthString);

                //set the year
                int year = transDate.get(Calendar.YEAR);
                yearTextView.setText(String.valueOf(year));
            }
        }catch (Throwable ex) {
            // On any failure in date handling all date labels are hidden, but the amount and name
            // set above still show.
            todayTextView.setVisibility(View.GONE);
            monthTextView.setVisibility(View.GONE);
            dayTextView.setVisibility(View.GONE);
            yearTextView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * After this, getCount returns 0 and the listener is gone, so no new rows can be subscribed.
     */
    public void cleanUp(){
        filteredTransactions = null;
        mContext = null;
        mListener = null;
    }

}
