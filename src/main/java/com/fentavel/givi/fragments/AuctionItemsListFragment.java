/*
 * Shows an auction's items with category tabs, search, a filter dialog and a four-tab watchlist
 * mode, and turns swipes, taps and dialog choices into bids, purchases, donations, watch toggles
 * and screen changes. Search text, the selected category, the watchlist tab and filter-dialog
 * choices are written into the filter held by the AuctionHelper singleton, and the fragment then
 * calls filter(). Rx observers receive the resulting item lists, sort them and refill the adapter,
 * the empty-state cards and the totals row. Category tabs and the item count come from LiveData on
 * the auction. The base class's submitted flag, together with startSubmission/endSubmission and
 * actionsEnabled, keeps a new action from starting while one is pending or while a swipe button
 * holds the screen; onPause stops list updates and onResume re-filters to catch up.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxSearchView;
import com.fentavel.androidcore.func.OffsetItemDecoration;
import com.fentavel.androidcore.func.SharedTimer;
import com.fentavel.androidcore.func.extensions.FilterKt;
import com.fentavel.androidcore.func.extensions.IntegerKt;
import com.fentavel.androidcore.interfaces.filtering.FilterDialogViewModel;
import com.fentavel.givi.GiviApplication;
import com.fentavel.givi.R;
import com.fentavel.givi.adapter.AuctionCategoryTabsAdapter;
import com.fentavel.givi.adapter.AuctionItemAdapter;
import com.fentavel.givi.auction.AuctionBidActivity;
import com.fentavel.givi.auction.AuctionItemActivity;
import com.fentavel.givi.auction.AuctionQRActivity;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.dialog.BidDialog;
import com.fentavel.givi.dialog.OptionSelectionDialog;
import com.fentavel.givi.filter.item_filter.AuctionItemFilter;
import com.fentavel.givi.func.AuctionFilterBridge;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.Auction;
import com.fentavel.givi.model.AuctionFilter;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.model.AuctionResponseRunnable;
import com.fentavel.givi.model.ErrorRunnable;
import com.fentavel.givi.model.InventoryItem;
import com.fentavel.givi.model.ItemCategory;
import com.fentavel.givi.model.analytics.Event;
import com.fentavel.givi.model.analytics.Parameter;
import com.fentavel.givi.model.analytics.QAnalytics;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.touchhelper.AuctionItemTouchHelper;
import com.fentavel.givi.view_widget.CategoryNotStartedCard;
import com.fentavel.givi.view_widget.EmptyCard;
import com.fentavel.givi.view_widget.FilterButton;
import com.fentavel.givi.view_widget.SwipeButton;
import com.fentavel.givi.viewholder.AuctionItemViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws. The fragment
 * is also the callback target for item holders, swipe buttons, the swipe-to-act touch helper and
 * the option selection dialog.
 */
