/*
 * Lists a user's recurring gifts as a child fragment inside a parent fragment. Each emission from
 * DataRequestQueue's recurring stream ends any pull-to-refresh, stores the map and asks the parent
 * fragment to requestFilter(1). The public filter rebuilds filteredRecurring from the stored map
 * by search text and amount order, refreshes the adapter and picks the empty-state text. onAttach
 * requires both the hosting activity and the parent fragment to implement their listener
 * interfaces; toggles and launches are passed to the activity, while scrolls and background taps
 * ask the parent to hide the keyboard.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.GiviApplication;
import com.fentavel.givi.R;
import com.fentavel.givi.adapter.RecurringDetailAdapter;
import com.fentavel.givi.model.Recurring;
import com.fentavel.givi.singleton.DataRequestQueue;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class FragmentActivityRecurring extends BaseFragment
        implements RecurringDetailAdapter.RecurringDetailListener {

    private FragmentRecurringToActivityFragmentListener mParentListener;
    private FragmentRecurringToDashboardActivityListener mActivityListener;

    /**
     * filter clears and refills this same list in place and then calls notifyDataSetChanged.
     */
    private ArrayList<Recurring> filteredRecurring;
    private RecyclerView recyclerView;
    /**
     * Null until the first emission arrives, and again after cleanUp; filter treats null as no
     * gifts.
     */
    private LongSparseArray<Recurring> recurrings;
    private SwipeRefreshLayout mSwipe;
    private RecurringDetailAdapter listAdapter;
    /**
     * Blocks a second pull-to-refresh until an emission arrives and stopRefresh clears it.
     */
    private boolean refreshing;

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public FragmentActivityRecurring() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FragmentActivityRecurring.
     */

    public static FragmentActivityRecurring newInstance() {
        return new FragmentActivityRecurring();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The views, adapter and subscriptions are built only the first time, while rootView is
        // still null.
        if (rootView == null) {

            filteredRecurring = new ArrayList<>();

            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_fragment_activity_page, container, false);

            recyclerView = rootView.findViewById(R.id.content_list_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Any non-idle state, dragging or settling, asks the parent to hide the
                    // keyboard.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        mParentListener.requestKeyboardDismiss();
                    }
                }
            });

            listAdapter = new RecurringDetailAdapter(filteredRecurring, getContext());
            listAdapter.setListener(this);
            recyclerView.setAdapter(listAdapter);

            // Tapping the background also hides the keyboard, at most once every 2 seconds.
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.main_view))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> mParentListener.requestKeyboardDismiss()));

            DisplayMetrics displayMetrics = GiviApplication.getAppContext().getResources().getDisplayMetrics();
            float scaledHeight = displayMetrics.heightPixels / displayMetrics.density;

            mSwipe = rootView.findViewById(R.id.swiperefresh);
            mSwipe.setOnRefreshListener(this::startRefresh);
            // Same threshold as the events list: for example, 640 dp of height gives 213.
            mSwipe.setDistanceToTriggerSync((int) scaledHeight/3);

            DataRequestQueue.getInstance().subscribeRecurringObserver(getRecurringObserver());
        }
        return rootView;
    }

    // Method for when the user pulls to refresh recurring list.
    private void startRefresh() {
        if(!refreshing) {
            refreshing = true;
            // The spinner is stopped at once and startSubmission is called in its place until the
            // next emission.
            mSwipe.setRefreshing(false);
            startSubmission();
            DataRequestQueue.getInstance().getLatestRecurring(true);
        }
    }

    // Reset refreshing boolean.
    private void stopRefresh() {
        if(refreshing) {
            refreshing = false;
            endSubmission();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanUp();
    }

    private void cleanUp() {
        // The adapter is disposed and detached only if it was created.
        if(listAdapter != null) {
            listAdapter.dispose();
            recyclerView.setAdapter(null);
            listAdapter = null;
        }
        recyclerView = null;
        recurrings = null;
        filteredRecurring = null;
        mSwipe = null;
    }

    /**
     * Custom Observer for listening for recurring refresh events.
     */
    private Observer<LongSparseArray<Recurring>> getRecurringObserver() {
        return new Observer<LongSparseArray<Recurring>>() {

            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(LongSparseArray<Recurring> recurrings) {
                // Called before storing the data, so the refresh state is cleared even when the
                // new map is empty.
                stopRefresh();
                FragmentActivityRecurring.this.recurrings = recurrings;
                // Filtering is left to the parent, which receives sort type 1.
                mParentListener.requestFilter(1);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Keeps recurring gifts whose nickname, org name and id, joined, contain the lowercased query.
     * For example, nickname "rent", org "Acme" and id 42 give "rentacme42", so "42" matches. Sort
     * type 2 sorts by amount, highest first, any other positive value sorts lowest first, and 0 or
     * less keeps the map's key order.
     */
    public void filter(CharSequence query, int sortType) {
        // Cleared first, so a null or empty map leaves the list empty.
        filteredRecurring.clear();

        // Chooses between the "no recurring gifts" and "no search results" texts below.
        boolean didFilter = false;

        if(recurrings != null && recurrings.size() > 0) {
            // The joined match text is lowercased too, so the search ignores case on both sides.
            query = query.toString().toLowerCase();

            // A positive sort type counts as filtering even with an empty query.
            if(query.length() > 0 || sortType > 0) {
                didFilter = true;
            }

            for (int i = 0; i < recurrings.size(); i++) {
                Recurring recurring = recurrings.valueAt(i);
                boolean resultSearch = query.length() > 0;

                // An empty query keeps every recurring gift.
                if (!resultSearch || (recurring.getNicknameLower() + recurring.getOrgName()
                        + String.valueOf(recurring.getId())).toLowerCase().contains(query))
                    filteredRecurring.add(recurring);
            }

            // Double.compare orders by amount; equal amounts keep their key order because the sort
            // is stable.
            if(sortType > 0) {
                if (sortType == 2) {
                    Collections.sort(filteredRecurring, (recurring1, recurring2)
                            -> Double.compare(recurring2.getAmount(), recurring1.getAmount()));
                } else {
                    Collections.sort(filteredRecurring, (recurring1, recurring2)
                            -> Double.compare(recurring1.getAmount(), recurring2.getAmount()));
                }
            }
        }

        // Called once, after both filtering and sorting.
        listAdapter.notifyDataSetChanged();

        if(filteredRecurring.size() > 0) {
            rootView.findViewById(R.id.view_empty).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView.setVisibility(View.GONE);
            rootView.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);

            // For example, an empty query with sort type 0 shows the recurring-empty texts, while
            // the query "xyz" with no matches shows the search-empty texts.
            if(!didFilter) {
                ((TextView) rootView.findViewById(R.id.title_empty)).setText(R.string.title_recurring_empty);
                ((TextView) rootView.findViewById(R.id.text_empty)).setText(R.string.text_recurring_empty);
            } else {
                ((TextView) rootView.findViewById(R.id.title_empty)).setText(R.string.title_search_empty);
                ((TextView) rootView.findViewById(R.id.text_empty)).setText(R.string.text_search_empty);
            }
        }
    }

    @Override
    public void toggleRecurring(Switch aSwitch) {
        // Passes the switch straight to the hosting activity.
        mActivityListener.toggleRecurring(aSwitch);
    }

    @Override
    public void launchRecurring(Recurring recurring, View container) {
        // Hides the keyboard before the activity opens the gift.
        mParentListener.requestKeyboardDismiss();
        mActivityListener.launchRecurring(recurring, container);
    }

    /**
     * Throws unless the activity and the parent fragment both implement their listener; the
     * activity check runs first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FragmentRecurringToDashboardActivityListener) {
            mActivityListener =
                    (FragmentRecurringToDashboardActivityListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnChildFragmentToActivityInteractionListener");
        }

        if (getParentFragment() instanceof FragmentRecurringToActivityFragmentListener) {
            mParentListener =
                    (FragmentRecurringToActivityFragmentListener) getParentFragment();
        } else {
            throw new RuntimeException("The parent fragment must implement OnChildFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that no callback reaches a detached host.
        mActivityListener = null;
        mParentListener = null;
    }

    /**
     * This interface must be implemented by the hosting activity in order for this
     * fragment to communicate with it.
     */
    public interface FragmentRecurringToDashboardActivityListener {
        void toggleRecurring(Switch aSwitch);
        void launchRecurring(Recurring recurring, View container);
    }

    /**
     * This interface must be implemented by the parent fragment in order for this
     * fragment to communicate with it.
     */
    public interface FragmentRecurringToActivityFragmentListener {
        /**
         * Called after each emission with 1.
         */
        void requestFilter(int sortType);
        /**
         * Called on scrolling, background taps and before launching a gift.
         */
        void requestKeyboardDismiss();
    }
}
