/*
 * Shows the user's transaction history as a list that can be searched, date-limited and sorted,
 * and opens a receipt for a tapped entry. Data arrives through an observer that is subscribed to
 * DataRequestQueue when the view is first built; a pull-to-refresh asks DataRequestQueue for newer
 * data. Each delivery replaces the full list and asks the parent fragment to filter again. filter
 * rebuilds the visible list in place from the full list and switches between the list and the
 * empty-state views. The adapter callbacks setSelectedTransaction and then checkTransactionState
 * either open ReceiptActivity directly or load the transaction's details first.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.GiviApplication;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.ReceiptActivity;
import com.fentavel.givi.adapter.ActivityDetailAdapter;
import com.fentavel.givi.model.TransRefund;
import com.fentavel.givi.model.Transaction;
import com.fentavel.givi.model.TransactionSuper;
import com.fentavel.givi.model.UserActivity;
import com.fentavel.givi.singleton.DataRequestQueue;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FragmentActivityTransaction extends BaseFragment implements ActivityDetailAdapter.ActivityDetailAdapterInterface {

    private RecyclerView recyclerView;
    /**
     * Full list from the most recent UserActivity delivery. It is replaced as a whole on each
     * onNext and is read only by filter.
     */
    private List<TransactionSuper> transactions;
    /**
     * Visible subset, passed to the adapter at construction. filter clears and refills this list
     * in place rather than assigning a new one.
     */
    private ArrayList<TransactionSuper> filteredTransactions;
    private ActivityDetailAdapter listAdapter;
    /**
     * Set through the adapter callback setSelectedTransaction. checkTransactionState dereferences
     * it, so a selection must be recorded before that call.
     */
    private TransactionSuper selectedTransaction;
    private FragmentTransactionToActivityFragmentListener mParentListener;
    private SwipeRefreshLayout mSwipe;
    /**
     * True from a pull-to-refresh until the next UserActivity arrives. It stops repeated pulls
     * from issuing more requests, and it pairs each startSubmission with one endSubmission.
     */
    private boolean refreshing;

    /**
     * No arguments bundle is set; the list content comes from DataRequestQueue and the filter
     * criteria come from the parent.
     */
    public static FragmentActivityTransaction newInstance() {
        return new FragmentActivityTransaction();
    }

    //<editor-fold desc="Lifecycle Events">

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The hierarchy, the adapter and the subscriptions are built only while no rootView
        // exists. A reused rootView keeps its list and its single DataRequestQueue subscription
        // instead of subscribing again.
        if (rootView == null) {

            transactions = new ArrayList<>();
            filteredTransactions = new ArrayList<>();
            rootView = inflater.inflate(R.layout.fragment_fragment_activity_page, container, false);

            //set up the recyclerView
            recyclerView = rootView.findViewById(R.id.content_list_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any movement, whether dragging or settling, asks the parent to hide the
                    // keyboard; only the return to idle is ignored.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        mParentListener.requestKeyboardDismiss();
                    }
                }
            });
            listAdapter = new ActivityDetailAdapter(filteredTransactions);
            listAdapter.setListener(this);
            recyclerView.setAdapter(listAdapter);

            // throttleFirst lets the first tap through and drops further taps for the next two
            // seconds.
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.main_view))
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> mParentListener.requestKeyboardDismiss()));

            DisplayMetrics metrics = GiviApplication.getAppContext().getResources().getDisplayMetrics();
            // Screen height in dp; for example, 1920 px at density 3.0 gives 640.
            float dpHeight = metrics.heightPixels / metrics.density;

            mSwipe = rootView.findViewById(R.id.swiperefresh);
            mSwipe.setOnRefreshListener(this::startRefresh);
            // The cast applies to dpHeight before the integer division, so 640.0 becomes 640 and
            // the pull distance becomes 213.
            mSwipe.setDistanceToTriggerSync((int) dpHeight / 3);

            // Subscribed once per built view; the observer adds its Disposable to the dispose bag
            // in onSubscribe.
            DataRequestQueue.getInstance().subscribeTransactionObserver(getUserActivityObserver());
        }

        return rootView;
    }

    private void startRefresh() {
        if (!refreshing) {
            refreshing = true;
            // The layout's own spinner is turned off at once. The busy state stays under
            // startSubmission until stopRefresh runs on the next delivery.
            mSwipe.setRefreshing(false);
            startSubmission();
            DataRequestQueue.getInstance().getLatestUserActivity(true);
        }
    }

    private void stopRefresh() {
        // Acts only when a pull-to-refresh is pending, so deliveries that no pull asked for do not
        // call endSubmission.
        if (refreshing) {
            refreshing = false;
            endSubmission();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanUp();
    }

    /**
     * Detaches the adapter from the RecyclerView before disposing it, then drops every list
     * reference. rootView is not touched here.
     */
    private void cleanUp() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (listAdapter != null) {
            listAdapter.dispose();
        }
        listAdapter = null;
        recyclerView = null;
        selectedTransaction = null;
        transactions = null;
        filteredTransactions = null;
        mSwipe = null;
    }

    private Observer<UserActivity> getUserActivityObserver() {
        return new Observer<UserActivity>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept in the same bag as the click subscriptions, so this feed ends together with
                // them.
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(UserActivity userActivity) {
                stopRefresh();
                // filteredTransactions is not touched here. The visible list changes only when
                // filter runs again, and requestFilter(0) passes that step to the parent.
                transactions = userActivity.getTransactionsAsArrayList();
                mParentListener.requestFilter(0);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };

    }

    //</editor-fold>

    //<editor-fold desc="Filter Activity">

    // filter transactions based on search text, date range and sort order
    public void filter(CharSequence searchString, Date mintDate, Date maxtDate, int sort) {
        // Chooses the empty-state wording. It becomes true only when there was data to filter and
        // some criterion was given; with no data it stays false, so the no-activity text shows.
        boolean filtered = false;

        filteredTransactions.clear();

        if (transactions != null && transactions.size() > 0) {
            // searchString must be non-null here. The query is lowercased so it can match the
            // lowercased organization name.
            String search = searchString.toString().toLowerCase();

            // if the search, the date range or a sort order is entered
            if (search.length() > 0 || mintDate != null || maxtDate != null || sort > 0) {
                filtered = true;
            }

            for(TransactionSuper transaction : transactions) {
                boolean add = true;

                if (search.length() > 0) {
                    add = false;
                    // The name and the transaction text are joined with no separator, so a query
                    // can match across the seam; for example, "abc" + "123" matches "c1".
                    String haystack = transaction.getOrgNameLower() + transaction.getTransaction();
                    if (haystack.contains(search)) {
                        add = true;
                    }
                }

                if (add) {

                    if (mintDate != null || maxtDate != null) {
                        // compareTo < 1 also drops a transaction dated exactly at mintDate, while
                        // one dated exactly at maxtDate is kept.
                        if (mintDate != null && transaction.getDate().compareTo(mintDate) < 1) {
                            add = false;
                        }
                        if (maxtDate != null && transaction.getDate().compareTo(maxtDate) > 0) {
                            add = false;
                        }
                    }

                    if (add) {
                        filteredTransactions.add(transaction);
                    }
                }
            }

            // sort
            if (sort > 0) {
                // A sort of 2 orders by amount, largest first, and any other positive value orders
                // smallest first. A sort of 0 or below keeps the source order. Collections.sort is
                // stable, so equal amounts also keep their source order.
                if (sort == 2) {
                    // sort largest to smallest
                    Collections.sort(filteredTransactions, (transaction1, transaction2) -> {
                        if(transaction1.getAmount().doubleValue() > transaction2.getAmount().doubleValue()) {
                            return -1;
                        } else if (transaction1.getAmount().doubleValue() < transaction2.getAmount().doubleValue()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
                } else {
                    // sort smallest to largest
                    Collections.sort(filteredTransactions, (transaction1, transaction2) -> {
                        if(transaction1.getAmount().doubleValue() > transaction2.getAmount().doubleValue()) {
                            return 1;
                        } else if (transaction1.getAmount().doubleValue() < transaction2.getAmount().doubleValue()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    });
                }
            }
        }

        // Needed because the adapter's list was changed in place.
        listAdapter.notifyDataSetChanged();

        if (filteredTransactions.size() > 0) {
            rootView.findViewById(R.id.view_empty).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            rootView.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);

            if (!filtered) {
                ((TextView) rootView.findViewById(R.id.title_empty)).setText(R.string.title_activity_empty);
                ((TextView) rootView.findViewById(R.id.text_empty)).setText(R.string.text_activity_empty);
            } else {
                ((TextView) rootView.findViewById(R.id.title_empty)).setText(R.string.title_search_empty);
                ((TextView) rootView.findViewById(R.id.text_empty)).setText(R.string.text_search_empty);
            }
        }
    }

    @Override
    public void checkTransactionState(View view) {

        // debounce
        if (submitted) return;
        // Marks the fragment busy, so further taps return at the submitted check above.
        startSubmission();

        // make sure the keyboard is dismissed
        mParentListener.requestKeyboardDismiss();

        // A refund opens the receipt of the transaction it refunds. The refund is looked up by the
        // selected id, then its original transaction by refund.getTransaction().
        if (selectedTransaction.isRefund()) {
            TransRefund refund =
                    DataRequestQueue.getInstance().getUserActivity().getRefund(selectedTransaction.getId());
            Transaction transaction =
                    DataRequestQueue.getInstance().getUserActivity().getTransaction(refund.getTransaction());

            // If that transaction is cached and already built, the receipt opens directly. If it
            // is missing or not yet built, its details are fetched by id first.
            if (transaction != null) {
                if (transaction.isBuilt()) {
                    goToReceipt(transaction.getId(), view);
                } else {
                    retrieveTransaction(transaction.getId(), view);
                }
            } else {
                retrieveTransaction(refund.getTransaction(), view);
            }
        } else {
            // A plain transaction must already be present in the cached UserActivity; only its
            // built state decides whether a fetch is needed.
            Transaction transaction =
                    DataRequestQueue.getInstance().getUserActivity().getTransaction(selectedTransaction.getId());
            if (transaction.isBuilt()) {
                goToReceipt(transaction.getId(), view);
            } else {
                retrieveTransaction(transaction.getId(), view);
            }
        }

    }

    private void retrieveTransaction(long transactionId, View sharedElementView) {

        // On success the receipt opens with the same id and view; on failure an error message is
        // shown.
        DataRequestQueue.getInstance().getTransactionData(transactionId,
                // on success
                () -> goToReceipt(transactionId, sharedElementView),
                // on error
                () -> reportError("An error has occurred while loading details for this transaction. Please try again."));
    }

    private void goToReceipt(long transactionId, View sharedElementView) {

        Bundle bundle = new Bundle();
        // ReceiptActivity receives only the id, under the "transaction" key.
        bundle.putLong("transaction", transactionId);

        hideLoader();

        Intent intent = new Intent(getContext(), ReceiptActivity.class);
        intent.putExtras(bundle);

        String transitionName = getString(R.string.activity_transition_string);
        // The tapped row view is animated into the new activity under the transition name from
        // activity_transition_string.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), sharedElementView,
                transitionName);

        ActivityCompat.startActivity(getContext(), intent, options.toBundle());
    }

    //</editor-fold>

    //<editor-fold desc="Fragment Communication">

    @Override
    public void onAttach(final Context context) {

        super.onAttach(context);

        // The listener must be the parent fragment, not the host activity. Any other parent fails
        // at attach time.
        if (getParentFragment() instanceof FragmentTransactionToActivityFragmentListener) {
            mParentListener = (FragmentTransactionToActivityFragmentListener) getParentFragment();
        } else {
            throw new RuntimeException("The parent fragment must implement OnChildFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the parent after it detaches.
        mParentListener = null;
    }

    @Override
    public void setSelectedTransaction(TransactionSuper transaction) {
        selectedTransaction = transaction;
    }

    /**
     * Implemented by the parent fragment. requestFilter is how a fresh data set gets filtered
     * again, and requestKeyboardDismiss is sent on scrolls and on taps on the main view.
     */
    public interface FragmentTransactionToActivityFragmentListener {
        void requestFilter(int viewType);

        void requestKeyboardDismiss();
    }

    //</editor-fold>
}
