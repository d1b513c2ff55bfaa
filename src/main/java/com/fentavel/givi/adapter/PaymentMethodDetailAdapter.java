/*
 * Lists payment methods in a RecyclerView, optionally in a selection mode with one highlighted
 * row. Rows follow the index order of the LongSparseArray passed to setItems, which keeps its keys
 * sorted ascending. onBindViewHolder pushes the method, the default flag, the selection state and
 * the PaymentFilter's acceptance into the holder before renderView draws it. toggleSelection moves
 * the highlight between holders on click without rebinding. selectedHolder and selectedMethod
 * together track the current choice across binds and clicks.
 */
package com.fentavel.givi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.givi.R;
import com.fentavel.givi.model.PaymentFilter;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.viewholder.PaymentItemViewHolder;
import com.fentavel.givi.viewholder.PaymentItemViewHolder.PaymentMethodHolderClick;

/**
 * Adapter for payment methods
 */
public class PaymentMethodDetailAdapter extends RecyclerView.Adapter<PaymentItemViewHolder> {

    private Context context;
    private PaymentFilter paymentFilter;
    private LongSparseArray<PaymentMethod> mItems;
    private PaymentMethodHolderClick mListener;
    /**
     * This is the holder currently drawn as selected, kept so toggleSelection can clear it
     * directly; it becomes null when that holder is rebound to an unselected row.
     */
    private PaymentItemViewHolder selectedHolder;
    private boolean forSelection = false;
    /**
     * This holds the id of the chosen method; each bound method's id is compared with it to decide
     * which row appears selected.
     */
    private long selectedMethod;
    // one additional cash option
    private boolean allowsCashOption = false;
    private long defaultPayment = 0;

    public PaymentMethodDetailAdapter(Context context, PaymentFilter paymentFilter) {
        this.context = context;
        this.paymentFilter = paymentFilter;
    }

    public PaymentMethodDetailAdapter(Context context, PaymentFilter paymentFilter, PaymentMethodHolderClick listener) {
        this.context = context;
        this.paymentFilter = paymentFilter;
        mListener = listener;
    }

    public void setDefaultPayment(long defaultPayment) {
        this.defaultPayment = defaultPayment;
    }

    public void setListener(PaymentMethodHolderClick listener) {
        mListener = listener;
    }

    public void setSelectedMethod(long selectedMethod) {
        this.selectedMethod = selectedMethod;
    }

    public void setForSelection(boolean forSelection) {
        this.forSelection = forSelection;
    }

    public void setItems(LongSparseArray<PaymentMethod> items) {
        mItems = items;
    }

    @Override
    public PaymentItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_payment_method_detail, parent, false);
        PaymentItemViewHolder holder = new PaymentItemViewHolder(v);
        // The listener reaches a holder only here, so a later setListener affects only holders
        // created after that call.
        holder.setListener(mListener);
        holder.mContext = context;
        return holder;
    }

    @Override
    public void onBindViewHolder(PaymentItemViewHolder holder, int position) {
        if (mItems != null && mItems.size() > position) {
            PaymentMethod pm = null;
            if (allowsCashOption && position >= mItems.size()) {
                holder.setCash(true);
            } else if (position < mItems.size()) {
                pm = mItems.valueAt(position );
                holder.setCash(false);
                holder.setPaymentMethod(pm);
                holder.setDefaultPayment(pm.getId() == defaultPayment);
            }

            if (forSelection) {
                holder.setForSelection(true);
                // The row whose id matches selectedMethod is selected; any other row, including a
                // recycled selectedHolder, is cleared.
                if (pm != null && selectedMethod == pm.getId()) {
                    holder.setSelected(true);
                    holder.toggleSelected(true);
                    selectedHolder = holder;
                } else {
                    if (holder == selectedHolder) {
                        selectedHolder = null;
                    }
                    holder.setSelected(false);
                    holder.toggleSelected(false);
                }
            } else {
                holder.setForSelection(false);
            }

            if (paymentFilter != null) {
                // When no filter was given, the holder's acceptance flag is left untouched.
                holder.isAccepted = paymentFilter.isPaymentAccepted(pm);
            }
            holder.renderView();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mItems != null) {
            count = mItems.size();
        }

        if (allowsCashOption) {
            count++;
        }

        return count;
    }

    /**
     * Compares the selected holder's method with the clicked holder's method by reference. When
     * they differ, the old holder is unhighlighted and the clicked one highlighted, and if the
     * clicked holder carries a method, its id becomes selectedMethod. Clicking the row that is
     * already selected changes nothing.
     */
    public void toggleSelection(PaymentItemViewHolder holder) {
        PaymentMethod selectedMethod = null;
        if (this.selectedHolder != null) {
            selectedMethod = this.selectedHolder.getPaymentMethod();
        }
        boolean selectionChanged = selectedMethod != holder.getPaymentMethod();

        if (selectionChanged) {
            if (selectedHolder != null) {
                selectedHolder.toggleSelected(false);
            }

            selectedHolder = holder;
            holder.toggleSelected(true);
            if (holder.getPaymentMethod() != null) {
                this.selectedMethod = holder.getPaymentMethod().getId();
            }
        }
    }

    /**
     * Looks up by index rather than by key, and returns null when no items are set.
     */
    public PaymentMethod getItem(int position) {
        if ( mItems != null && mItems.valueAt(position) != null ) {
            return mItems.valueAt(position);
        }
        return null;
    }
}
