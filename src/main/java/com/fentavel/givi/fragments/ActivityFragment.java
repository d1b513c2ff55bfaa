/*
 * Splits the user's activity into two swipeable pages: page 0 for transactions and page 1 for
 * recurring gifts. One search box and one sort button serve both pages. Each page keeps its own
 * search text and amount sort in two-slot arrays indexed by page, while the start and end dates
 * are shared. The pager adapter caches the page fragments it creates, so that search, sort-sheet
 * and child-page callbacks can all go through filter() to push the current criteria into the live
 * page.
 */
package com.fentavel.givi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxSearchView;
import com.fentavel.givi.R;
import com.fentavel.givi.widget.NoSwipeViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Implements the listener interfaces of both page fragments and of the sort sheet, so each of them
 * can call back into this pager host.
 */
public class ActivityFragment extends BaseFragment implements
        FragmentActivityTransaction.FragmentTransactionToActivityFragmentListener,
        FragmentActivityRecurring.FragmentRecurringToActivityFragmentListener,
        BottomSheetSortFragment.OnChildFragmentInteractionListener {

    private TabLayout tabLayout;

    // The ViewPager that will host the section contents.
    private NoSwipeViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Index of the selected page; it picks the slot used in searchQuery and amountSort.
     */
    private int currentItem;
    /**
     * Slot 0 holds the transactions page's search text and slot 1 the recurring page's, so
     * switching pages restores each page's own query.
     */
    private CharSequence[] searchQuery;
    private int[] amountSort;
    /**
     * Shared by both pages, but only the transactions filter uses the dates; the sort sheet hides
     * its date fields on page 1.
     */
    private Date startDate;
    private Date endDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager, the adapter, the listeners and the Rx subscriptions are built only while
        // rootView is still null, which keeps them from being registered twice on the same view.
        if ( rootView == null ) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_activity, container, false);

            // Create the adapter that will return a fragment for each of the two
            // primary sections of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = rootView.findViewById(R.id.activity_viewpager);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setPagingEnabled(true);
            mViewPager.setSmoothScrollEnabled(true);
            // Both pages start with an empty query and sort value 0; these arrays must exist
            // before the first emission from the search stream or the page listener.
            searchQuery = new CharSequence[]{"", ""};
            amountSort = new int[]{0, 0};

            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // setQuery below changes the text, so queryTextChanges fires again; about one
                    // second later the restored query is written back and the new page is
                    // filtered.
                    currentItem = position;
                    ((SearchView) rootView.findViewById(R.id.search_filter))
                            .setQueryHint(position == 0 ?
                            "Org Name, Transaction ID" :
                            "Title, Org Name, or Recurring ID");
                    ((SearchView) rootView.findViewById(R.id.search_filter))
                            .setQuery(searchQuery[currentItem], false);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    // The keyboard is dismissed as soon as a drag or settle starts, not when the
                    // scroll ends.
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        requestKeyboardDismiss();
                    }
                }
            });

            // RxBinding Interactions
            getDisposeBag().add(
                    RxSearchView.queryTextChanges((SearchView) rootView.findViewById(R.id.search_filter))
                            .debounce(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(charSequence -> {
                                // The subscriber only fires once the text has been unchanged for
                                // one second, so typing "gift" filters once instead of four times.
                                searchQuery[currentItem] = charSequence;
                                filterList();
                            })
            );

            // throttleFirst lets the first tap through and drops any further taps within one
            // second, so the sort sheet opens only once.
            getDisposeBag().add(
                    RxView.clicks(rootView.findViewById(R.id.sort_icon))
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(voidRet -> showFilterOptions())
            );

            // Bind the tabs to the ViewPager
            bindTabAction();
        }


        return rootView;
    }

    private void filterList() {
        // Reads the query back from the SearchView rather than trusting the debounced value, so
        // the stored slot matches what is currently shown.
        searchQuery[currentItem] = ((SearchView) rootView.findViewById(R.id.search_filter)).getQuery();
        filter(currentItem);
    }

    private void showFilterOptions() {
        BottomSheetSortFragment sortFrag = new BottomSheetSortFragment();
        // The recurring page has no date filter, so the sheet hides its date inputs when page 1 is
        // selected.
        sortFrag.setHideDates(currentItem == 1);
        sortFrag.setStartDate(startDate);
        sortFrag.setEndDate(endDate);
        sortFrag.setAmountSort(amountSort[currentItem]);
        sortFrag.show(getChildFragmentManager(), sortFrag.getTag());
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so the pager is detached from its adapter while the view
        // still exists.
        cleanUp();

        super.onDestroyView();
    }

    /**
     * cleanUp unbinds the resources used from the adapter and removes references.
     */
    private void cleanUp() {
        if ( mViewPager != null ) {
            mViewPager.setAdapter(null);
        }

        mViewPager = null;
        mSectionsPagerAdapter = null;
        tabLayout = null;
        searchQuery = null;
        amountSort = null;
        startDate = null;
        endDate = null;
        // Dropping the cached pages makes the adapter build new fragments if the pager is set up
        // again.
        cachedFragmentActivityRecurring = null;
        cachedFragmentActivityTransaction = null;
    }

    //===== TABS =====//
    private void bindTabAction() {
        tabLayout = rootView.findViewById(R.id.activity_tabs);
        // setupWithViewPager fills the tabs from the adapter's page titles. This adapter leaves
        // getPageTitle at its default, so the tabs are replaced here with fixed labels in page
        // order.
        tabLayout.setupWithViewPager(mViewPager);

        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText("Activity"));
        tabLayout.addTab(tabLayout.newTab().setText("Recurring Gifts"));
    }

    // ===== PAGER ADAPTER ===== //

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            // Only the visible page is resumed; the other page is held at most in the started
            // state.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the cached page when there is one; otherwise it creates a new instance,
            // which instantiateItem then caches.
            switch (position) {
                case 1:
                    if ( cachedFragmentActivityRecurring != null ) {
                        return cachedFragmentActivityRecurring;
                    } else {
                        return FragmentActivityRecurring.newInstance();
                    }
                // Any position other than 1 is treated as the transactions page.
                case 0:
                default:
                    if ( cachedFragmentActivityTransaction != null ) {
                        return cachedFragmentActivityTransaction;
                    } else {
                        return FragmentActivityTransaction.newInstance();
                    }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The superclass either finds the fragment already held by the child FragmentManager
            // or calls getItem, so the cache always points at the fragment that is actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            switch (position) {
                case 1:
                    cachedFragmentActivityRecurring = (FragmentActivityRecurring) fragment;
                    break;
                case 0:
                    cachedFragmentActivityTransaction = (FragmentActivityTransaction) fragment;
                    break;
                default:
                    break;
            }

            return fragment;


        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

    }
    private FragmentActivityTransaction cachedFragmentActivityTransaction;
    private FragmentActivityRecurring cachedFragmentActivityRecurring;

    //===== METHODS =====//

    public void selectRecurring() {
        // Requires a live view, because mViewPager is null after onDestroyView.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onFilterOptionsSelected(Date startDate, Date endDate, int amountSort) {
        this.amountSort[currentItem] = amountSort;
        this.startDate = startDate;
        this.endDate = endDate;

        filter(currentItem);
    }

    private void filter(int position) {
        // Does nothing while the target page has not been instantiated yet, because its cache
        // field is still null.
        if ( position == 0 && cachedFragmentActivityTransaction != null ) {
            cachedFragmentActivityTransaction.filter(searchQuery[position], startDate, endDate, amountSort[position]);
        } else if ( cachedFragmentActivityRecurring != null ) {
            cachedFragmentActivityRecurring.filter(searchQuery[position], amountSort[position]);
        }
    }

    @Override
    public void requestFilter(int position) {
        filter(position);
    }

    @Override
    public void requestKeyboardDismiss() {
        hideSoftKeyboard();
        rootView.findViewById(R.id.search_filter).clearFocus();
    }

}