public class AuctionItemsListFragment extends BaseAuctionFragment
        implements AuctionItemViewHolder.AuctionItemViewHolderListener, SwipeButton.SwipeListener, AuctionItemTouchHelper.RecyclerItemTouchHelperListener, OptionSelectionDialog.SelectionDialogListener {

    /**
     * These four values are both the positions of the tabs that setupFavTabIcons adds, in the same
     * order, and the values stored in fav_tab.
     */
    public static final int TAB_FAVORITES = 0;
    public static final int TAB_BIDDING = 1;
    public static final int TAB_WINNING = 2;
    public static final int TAB_PURCHASES = 3;
    /**
     * Read once in onCreate; the fling listener divides by it to turn a fling speed into a
     * fraction of the fastest possible fling.
     */
    private int MAX_VELOCITY;

    private AuctionItemAdapter mItemAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private SearchView searchInput;
    /**
     * Holds the last settled, lowercased search text. The search subscription dereferences it
     * without a null check, so onCreateView resets it to "" after onDestroyView has nulled it.
     */
    private CharSequence searchQuery;

    /**
     * True while the watchlist tabs are showing. It decides whether list refreshes apply the
     * watchlist tab and whether the purchases tab forces list mode.
     */
    private boolean isFavView = false;
    /**
     * The user's grid preference. It is kept even while the purchases tab shows the adapter in
     * list mode, so showPrimaryTabs can restore it.
     */
    private boolean gridViewOn = true;
    /**
     * Cleared in onPause and set again in onResume; item list emissions are ignored while it is
     * false.
     */
    private boolean respondToEmissions = true;
    /**
     * Gates vertical scrolling, flings, taps, search handling and tab changes. allowParentActions
     * clears it while a swipe button holds the screen, and resetUIBlocker sets it again.
     */
    private boolean actionsEnabled = true;

    private OnFragmentInteractionListener mListener;
    private TabLayout favTabLayout;
    private EmptyCard emptyCard;
    private CategoryNotStartedCard categoryEmptyCard;
    private FilterDialogViewModel filterDialogViewModel;

    private AppBarLayout mAppBar;
    private boolean appbar_expanded = true;
    private View UIBlocker;
    private boolean animateLayout = false;
    /**
     * -1 means no watchlist tab has been chosen yet. The first list refresh in watchlist mode then
     * picks TAB_FAVORITES.
     */
    private int fav_tab = -1;
    /**
     * Holds the first visible row, so setGridViewOn can scroll back to it after the layout mode
     * changes.
     */
    private int lastPosition = 0;
    /**
     * Shared by the item adapter, the category tabs and the not-started card. It is bound to the
     * view lifecycle in onViewCreated.
     */
    private final SharedTimer sharedTimer = new SharedTimer();
    private int redColor = 0;
    private int coolColor = 0;

    private FilterButton filterButton;
    private ImageButton qrButton;
    private MaterialButton purchaseBanner;

    // Category Tabs
    private RecyclerView tabsList;
    private AuctionCategoryTabsAdapter tabsAdapter;

    private SwipeRefreshLayout swiperefresh;

    /**
     * Needs the view to exist, because searchInput is only found in onViewCreated. Setting
     * searchQuery before the query text event means the search subscription sees no change from
     * empty to non-empty, so it does not jump to the last category tab.
     */
    public void setSearchText(String q) {
        searchQuery = q;
        searchInput.setQuery(q, true);
    }

    public boolean isGridViewOn() {
        return gridViewOn;
    }

    /**
     * Builds the adapter on first use. It then applies the mode, with the watchlist purchases tab
     * always forced to list mode, and keeps the scroll position. The recycled pool is cleared so
     * that holders built for the old mode are not handed back. swapAdapter with the same adapter
     * and false rebinds the visible rows. Needs mLayoutManager, so it must not run before
     * onViewCreated.
     */
    public void setGridViewOn(boolean on) {
        gridViewOn = on;
        if (mItemAdapter == null) {
            attachAdapter(on);
        }
        // Captured before the adapter changes, because the swap below can move the first visible
        // row.
        lastPosition = mLayoutManager.findFirstVisibleItemPosition();

        if (isFavView && favTabLayout != null && favTabLayout.getSelectedTabPosition() == TAB_PURCHASES) {
            mItemAdapter.setGridViewOn(false);
        } else {
            mItemAdapter.setGridViewOn(on);
        }
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.swapAdapter(mItemAdapter, false);
        mRecyclerView.scrollToPosition(lastPosition);
    }

    /**
     * Removes any old adapter first, then wires a new one to this fragment as both listener and
     * touch target, sharing the fragment's timer. Stable ids let RecyclerView match rows across
     * notifyDataSetChanged. hideShowEmptiness runs right away so the empty cards match the new,
     * empty adapter.
     */
    private void attachAdapter(boolean on) {
        mRecyclerView.setAdapter(null);

        mItemAdapter = new AuctionItemAdapter(getActivity().getApplicationContext(), this, sharedTimer);
        mItemAdapter.setHasStableIds(true);
        mItemAdapter.setGridViewOn(on);
        mItemAdapter.setListener(this);

        mRecyclerView.setAdapter(mItemAdapter);
        hideShowEmptiness();
    }

    public boolean isRespondingToEmissions() {
        return respondToEmissions;
    }

    public void setRespondToEmissions(boolean respond) {
        respondToEmissions = respond;
    }

    /**
     * Does nothing when the header has not been found yet or was released in onDestroyView.
     */
    public void expandHeader() {
        if (mAppBar != null) {
            mAppBar.setExpanded(true, true);
        }
    }

    /* Fragment lifecycle */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it survives view recreation.
        // setUpViewModel is the only place that observes it.
        filterDialogViewModel = new ViewModelProvider(this).get(FilterDialogViewModel.class);

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        MAX_VELOCITY = vc.getScaledMaximumFlingVelocity();
    }

    /**
     * rootView is kept across view destruction, so later calls return the same inflated tree. The
     * search text is reset to "" on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchQuery = "";

        // Reuse the view if it was already inflated
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_items_list, container, false);
        }
        return rootView;
    }

    /**
     * Order matters here. The timer is bound and started before the adapters and cards that use
     * it. Saved search text is restored before subscribeAll, so the initial query event matches
     * searchQuery. The adapter is attached only after the subscriptions are set up, and the view
     * model observer is added once, at the end.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DisplayMetrics displayMetrics = GiviApplication.getAppContext().getResources().getDisplayMetrics();
        // Converts the screen height from pixels to density-independent units. For example, 1920
        // px at density 3 gives 640, and the pull distance set below is then 640 / 2 = 320.
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;

        /* Swipe Refresh */
        swiperefresh = view.findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(() -> forceUpdateAuction());
        // The cast applies to dpHeight before the division, so the division is on integers. A
        // height of 641.7 becomes 641 / 2 = 320.
        swiperefresh.setDistanceToTriggerSync((int) dpHeight / 2);
        swiperefresh.setSize(SwipeRefreshLayout.DEFAULT);

        /* Empty Card */
        emptyCard = view.findViewById(R.id.empty_card);

        /* Search Bar */
        searchInput = view.findViewById(R.id.search_input);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Brings back search text that is still held in the shared filter, for example after the
        // view was recreated.
        if (AuctionHelper.getInstance().getFilter().getSearchText().length() > 0) {
            setSearchText(AuctionHelper.getInstance().getFilter().getSearchText());
        }

        int dark_blue = getResources().getColor(R.color.auction_text_primary);
        int green = getResources().getColor(R.color.auction_notif_green);

        sharedTimer.bindToLifecycle(getViewLifecycleOwner());
        sharedTimer.startTimer();

        // ========== Category Tabs UI ==========
        this.tabsAdapter = new AuctionCategoryTabsAdapter(this.sharedTimer, categoryId -> {
            this.onTabSelected(categoryId);
            return Unit.INSTANCE;
        });
        this.tabsList = view.findViewById(R.id.tabList);
        this.tabsList.setAdapter(this.tabsAdapter);
        this.tabsList.setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false));

        // Adds 8 dp around each category tab as an item decoration. Item animations on the tab
        // strip are turned off.
        RecyclerView.ItemDecoration offsetDecoration = new OffsetItemDecoration(0, IntegerKt.dpToPx(8));
        this.tabsList.addItemDecoration(offsetDecoration);
        this.tabsList.setItemAnimator(null);
        this.categoryEmptyCard = view.findViewById(R.id.categoryEmptyCard);
        this.categoryEmptyCard.bindTimer(this.sharedTimer);

        // ========== Fav Tab Layout UI ==========
        favTabLayout = view.findViewById(R.id.fav_tabs);
        favTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.auction_notif_green));
        favTabLayout.setTabTextColors(dark_blue, green);
        setupFavTabIcons();

        /* Item RecyclerView */
        mLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return actionsEnabled;
            }
        };

        mRecyclerView = view.findViewById(R.id.auction_item_list);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only watches flings; it always returns false, so RecyclerView still performs its own
        // fling.
        mRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (!actionsEnabled) {
                    return false;
                }

                // A negative velocityY is a fling toward the top. With MAX_VELOCITY 8000 and
                // velocityY -3000, the ratio is -0.375, which is below -0.25, so a collapsed app
                // bar expands again.
                float current_velocity = (float) velocityY / (float) MAX_VELOCITY;
                if (current_velocity < -.25 && !appbar_expanded) {
                    mAppBar.setExpanded(true, true); // Expand AppBar
                }
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hide the keyboard on any scroll state change
                hideSoftKeyboard();
                searchInput.clearFocus();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Setup swipe handler
        AuctionItemTouchHelper itemTouchHelperCallback = new AuctionItemTouchHelper(0, ItemTouchHelper.RIGHT, this);
        new ItemTouchHelper(itemTouchHelperCallback)
                .attachToRecyclerView(mRecyclerView);

        mAppBar = view.findViewById(R.id.header_bar);
        // An offset of 0 means the bar is fully expanded; any other offset marks it as collapsed
        // for the fling rule above.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            appbar_expanded = (verticalOffset == 0); // appBarLayout offset
        });

        // Runs the category ending alerts once per view creation, before the list data arrives.
        determineCheckoutState();
        subscribeAll();

        if (mItemAdapter == null) {
            attachAdapter(gridViewOn);
        }
        filterButton = view.findViewById(R.id.filterButton);
        filterButton.onFilterClicked(() -> {
            this.openFilterDialog();
            return Unit.INSTANCE;
        });

        this.qrButton = view.findViewById(R.id.qrScanButton);
        this.purchaseBanner = view.findViewById(R.id.purchaseBanner);

        this.setUpViewModel();
    }

    /**
     * Writes the category id into the shared filter, then asks AuctionHelper to filter again,
     * which feeds the item observers.
     */
    private void onTabSelected(long categoryId) {
        AuctionHelper.getInstance().getFilter().setCategoryFilter(categoryId);
        AuctionHelper.getInstance().filter();
    }

    /**
     * The filter observer is tied to the activity's lifecycle, not the view's. This flag keeps it
     * from being added a second time when the view is recreated.
     */
    private boolean viewModelSetUp = false;
    private void setUpViewModel() {
        if (this.viewModelSetUp) return;
        this.viewModelSetUp = true;

        // Each confirmed filter set is copied into the shared AuctionFilter, filtering is re-run,
        // and the filter button, the tab counts and the item count are refreshed. When any filter
        // is enabled, the last category tab is selected. A null set is ignored.
        this.filterDialogViewModel.observeFilters(requireActivity(), filterSets -> {
            if (filterSets == null) return;

            AuctionFilterBridge.applyToAuctionFilter(AuctionHelper.getInstance().getFilter(), filterSets);
            AuctionHelper.getInstance().filter();

            this.filterButton.setFilterActive(FilterKt.hasEnabledFilters(filterSets));
            if (this.tabsAdapter != null) {
                this.tabsAdapter.notifyDataSetChanged();
            }

            this.updateItemCount(AuctionHelper.getInstance().getAuction().countItems.getValue());
            if (FilterKt.hasEnabledFilters(filterSets)) {
                this.selectLastTab();
            }
        });
    }

    /**
     * Posts the current filter as existing selections before the dialog opens, so the dialog
     * starts from the filter that is already applied.
     */
    private void openFilterDialog() {
        this.filterDialogViewModel.postExistingSelections(
                AuctionFilterBridge.convertToFilterItems(AuctionHelper.getInstance().getFilter())
        );
        AuctionItemFilter.newInstance().show(this.getChildFragmentManager(), AuctionItemFilter.TAG);
    }

    /**
     * Only delegates to showCategoryEndingAlerts. It is called on view creation, on each list
     * refresh and on each auction change.
     */
    private void determineCheckoutState() {
        this.showCategoryEndingAlerts();
    }

    /**
     * rootView outlives the view, so the adapters and layout managers of both lists are detached,
     * and the view references are cleared, to release holders and listeners bound to the old view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView.setLayoutManager(null);
        }
        if (tabsList != null) {
            tabsList.setAdapter(null);
            tabsList.setLayoutManager(null);
        }
        mRecyclerView = null;
        mItemAdapter = null;
        favTabLayout = null;
        emptyCard = null;
        searchInput = null;
        searchQuery = null;


        mAppBar = null;
        UIBlocker = null;

        tabsAdapter = null;
        purchaseBanner = null;
    }

    /**
     * Runs only when no submission is pending. The refresh spinner is hidden at once, and
     * submission state covers the forced update until its callback calls endSubmission.
     */
    private void forceUpdateAuction() {
        if (!submitted) {
            swiperefresh.setRefreshing(false);
            startSubmission();
            AuctionHelper.getInstance().forceUpdateAuction(this::endSubmission);
        }
    }

    /**
     * Needs swiperefresh, which is set in onViewCreated.
     */
    public void stopRefreshing() {
        swiperefresh.setRefreshing(false);
    }

    /* Listeners */
    private void goToScanner() {
        startActivity(AuctionQRActivity.newIntent(requireContext()));
    }

    /**
     * Registers the data feeds and the UI event streams. Rx subscriptions go into the base class's
     * dispose bag; the LiveData feeds are tied to the view lifecycle. It is called once per
     * onViewCreated, so each view creation adds a fresh set.
     */
    private void subscribeAll() {
        // Watch for changes to item array
        AuctionHelper.getInstance().subscribeAuctionItemListObserver(getItemRefreshObserver());
        // Watch for changes to an item
        AuctionHelper.getInstance().getAuction().subscribeAuctionItemObserver(getItemRefreshObserver());
        // Watch for changes to an auction
        AuctionHelper.getInstance().getAuction().subscribeAuctionObserver(getAuctionObserver());

        AuctionHelper.getInstance().getAuction().compatCategories.observe(
                this.getViewLifecycleOwner(), this.getCategoryObserver());
        AuctionHelper.getInstance().getAuction().countItems.observe(
                this.getViewLifecycleOwner(), this.getItemCountObserver());

        // throttleFirst lets the first tap through and drops the ones that follow within 2
        // seconds. A tap on the background closes the keyboard.
        getDisposeBag().add(RxView.clicks(rootView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    hideSoftKeyboard();
                    searchInput.clearFocus();
                }));

        getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.qrScanButton))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> goToScanner()));

        // debounce waits until the text has been still for 200 ms, and distinctUntilChanged then
        // drops a settled value equal to the previous one. Each remaining value is lowercased,
        // stored in the filter and filtered, and the item count is refreshed.
        getDisposeBag().add(RxSearchView.queryTextChanges(searchInput)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(charSequence -> {
                    if (actionsEnabled) {
                        // Computed from the previous query before it is overwritten. With a
                        // previous value of "" and a new value of "lamp", it is true and the new
                        // length is 4, so the last tab is selected; a later "lampshade" does not
                        // select it again.
                        boolean isNowEmpty = (searchQuery.length() == 0);
                        searchQuery = charSequence.toString().toLowerCase();

                        // Select the last tab when the user starts typing text.
                        if (isNowEmpty && searchQuery.length() > 0) {
                            this.selectLastTab();
                        }

                        requireActivity().runOnUiThread(() -> {
                            AuctionHelper.getInstance().getFilter().setSearchText(searchQuery.toString());
                            AuctionHelper.getInstance().filter();
                            this.updateItemCount(AuctionHelper.getInstance().getAuction().countItems.getValue());
                        });
                    }
                }));

        // The checkout banner click reaches the host only while actions are enabled, and is
        // throttled the same way as the other clicks.
        getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.purchaseBanner))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    if (actionsEnabled)
                        mListener.goToCheckout();
                }));
    }

    /**
     * A separate observer is made for each call; subscribeAll uses one for whole-list updates and
     * one for single-item updates. onSubscribe adds the subscription to the dispose bag so it is
     * disposed with the others.
     */
    private Observer<List<AuctionItem>> getItemRefreshObserver() {
        return new Observer<List<AuctionItem>>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(List<AuctionItem> items) {
                // Updates that arrive while the fragment is paused are dropped; onResume calls
                // filter() again to catch up.
                if (isRespondingToEmissions()) {
                    // Sort the list then show
                    items = AuctionFilterBridge.sortItems(
                            items,
                            AuctionHelper.getInstance().getFilter().getSort()
                    );

                    updateFilterEnabled();

                    mItemAdapter.setmItems(items);

                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                            getContext(), R.anim.layout_animation_fall_down);

                    // animateLayout is a one-shot flag: it is cleared before the fall-down
                    // animation is scheduled, so only this refresh animates.
                    if (animateLayout) {
                        animateLayout = false;
                        mRecyclerView.setLayoutAnimation(controller);
                        mItemAdapter.notifyDataSetChanged();
                        mRecyclerView.scheduleLayoutAnimation();
                    } else {
                        mItemAdapter.notifyDataSetChanged();
                    }

                    if (isFavView) {
                        // The first refresh in watchlist mode defaults to Favorites. fav_tab is
                        // set before select(), so the tab listener sees no change and does not run
                        // updateUIByTab a second time.
                        if (fav_tab < 0) {
                            fav_tab = TAB_FAVORITES;
                            favTabLayout.getTabAt(TAB_FAVORITES).select();
                        }
                        updateUIByTab(fav_tab);
                    }

                    hideShowEmptiness();
                    determineCheckoutState();
                }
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
     * Sets the watchlist flag for the chosen tab on the shared filter and sets up the totals row
     * and checkout banner. Bidding and Winning share one block, which shows the bid total.
     * Favorites hides the totals row. Purchases shows the amount due.
     */
    private void updateUIByTab(int tab) {
        switch (tab) {
            case TAB_BIDDING:
            case TAB_WINNING:
                if (tab == TAB_BIDDING) {
                    AuctionHelper.getInstance().getFilter().setShowBidding(true);
                } else {
                    AuctionHelper.getInstance().getFilter().setShowWinning(true);
                }
                toggleTotalRow(false);
                TextView grand_total = rootView.findViewById(R.id.grand_total_amount);
                TextView grand_total_label = rootView.findViewById(R.id.grand_total_text);
                grand_total_label.setText(getString(R.string.label_winning_total)); // Update label
                grand_total.setText(Utilities.displayCurrency(AuctionHelper.getInstance().getAuction().getBidTotal())); // Update amount
                grand_total.setTextColor(getResources().getColor(R.color.auction_text_primary)); // Update winning color

                rootView.findViewById(R.id.purchaseBanner).setVisibility(View.GONE);

                break;
            case TAB_FAVORITES:
                AuctionHelper.getInstance().getFilter().setShowWatching(true);
                toggleTotalRow(true);
                break;
            case TAB_PURCHASES:
                AuctionHelper.getInstance().getFilter().setShowPurchased(true);
                toggleTotalRow(false);
                double due = AuctionHelper.getInstance().getAmountDue();

                TextView grand_total_label_2 = rootView.findViewById(R.id.grand_total_text);
                grand_total_label_2.setText(getString(R.string.label_amount_due));

                TextView grand_total_2 = rootView.findViewById(R.id.grand_total_amount);
                grand_total_2.setText(Utilities.displayCurrency(due));
                // Any nonzero amount due is shown in red. For example, 25.0 is red and enables the
                // banner, while 0 uses the primary color and disables it. A negative amount is
                // also red, but the banner stays disabled because only due > 0 enables it.
                grand_total_2.setTextColor(getResources().getColor(due != 0 ? R.color.auction_red_label : R.color.auction_text_primary));

                rootView.findViewById(R.id.purchaseBanner).setVisibility(View.VISIBLE);
                this.setCheckoutBannerEnabled(due > 0);
                break;
        }
    }

    /**
     * Returns early once the view has been destroyed. The text stays white in both states; the
     * label, the background tint and whether the banner can be clicked follow enabled.
     */
    private void setCheckoutBannerEnabled(boolean enabled) {
        if (this.purchaseBanner == null) return;

        this.purchaseBanner.setTextColor(ColorStateList.valueOf(Color.WHITE));
        if (enabled) {
            this.purchaseBanner.setText(R.string.label_pay_your_balance);
            this.purchaseBanner.setBackgroundTintList(
                    ColorStateList.valueOf(getResources().getColor(R.color.auction_standard_action))
            );
        } else {
            this.purchaseBanner.setText(R.string.label_all_paid_up);
            this.purchaseBanner.setBackgroundTintList(
                    ColorStateList.valueOf(getResources().getColor(R.color.auction_standard_action_disabled))
            );
        }

        this.purchaseBanner.setEnabled(enabled);
    }

    private Observer<Auction> getAuctionObserver() {
        return new Observer<Auction>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(Auction auction) {
                determineCheckoutState();
                AuctionHelper.getInstance().filter();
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
     * Categories are sorted by weight, ascending, before they reach the tab adapter. Updates that
     * arrive after the view is destroyed are ignored because tabsAdapter is null by then.
     */
    private androidx.lifecycle.Observer<List<ItemCategory>> getCategoryObserver() {
        return categories -> {
            if (this.tabsAdapter != null) {
                this.tabsAdapter.submitList(CollectionsKt.sortedBy(categories, ItemCategory::getWeight));
            }
        };
    }

    private androidx.lifecycle.Observer<List<AuctionItem>> getItemCountObserver() {
        return this::updateItemCount;
    }

    /**
     * Returns without doing anything before the tabs exist or when the LiveData holds no list yet.
     * Otherwise it passes the full list through the current filter and shows how many items
     * remain. For example, 40 items of which 12 match the search puts 12 on the tabs.
     */
    private void updateItemCount(List<AuctionItem> items) {
        if (this.tabsAdapter == null || items == null) {
            return;
        }

        final AuctionFilter filter = AuctionHelper.getInstance().getFilter();
        List<AuctionItem> filtered = AuctionFilterBridge.filterItems(items, filter);
        if (tabsAdapter != null) {
            tabsAdapter.submitCurrentItemCount(filtered.size());
        }
    }

    /**
     * Needs mItemAdapter to be set. Whether the watchlist branch is taken depends on the filter's
     * favorites-only flag, not on isFavView. When the list is empty, exactly one of the two cards
     * becomes visible. The list is set INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void hideShowEmptiness() {
        if (mItemAdapter.getItemCount() < 1) {
            // Favorites page
            if (AuctionHelper.getInstance().getFilter().getShowFavOnly()) {
                this.categoryEmptyCard.setVisibility(View.GONE);

                // Watchlist Tabs
                switch (fav_tab) {
                    case TAB_FAVORITES:
                        emptyCard.setTitle("You aren't watching any items.");
                        emptyCard.setMessage("Items you favorite will appear here.");
                        emptyCard.setPlaceholderImage(R.drawable.placeholder_watching);
                        emptyCard.setVisibility(View.VISIBLE);
                        break;
                    case TAB_BIDDING:
                        emptyCard.setTitle("You aren't bidding on any items.");
                        emptyCard.setMessage("Items you bid on will appear here.");
                        emptyCard.setPlaceholderImage(R.drawable.placeholder_winning);
                        emptyCard.setVisibility(View.VISIBLE);
                        break;
                    case TAB_WINNING:
                        emptyCard.setTitle("You aren't winning any items.");
                        emptyCard.setMessage("Items you are currently winning will appear here.");
                        emptyCard.setPlaceholderImage(R.drawable.placeholder_winning);
                        emptyCard.setVisibility(View.VISIBLE);
                        break;
                    case TAB_PURCHASES:
                        emptyCard.setTitle("You haven't purchased any items.");
                        emptyCard.setMessage("Items you purchase will appear here.");
                        emptyCard.setPlaceholderImage(R.drawable.placeholder_purchases);
                        emptyCard.setVisibility(View.VISIBLE);
                        break;

                    // Reached when fav_tab is still -1. The message depends on whether the auction
                    // has items at all, and then on whether category tags are set.
                    default:
                        if (emptyCard != null) {
                            emptyCard.setTitle("No items to display.");
                            if (AuctionHelper.getInstance().getAuction().getItems().size() > 0) {
                                if (AuctionHelper.getInstance().getFilter().getTagCount() > 0) {
                                    emptyCard.setMessage("There are no items associated with this category.");

                                } else {
                                    emptyCard.setMessage("Your search produced no results.");
                                }
                            } else {
                                emptyCard.setMessage("Check back later.");
                            }
                            emptyCard.setVisibility(View.VISIBLE);
                            emptyCard.setPlaceholderImage(R.drawable.placeholder_noprod);
                        }
                        break;
                }
            }
            // Auction page
            else {
                // An id of 0 is treated as no selected category. A selected category that has not
                // started shows its card, bound to the shared timer, instead of the generic empty
                // card.
                long categoryId = this.tabsAdapter.getSelectedId();
                if (categoryId != 0L && !AuctionHelper.getInstance().getAuction().getItemCategory(categoryId).hasStarted()) {
                    this.emptyCard.setVisibility(View.GONE);
                    this.categoryEmptyCard.bindCategory(AuctionHelper.getInstance().getAuction().getItemCategory(categoryId));
                    this.categoryEmptyCard.setVisibility(View.VISIBLE);
                } else {
                    this.categoryEmptyCard.setVisibility(View.GONE);

                    emptyCard.setTitle("No items to display.");
                    AuctionFilter filter = AuctionHelper.getInstance().getFilter();
                    // With items in the auction, tags in the filter come first. For example, two
                    // tags with no matches give the category message even when search text is also
                    // set.
                    if (AuctionHelper.getInstance().getAuction().getItems().size() > 0) {
                        if (filter.getTagCount() > 0) {
                            emptyCard.setMessage("There are no items associated with this category.");
                        } else if (filter.getSearchText() != null && filter.getSearchText().length() > 0) {
                            emptyCard.setMessage("Your search produced no results.");
                        } else {
                            emptyCard.setMessage("Please check back later.");
                        }
                    } else {
                        emptyCard.setMessage("Please check back later.");
                    }
                    emptyCard.setPlaceholderImage(R.drawable.placeholder_noprod);
                    emptyCard.setVisibility(View.VISIBLE);
                }
            }
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyCard.setVisibility(View.GONE);
            this.categoryEmptyCard.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true hides both the totals row and the checkout banner. false shows only the totals row and
     * leaves the banner to the caller, as the Purchases tab does.
     */
    public void toggleTotalRow(boolean state) {
        if (rootView != null) {
            if (state) {
                rootView.findViewById(R.id.grand_total).setVisibility(View.GONE);
                rootView.findViewById(R.id.purchaseBanner).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.grand_total).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks the filter button active when the shared filter has any filter set, then refreshes the
     * item count against that filter.
     */
    private void updateFilterEnabled() {
        filterButton.setFilterActive(
                AuctionFilterBridge.checkIfHasFilter(AuctionHelper.getInstance().getFilter())
        );
        updateItemCount(AuctionHelper.getInstance().getAuction().countItems.getValue());
    }

    /**
     * Any other position is ignored. Selecting a tab runs the tab listener only if it differs from
     * fav_tab and actions are enabled.
     */
    public void goToFavTab(int position) {
        if (position == TAB_FAVORITES || position == TAB_BIDDING || position == TAB_WINNING || position == TAB_PURCHASES) {
            favTabLayout.getTabAt(position).select();
        }
    }

    /* Fragment cycle */
    @Override
    public void onPause() {
        super.onPause();
        // From here until onResume, item emissions leave the list as it is.
        setRespondToEmissions(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any submission left pending, for example after opening an item or bid screen,
        // before updates resume and the list is filtered again.
        endSubmission();
        setRespondToEmissions(true);
        AuctionHelper.getInstance().filter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The colors are resolved here because this is the first callback with a context.
        redColor = ContextCompat.getColor(context, R.color.banner_error);
        coolColor = ContextCompat.getColor(context, R.color.colorGiviCool);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The QR button is shown and hidden together with the search field. Calls made before the view
     * exists are ignored.
     */
    public void toggleSearchInput(boolean value) {
        if (searchInput != null) {
            if (value) {
                searchInput.setVisibility(View.VISIBLE);
                this.qrButton.setVisibility(View.VISIBLE);
            } else {
                searchInput.setVisibility(View.GONE);
                this.qrButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hiding the button also clears its active mark, so it does not show as active when it appears
     * again.
     */
    public void toggleFilterButton(boolean value) {
        if (value) {
            this.filterButton.setVisibility(View.VISIBLE);
        } else {
            this.filterButton.setVisibility(View.GONE);
            this.filterButton.setFilterActive(false);
        }
    }

    public void selectTab(int id) {
        if (this.tabsList != null && this.tabsAdapter != null) {
            this.tabsAdapter.selectTab(id);
        }
    }

    /**
     * Used when the user starts typing a search or applies filters, so the results are not
     * narrowed by a single category tab.
     */
    public void selectLastTab() {
        if (this.tabsList != null && this.tabsAdapter != null) {
            this.tabsAdapter.selectLastTab();
        }
    }

    /**
     * isFavView is set even before the views exist. A fav_tab of -1 or 0 selects Favorites. When
     * fav_tab is -1, this runs the tab listener; when Favorites is already selected, it only
     * reselects it.
     */
    public void showFavoriteTabs() {
        isFavView = true;
        if (favTabLayout != null && this.tabsList != null) {
            favTabLayout.setVisibility(View.VISIBLE);
            this.tabsList.setVisibility(View.GONE);

            if (fav_tab < TAB_BIDDING) {
                favTabLayout.getTabAt(0).select();
            }
        }
    }

    /**
     * setGridViewOn restores the user's grid preference, which the Purchases tab may have
     * overridden. It needs the layout manager, so it must run after onViewCreated.
     */
    public void showPrimaryTabs() {
        isFavView = false;
        if (favTabLayout != null && this.tabsList != null) {
            favTabLayout.setVisibility(View.GONE);
            this.tabsList.setVisibility(View.VISIBLE);
        }
        setGridViewOn(gridViewOn);
    }

    /**
     * Tabs are added in the order of the TAB_ constants, so tab positions and fav_tab values
     * match.
     */
    private void setupFavTabIcons() {
        favTabLayout.addTab(favTabLayout.newTab().setText(R.string.watchlist_watching));
        favTabLayout.addTab(favTabLayout.newTab().setText(R.string.watchlist_bidding));
        favTabLayout.addTab(favTabLayout.newTab().setText(R.string.watchlist_winning));
        favTabLayout.addTab(favTabLayout.newTab().setText(R.string.watchlist_purchases));

        favTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // User selected different tab
                if (fav_tab != tab.getPosition() && actionsEnabled) {
                    fav_tab = tab.getPosition();
                    updateUIByTab(fav_tab);
                    mListener.onFavTabSelected(fav_tab);
                    setGridViewOn(gridViewOn);
                    AuctionHelper.getInstance().filter();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /* Swipe to bid/buy */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Rebinds the swiped row at once so it goes back into place, whether or not an action
        // follows.
        mItemAdapter.notifyItemChanged(position);

        // Nothing happens while a submission is pending or the auction is locked down.
        if (!submitted && !AuctionHelper.getInstance().isAuctionLockedDown()) {
            startSubmission();

            AuctionItemViewHolder itemViewHolder = (AuctionItemViewHolder) viewHolder;
            final AuctionItem itemToBid = itemViewHolder.getAuctionItem();

            // Items that return an ended message are not acted on, and the submission is closed
            // right away.
            boolean trackSwipeAnalytic = itemToBid.itemEndedMessage() == null;

            if (trackSwipeAnalytic) {
                // For category type 1, the swipe does nothing if the user is already winning.
                // Otherwise the cached amount is checked against the current minimum. For example,
                // a cached 50 against a minimum of 55 reports an error instead of bidding. With a
                // zero increment, 0.0 is passed and performItemAction opens bid entry.
                if (itemToBid.getCategoryType() == 1) {

                    if (!itemToBid.userIsWinning()) {
                        QAnalytics.track(new Event.InitiatedBid(
                                AuctionHelper.getInstance().getBidderId(),
                                itemToBid.getId(),
                                Parameter.Location.SWIPE
                        ));

                        if (itemToBid.getBidIncrement() > 0) {
                            if (itemViewHolder.getCachedAmount() < itemToBid.getMinBidAllowed()) {
                                reportError("The minimum bid amount has increased. Please submit your new bid.");
                                endSubmission();
                            } else {
                                performItemAction(itemViewHolder.getCachedAmount(), itemToBid, () -> endSubmission());
                            }
                        } else {
                            performItemAction(0.0, itemToBid, () -> endSubmission());
                        }
                    } else {
                        endSubmission();
                    }
                } else {
                    // Other category types go straight to performItemAction with the cached
                    // amount. The finish callback ends the submission.
                    performItemAction(itemViewHolder.getCachedAmount(), itemToBid, () -> endSubmission());
                }
            } else {
                endSubmission();
            }
        }
    }

    @Override
    public void userDidFullSwipe(SwipeButton button) {
        if (!AuctionHelper.getInstance().isAuctionLockedDown() && !submitted) {
            submitted = true;

            if (button.getItem().getCategoryType() == 1 &&
                    button.getCachedAmount() < button.getItem().getMinBidAllowed() &&
                    button.getItem().getBidIncrement() > 0) {
                reportError("The minimum bid amount has increased. Please submit your new bid.");
                button.collapseButton();
                submitted = false;
            } else {
                final Double amt = button.getCachedAmount();
                button.expandButton(() -> {
                    if (button.getItem().getCategoryType() == 1) {
                        QAnalytics.track(new Event.InitiatedBid(
                                AuctionHelper.getInstance().getBidderId(),
                                button.getItem().getId(),
                                Parameter.Location.SWIPE
                        ));
                    }
                    performItemAction(amt, button.getItem(), () -> {
                        button.collapseButton();
                        submitted = false;
                    });
                });
            }
        }
    }

    /**
     * Dispatches by category type: type 1 either bids at once or opens bid entry, type 2 opens the
     * buy dialog, and type 3 either donates the display cost or opens bid entry. The errorListener
     * reports any message through the hosting BaseActivity, then ends the submission.
     */
    private void performItemAction(final Double bidAmt, final AuctionItem item, Runnable finish) {
        ErrorRunnable errorListener = new ErrorRunnable((BaseActivity) getActivity()) {
            @Override
            public void run() {
                if (getMessage() != null && getActivity() != null) {
                    ((BaseActivity) getActivity()).reportError("Whoops!", getMessage());
                }
                endSubmission();
            }
        };

        if (item.getCategoryType() == 1) {
            if (item.getBidIncrement() > 0) { // Quick bid

                // The caller's finish runs first, which ends its submission or collapses its
                // button. A new submission is then started to cover the network request until
                // onSuccess or errorListener ends it.
                finish.run();
                startSubmission();

                AuctionResponseRunnable onSuccess = new AuctionResponseRunnable() {
                    @Override
                    public void run() {
                        endSubmission();

                        // When the auction has max bids, the outcome is shown in a dialog. Either
                        // button logs its choice and clears submitted, and the primary button also
                        // opens bid entry without a finish callback. Without max bids, only a
                        // non-empty message is shown as a snack.
                        if (AuctionHelper.getInstance().getAuction().hasMaxBids()) {
                            BidDialog dialog = new BidDialog(getActivity());
                            dialog.setTitle(getMessageTitle());
                            dialog.setMessage(getModalMessage());
                            dialog.setOnCancelListener(dialog1 -> {
                                mListener.showWatchlistTooltip();
                            });
                            dialog.setPrimaryButton(getActionText(), view -> {
                                QAnalytics.track(new Event.AcceptedMaxBidModal(
                                        AuctionHelper.getInstance().getBidderId(),
                                        item.getId()
                                ));
                                goToBidEntry(item, null);
                                dialog.dismiss();
                                submitted = false;
                            });
                            dialog.setSecondaryButton(getNeutralText(), view -> {
                                QAnalytics.track(new Event.RejectedMaxBidModal(
                                        AuctionHelper.getInstance().getBidderId(),
                                        item.getId()
                                ));
                                mListener.showWatchlistTooltip();
                                dialog.dismiss();
                                submitted = false;
                            });
                            dialog.setFaqClicked(view -> showHelpDialog());
                            dialog.show();
                        } else {
                            if (!getMessage().isEmpty()) {
                                snack(getMessage());
                            }
                        }
                    }
                };

                AuctionHelper.getInstance().placeBid(getActivity().getApplicationContext(), bidAmt, item, onSuccess, errorListener);
            } else {
                goToBidEntry(item, finish);
            }
        } else if (item.getCategoryType() == 2) {
            // The dialog opens first, and the purchase itself is submitted later from
            // onSelectionDialogSubmit. finish runs right after the dialog is shown.
            showBuyDialog(item);
            finish.run();
        } else if (item.getCategoryType() == 3) {
            // A positive display cost is donated directly, with the same finish-then-start order
            // as a quick bid. With no positive cost, bid entry opens, where an amount can be
            // entered.
            if (item.getDisplayCost() > 0) {

                finish.run();
                startSubmission();

                AuctionResponseRunnable onSuccess = new AuctionResponseRunnable() {
                    @Override
                    public void run() {
                        endSubmission();
                        // When the host wants a tooltip, it is shown in place of the success
                        // message.
                        if (mListener.showTooltip()) {
                            mListener.showWatchlistTooltip();
                        } else if (getMessage().length() > 0) {
                            mListener.onPurchaseSuccessful(getMessage());
                        }
                    }
                };

                AuctionHelper.getInstance().donateToItem(getActivity().getApplicationContext(), item.getDisplayCost(), item, onSuccess, errorListener);
            } else {
                goToBidEntry(item, finish);
            }
        }

    }

    /**
     * With an attribute, the options that still have stock become parallel lists of names and
     * quantities. For example, A(3), B(0) and C(1) give [A, C] and [3, 1]. Null options, no
     * options, or no option with stock leave without any dialog. Without an attribute, the dialog
     * offers the item's overall purchasable quantity.
     */
    private void showBuyDialog(AuctionItem item) {
        OptionSelectionDialog dialog;

        if (item.getAttribute() != null) { // Inventory
            if (item.getAttribute() == null || item.getAttribute().getOptions() == null) {
                return;
            }
            // Converts to inventory array
            int count = item.getAttribute().getOptions().size();
            if (count > 0) {
                List<InventoryItem> inventoryItems = item.getAttribute().getOptions();

                ArrayList<String> names = new ArrayList<>();
                ArrayList<Integer> quantities = new ArrayList<>();

                int purchaseQtyAvail;
                InventoryItem inventoryItem;
                for (int i = 0; i < count; i++) {
                    inventoryItem = inventoryItems.get(i);
                    purchaseQtyAvail = item.getPurchaseQtyAvail(inventoryItem);
                    if (purchaseQtyAvail > 0) {
                        names.add(inventoryItem.getName());
                        quantities.add(purchaseQtyAvail);
                    }
                }

                if (names.size() > 0) {
                    // Convert to static array
                    String[] staticNames = names.toArray(new String[names.size()]);
                    Integer[] staticQuantities = quantities.toArray(new Integer[quantities.size()]);

                    dialog = new OptionSelectionDialog(getActivity(), staticNames, staticQuantities);
                    dialog.setAttributeText("Please select an option");
                } else {
                    return;
                }
            } else {
                return;
            }
        } else { // Just quantity
            dialog = new OptionSelectionDialog(getActivity(), item.getPurchaseQtyAvail());
            dialog.setQtyText("Please choose a quantity");
        }
        // Setting the item and this listener lets onSelectionDialogSubmit read the item back from
        // the dialog.
        dialog.setItem(item);
        dialog.setListener(this);
        dialog.setTitle(item.getName());
        dialog.setMessage("");
        dialog.show();
    }

    @Override
    public void onFavoriteClick(final AuctionItemViewHolder itemVH) {
        if (!submitted && actionsEnabled) {
            startSubmission();
            AuctionItem item = itemVH.getAuctionItem();
            final String action;
            final boolean isFollowing = item.isFollowing();

            if (isFollowing) {
                action = "unwatch";
            } else {
                action = "watch";
            }

            final boolean futureFollowing = !isFollowing;

            Runnable onSuccess = () -> {
                itemVH.watchItem(futureFollowing);

                if (isFavView) {
                    AuctionHelper.getInstance().filter();
                }

                endSubmission();

                if (futureFollowing) {
                    mListener.animateFavorite(itemVH.anim_heart);
                }
            };

            Runnable onError = () -> {
                endSubmission();
                reportError("An error has occurred while attempting to " + action + " this item. Please try again.");
            };

            AuctionHelper.getInstance().watchItem(
                    getContext(),
                    futureFollowing,
                    item.getId(),
                    onSuccess,
                    onError,
                    getDefaultNoInternetErrorListener()
            );
        }
    }

    @Override
    public void onItemClick(View itemView, AuctionItem item) {
        // The keyboard closes on every tap, even when the tap is then ignored because a submission
        // is pending.
        hideSoftKeyboard();
        searchInput.clearFocus();

        if (!submitted && actionsEnabled) {

            // Set directly, without startSubmission. onResume calls endSubmission when the
            // fragment comes back.
            submitted = true;

            Intent intent = new Intent(getActivity(), AuctionItemActivity.class);
            intent.putExtra("itemId", item.getId());

            View transitionView = null;
            // In grid mode, a visible image wrapper is used as a shared-element transition and
            // flagged with hasViewStart. Otherwise the item screen slides in from the right.
            if (isGridViewOn()) {
                transitionView = itemView.findViewById(R.id.item_image_wrapper);
            }

            if (transitionView != null && transitionView.getVisibility() == View.VISIBLE) {
                String transition = getString(R.string.transition_string);
                intent.putExtra("hasViewStart", true);

                ((BaseActivity) getActivity()).animateIntent(intent, transitionView, transition, 1029);
            } else {
                ((BaseActivity) getActivity()).startActivityWithAnimation(intent, R.anim.slide_in_from_right, R.anim.slide_out_left, 1029);
            }
        }
    }

    @Override
    public void allowParentActions(boolean allow_actions) {
        actionsEnabled = allow_actions;
        if (!allow_actions) {
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public boolean actionsEnabled() {
        return actionsEnabled;
    }

    public void setActionsEnabled(boolean enable) {
        actionsEnabled = enable;
    }

    @Override
    public boolean isEmissionPaused() {
        return !respondToEmissions;
    }

    @Override
    public void onSelectionDialogCancel(OptionSelectionDialog dialog) {
        dialog.dismiss();
    }

    /**
     * The dialog closes before anything else. A quantity of 0 only ends the submission. Items with
     * an attribute are bought using the chosen option's id, and others by quantity alone.
     */
    @Override
    public void onSelectionDialogSubmit(OptionSelectionDialog dialog) {
        dialog.dismiss();

        if (!submitted) {
            startSubmission();
            final AuctionItem item = dialog.getItem();

            AuctionResponseRunnable onSuccess = new AuctionResponseRunnable() {
                @Override
                public void run() {
                    endSubmission();

                    // An empty success message triggers neither the tooltip nor the success
                    // notice.
                    if (getMessage().length() > 0) {

                        if (mListener.showTooltip()) {
                            mListener.showWatchlistTooltip();
                        } else {
                            mListener.onPurchaseSuccessful(getMessage());
                        }
                    }
                }
            };

            ErrorRunnable error = new ErrorRunnable((BaseActivity) getActivity()) {
                @Override
                public void run() {
                    if (getMessage() != null && getActivity() != null) {
                        ((BaseActivity) getActivity()).reportError("Whoops!", getMessage());
                    }
                    endSubmission();
                }
            };

            int qty = dialog.getQtyChosen();
            if (qty > 0) {
                if (item.getAttribute() != null) {
                    String inventoryId = dialog.getOptionChosen();
                    AuctionHelper.getInstance().buyItem(getActivity().getApplicationContext(), inventoryId, qty, item, onSuccess, error);
                } else {
                    AuctionHelper.getInstance().buyItem(getActivity().getApplicationContext(), qty, item, onSuccess, error);
                }
            } else {
                endSubmission();
            }
        }
    }

    /**
     * The activity, not this fragment, starts the screen for a result, so the result goes to the
     * activity. finish is optional; the max-bid dialog passes null.
     */
    private void goToBidEntry(AuctionItem item, Runnable finish) {
        Intent intent = new Intent(getActivity(), AuctionBidActivity.class);
        intent.putExtra("itemId", item.getId());
        getActivity().startActivityForResult(intent, 1029);
        if (finish != null) finish.run();
    }

    private void showHelpDialog() {
    }

    /**
     * Shows one alert for each ending-soon category that AuctionHelper still allows, and records
     * each shown alert so it can be checked against later.
     */
    private void showCategoryEndingAlerts() {
        for (ItemCategory endingCategory : AuctionHelper.getInstance().getEndingSoonCategoriesForAlert()) {
            if (AuctionHelper.getInstance().canEndingAlertBeShown(endingCategory.getId(), getContext())) {
                this.showCategoryEndingAlert(endingCategory);
            }
        }
    }

    private void showCategoryEndingAlert(ItemCategory category) {
        this.reportError(
                getString(R.string.format_category_ending_alert_title, category.getName()),
                getString(R.string.format_category_ending_alert_message, category.getName())
        );
        AuctionHelper.getInstance().setEndingAlertShown(category.getId(), getContext());
    }

    @Override
    public void setUIBlocker(View object) {
        UIBlocker = object;
    }

    @Override
    public View getUIBlocker() {
        return null;
    }

    /**
     * Clears the UI block and rebinds every row, so items opened by a swipe button go back to
     * their normal state.
     */
    @Override
    public void closeItems() {
        resetUIBlocker();

        if (mItemAdapter != null) {
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always re-enables actions. The stored blocker is reset and released only when it is a
     * SwipeButton.
     */
    public void resetUIBlocker() {
        actionsEnabled = true;
        if (UIBlocker != null && UIBlocker instanceof SwipeButton) {
            ((SwipeButton) UIBlocker).resetButton();
            UIBlocker = null;
        }
    }

    /**
     * Callbacks the host activity provides; onAttach throws when the context does not implement
     * them. showTooltip decides whether the watchlist tooltip replaces the purchase success
     * message.
     */
    public interface OnFragmentInteractionListener {
        void onFavTabSelected(int position);

        void animateFavorite(View view);

        boolean showTooltip();

        void showWatchlistTooltip();

        void onPurchaseSuccessful(String message);

        void goToCheckout();
    }
}
