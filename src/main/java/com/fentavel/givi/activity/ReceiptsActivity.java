/*
 * Lists the user's cached transactions and opens a receipt screen for the one tapped, animating
 * from the tapped row. A row tap first stores the row's item, then `checkTransactionState` finds
 * the transaction behind it; for a refund, that is the refund's parent transaction. If that
 * transaction is already built locally, `goToReceipt` opens it at once. Otherwise
 * `retrieveTransaction` loads its details first and then opens it. The inherited `submitted` flag,
 * set through `startSubmission`, keeps a second tap from starting another lookup while one is
 * pending, and failure paths call `endSubmission` to allow new taps.
 */
package com.fentavel.givi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.fentavel.givi.R;
import com.fentavel.givi.adapter.ActivityDetailListAdapter;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.model.TransRefund;
import com.fentavel.givi.model.Transaction;
import com.fentavel.givi.model.TransactionSuper;
import com.fentavel.givi.singleton.DataRequestQueue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ReceiptsActivity extends BaseActivity implements ActivityDetailListAdapter.ActivityDetailAdapterInterface {

    /**
     * Starts empty and is replaced in `onCreate` by the list cached in `DataRequestQueue`; the
     * adapter built in `onResume` shows this list.
     */
    private ArrayList<TransactionSuper> filteredTransactions = new ArrayList<>();

    private ActivityDetailListAdapter listAdapter;
    private ListView activityListView;

    /**
     * Written by the row-click handler just before `checkTransactionState` runs, which reads it
     * without a null check, so it must be set first.
     */
    private TransactionSuper selectedTransaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipts);

        useNotifications();

        filteredTransactions = DataRequestQueue.getInstance().getCachedTransactions();

        activityListView = findViewById(R.id.activity_list_view);
    }


    @Override public void onResume() {
        super.onResume();

        // back btn
        getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view -> {endActivity();}));

        // A new adapter and new subscriptions are created on every resume, and all of them go into
        // the inherited dispose bag.
        listAdapter = new ActivityDetailListAdapter(getApplicationContext());
        listAdapter.setListener(this);
        listAdapter.setFilteredTransactions(filteredTransactions);

        // With `throttleFirst`, only the first tap in each one-second window is handled, and the
        // back button above ignores repeats for two seconds.
        getDisposeBag().add(RxAdapterView.itemClicks(activityListView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pos -> {
            setSelectedTransaction(listAdapter.getItem(pos));
            try {
                int firstListItemPos = activityListView.getFirstVisiblePosition();
                int lastListItemPos = firstListItemPos + activityListView.getChildCount() - 1;
                // getChildAt takes an index among visible rows, so the visible offset is
                // subtracted; for example, tapped position 12 with first visible position 10 gives
                // child 2. Any failure here leaves the tap with no effect, and the row can be
                // tapped again.
                View view = activityListView.getChildAt(pos - firstListItemPos);
                // The row's `view_start` child is passed on as the shared element for the scene
                // transition into the receipt screen.
                checkTransactionState(view.findViewById(R.id.view_start));
            } catch (Throwable e) {
                endSubmission();
            }
        }));
        activityListView.setAdapter(listAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the adapter and dropping the field release the list's hold on it when the
        // screen is destroyed.
        if (activityListView != null) {
            activityListView.setAdapter(null);
            listAdapter = null;
        }
    }


    /**
     * For a refund, the refund is looked up by the row's id, and its parent is looked up by the
     * transaction id the refund holds. For any other row, the transaction is looked up by the
     * row's id directly. In both cases a built transaction opens at once, and an unbuilt one is
     * loaded first. The refund branch also handles a parent that is missing from the local
     * activity.
     */
    @Override
    public void checkTransactionState(View view) {
        if (!submitted) {
            startSubmission();
            TransRefund selectedRefund;
            Transaction parentTransaction;
            if (selectedTransaction.isRefund()) {
                selectedRefund = DataRequestQueue.getInstance().getUserActivity().getRefund(selectedTransaction.getId());
                parentTransaction = DataRequestQueue.getInstance().getUserActivity().getTransaction(selectedRefund.getTransaction());
                if (parentTransaction != null) {
                    if (parentTransaction.isBuilt()) {
                        goToReceipt(parentTransaction.getId(), view);
                    } else {
                        retrieveTransaction(parentTransaction.getId(), view);
                    }
                } else {
                    // The parent is not in the local activity, so it is fetched by the id stored
                    // on the refund.
                    retrieveTransaction(selectedRefund.getTransaction(), view);
                }
            } else {
                parentTransaction = DataRequestQueue.getInstance().getUserActivity().getTransaction(selectedTransaction.getId());
                if (parentTransaction.isBuilt()) {
                    goToReceipt(parentTransaction.getId(), view);
                } else {
                    retrieveTransaction(parentTransaction.getId(), view);
                }
            }
        }
    }


    /**
     * On success, the receipt opens with the same id. On failure, the submission ends so the row
     * can be tapped again, and the user sees an error.
     */
    private void retrieveTransaction(long tId, View view) {
        DataRequestQueue.getInstance().getTransactionData(
                tId,
                () -> goToReceipt(tId, view),
                () -> {
                    endSubmission();
                    reportError("Whoops!", "An error has occurred while loading details for this transaction. Please try again.");
                });
    }


    /**
     * The receipt screen gets the id under the "transaction" extra. The shared element's
     * transition name comes from `activity_transition_string`, so the target screen must use the
     * same name for the animation to match.
     */
    private void goToReceipt(long tId, View view) {
        Bundle b = new Bundle();
        b.putLong("transaction", tId);
        hideLoader();

        Intent intent = new Intent(this, ReceiptActivity.class);
        intent.putExtras(b);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.activity_transition_string));
        ActivityCompat.startActivity(this, intent, options.toBundle());
    }


    /**
     * Exposes the inherited `mDisposables` so the subscriptions made in `onResume` share its
     * lifetime.
     */
    @Override
    public CompositeDisposable getDisposeBag() {
        return mDisposables;
    }


    @Override
    public void setSelectedTransaction(TransactionSuper tran) {
        selectedTransaction = tran;
    }

    @Override
    public void onBackPressed() {
        endActivity();
    }


    /**
     * Used by both the on-screen back button and the system back key, so both close the screen
     * with the same slide-out animation.
     */
    private void endActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
