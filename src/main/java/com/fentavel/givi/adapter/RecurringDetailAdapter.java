/*
 * Shows recurring transactions as RecyclerView cards, each with a title, an amount line, a payment
 * icon, a next or last billing date and an on/off switch. Binding picks an active or inactive look
 * from the status and the payment status. It also wires two interactions: a throttled click on the
 * card that calls launchRecurring, and a touch on the switch that opens a confirmation dialog
 * before toggleRecurring is called. The click subscriptions collect in a CompositeDisposable,
 * which dispose releases along with the listener reference.
 */
package com.fentavel.givi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.func.ViewHelper;
import com.fentavel.givi.model.Recurring;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecurringDetailAdapter extends RecyclerView.Adapter<RecurringDetailAdapter.RecurringHolder> {

    private List<Recurring> mDataset;
    private Context mContext;
    /**
     * This is true while a confirmation dialog is open, so further touches on any switch are
     * ignored until that dialog is dismissed.
     */
    private boolean dialogShown;
    private RecurringDetailListener mListener;
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public interface RecurringDetailListener {
        void launchRecurring(Recurring recurring, View v);
        void toggleRecurring(Switch v);
    }

    public void setListener(RecurringDetailListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Caches the card's child views once per inflated holder; the title and the switch are still
     * looked up from itemView on each bind.
     */
    class RecurringHolder extends RecyclerView.ViewHolder {
        TextView details;
        ImageView paymentIcon;
        TextView next;
        TextView day;
        TextView month;
        TextView invoiceTag;

        public RecurringHolder(View itemView) {
            super(itemView);
            details = itemView.findViewById(R.id.recurring_details);
            paymentIcon = itemView.findViewById(R.id.payment_icon);
            next = itemView.findViewById(R.id.next);
            day = itemView.findViewById(R.id.day);
            month = itemView.findViewById(R.id.month);
            invoiceTag = itemView.findViewById(R.id.invoiceTag);

        }
    }


    public RecurringDetailAdapter(List<Recurring> mDataset, Context mContext) {
        this.mDataset = mDataset;
        this.mContext = mContext;
    }

    @Override
    public RecurringHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.viewholder_recurring, parent, false);
        return new RecurringHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecurringHolder holder, int position) {
        if (mDataset != null && mDataset.size() > position) {
            final View itemView = holder.itemView;
            final Recurring recurring = mDataset.get(position);

            // Clicking the whole item opens the recurring detail; repeated clicks within 2 seconds are ignored
            mDisposables.add(RxView.clicks(itemView)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> mListener.launchRecurring(mDataset.get(position), itemView)));

            final Switch toggle = itemView.findViewById(R.id.recurring_status);
            // The recurring id rides on the switch tag, so toggleRecurring can tell from the
            // Switch alone which transaction it belongs to.
            toggle.setTag(recurring.getId());

            TextView title = itemView.findViewById(R.id.title);
            title.setText(recurring.getNickname());

            Date d = recurring.getNextBill();
            String status = "NEXT";

            if (recurring.isPromise()){
                holder.invoiceTag.setVisibility(View.VISIBLE);
            } else {
                holder.invoiceTag.setVisibility(View.GONE);
            }

            // Only an active status together with payment status 1 counts as running; any other
            // combination, such as active with payment status 0, takes the inactive branch.
            if (recurring.getStatus().equals("active") && recurring.getPaymentStatus() == 1) {
                toggle.setChecked(true);
                holder.details.setTextColor(mContext.getResources().getColor(R.color.auction_standard_action));
                StringBuilder sb = new StringBuilder();
                sb.append(Utilities.displayCurrency(recurring.getAmount())).append(" ").append(recurring.getFrequencyShort());
                holder.details.setText(sb.toString());

                // Promise entries show the invoice tag and hide the card-type icon.
                if (recurring.isPromise()){
                    holder.paymentIcon.setVisibility(View.GONE);
                } else {
                    holder.paymentIcon.setVisibility(View.VISIBLE);
                    ViewHelper.setPaymentIcon(holder.paymentIcon, recurring.getCcType());
                }
            } else {
                // Inactive or failed payment case
                holder.paymentIcon.setVisibility(View.GONE);
                toggle.setChecked(false);
                holder.details.setTextColor(mContext.getResources().getColor(R.color.auction_red_label));
                StringBuilder sb = new StringBuilder();
                sb.append(Utilities.displayCurrency(recurring.getAmount())).append(" ").append("Inactive");
                holder.details.setText(sb.toString());
                // Inactive cards look back instead of ahead: they show the previous bill date, or
                // getDate() when there is no previous bill.
                status = "LAST";
                d = recurring.getPreviousBill();
                if (d == null) {
                    d = recurring.getDate();
                }
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            holder.next.setVisibility(View.VISIBLE);
            holder.next.setText(status);

            // If formatting fails, the month and day views are hidden so a recycled card does not
            // keep stale text.
            try {
                holder.month.setVisibility(View.VISIBLE);
                // The pattern MMM gives the abbreviated month name in the device's default locale,
                // such as Mar; the day number comes from the Calendar set to the same date.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM");
                String month = simpleDateFormat.format(d.getTime());

                holder.month.setText(month);

                holder.day.setVisibility(View.VISIBLE);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                holder.day.setText(String.valueOf(day));
            } catch (Throwable t) {
                holder.month.setVisibility(View.GONE);
                holder.day.setVisibility(View.GONE);
            }

            // Touching the switch asks for confirmation instead of toggling it directly
            toggle.setOnTouchListener((view, motionEvent) -> {
                // The listener always returns true, consuming every touch so the switch never
                // flips by itself; its state changes only through the YES button. A dialog is
                // built only on ACTION_UP, and only when none is already showing.
                if (!dialogShown) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                        // With a payment status other than 1, the dialog only explains how to
                        // re-enable the transaction and offers OK, leaving the switch unchanged.
                        if (recurring.getPaymentStatus() != 1 ) {
                            // Case of recurring transaction with invalid payment
                            builder.setTitle("Confirmation");
                            builder.setMessage("The payment method associated with this recurring transaction is no longer active. To enable this recurring transaction, please edit it and select a new payment method");
                            builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());

                        } else {
                            String onoff = "disable";
                            // The wording follows the switch's current state: a checked switch
                            // asks to disable, an unchecked one asks to enable.
                            if (!((Switch)view).isChecked()) {
                                onoff = "enable";
                            }

                            builder.setTitle("Confirmation");
                            builder.setMessage("Are you sure you want to " + onoff + " this recurring transaction?");
                            builder.setPositiveButton("YES", (dialogInterface, i) -> {
                                // The switch is flipped first so that toggleRecurring sees the new
                                // state on the Switch it receives.
                                toggle.setChecked(!toggle.isChecked());
                                mListener.toggleRecurring(toggle);
                                dialogInterface.dismiss();
                            });
                            builder.setNegativeButton("NO", (dialogInterface, i) -> dialogInterface.dismiss());
                        }

                        // dialogShown is set after show() and cleared by the dismiss listener,
                        // which runs for OK, YES, NO and any other way the dialog is closed.
                        builder.setOnDismissListener(dialogInterface -> dialogShown = false);
                        builder.create().show();
                        dialogShown = true;
                    }
                }

                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return (mDataset != null) ? mDataset.size() : 0;
    }

    public void dispose() {
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }

        mListener = null;
    }

}
