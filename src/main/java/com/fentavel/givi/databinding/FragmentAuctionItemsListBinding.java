/*
 * Wraps the inflated auction items list layout in an object whose final fields hold direct
 * references to its views, so callers reach them without repeated lookups. The inflate overloads
 * build the view tree and pass its root to bind. bind looks up seventeen children by id in a fixed
 * order and then either constructs the object or throws, naming the first id it could not find.
 * The root must be a CoordinatorLayout; it is exposed through getRoot and also through
 * headerWrapper.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.CategoryNotStartedCard;
import com.fentavel.givi.view_widget.CustomTabLayout;
import com.fentavel.givi.view_widget.EmptyCard;
import com.fentavel.givi.view_widget.FilterButton;

public final class FragmentAuctionItemsListBinding implements ViewBinding {
    /**
     * Root of the bound tree. It is kept private, returned by getRoot, and is the same object as
     * headerWrapper.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final RecyclerView auctionItemList;

    @NonNull
    public final CategoryNotStartedCard categoryEmptyCard;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final EmptyCard emptyCard;

    @NonNull
    public final CustomTabLayout favTabs;

    @NonNull
    public final FilterButton filterButton;

    @NonNull
    public final ConstraintLayout grandTotal;

    @NonNull
    public final TextView grandTotalAmount;

    @NonNull
    public final TextView grandTotalText;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final AppBarLayout headerBar;

    /**
     * Not looked up by id: bind assigns the root view itself here, so this is always the object
     * getRoot returns.
     */
    @NonNull
    public final CoordinatorLayout headerWrapper;

    @NonNull
    public final MaterialButton purchaseBanner;

    @NonNull
    public final ImageButton qrScanButton;

    @NonNull
    public final SearchView searchInput;

    @NonNull
    public final SwipeRefreshLayout swiperefresh;

    @NonNull
    public final RecyclerView tabList;

    @NonNull
    public final View tabShadow;

    /**
     * Private, so bind is the only way to get an instance, and bind calls this only after every
     * lookup succeeded; the references are stored without further checks.
     */
    private FragmentAuctionItemsListBinding(@NonNull CoordinatorLayout rootView,
            @NonNull RecyclerView auctionItemList, @NonNull CategoryNotStartedCard categoryEmptyCard,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull EmptyCard emptyCard,
            @NonNull CustomTabLayout favTabs, @NonNull FilterButton filterButton,
            @NonNull ConstraintLayout grandTotal, @NonNull TextView grandTotalAmount,
            @NonNull TextView grandTotalText, @NonNull LinearLayout header, @NonNull AppBarLayout headerBar,
            @NonNull CoordinatorLayout headerWrapper, @NonNull MaterialButton purchaseBanner,
            @NonNull ImageButton qrScanButton, @NonNull SearchView searchInput,
            @NonNull SwipeRefreshLayout swiperefresh, @NonNull RecyclerView tabList, @NonNull View tabShadow) {
        this.rootView = rootView;
        this.auctionItemList = auctionItemList;
        this.categoryEmptyCard = categoryEmptyCard;
        this.collapsingToolbar = collapsingToolbar;
        this.emptyCard = emptyCard;
        this.favTabs = favTabs;
        this.filterButton = filterButton;
        this.grandTotal = grandTotal;
        this.grandTotalAmount = grandTotalAmount;
        this.grandTotalText = grandTotalText;
        this.header = header;
        this.headerBar = headerBar;
        this.headerWrapper = headerWrapper;
        this.purchaseBanner = purchaseBanner;
        this.qrScanButton = qrScanButton;
        this.searchInput = searchInput;
        this.swiperefresh = swiperefresh;
        this.tabList = tabList;
        this.tabShadow = tabShadow;
    }

    /**
     * The CoordinatorLayout return type lets callers use the root without a cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * container and the caller must add it to a hierarchy.
     */
    @NonNull
    public static FragmentAuctionItemsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuctionItemsListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the value returned is the inflated root rather than parent;
        // parent only supplies layout params for it.
        View root = inflater.inflate(R.layout.fragment_auction_items_list, parent, false);
        // Attaching is done here instead of by the inflater; attachToParent true with a null
        // parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on any tree carrying these ids. A missing child ends in NullPointerException; a root
     * or found view of another class ends in ClassCastException.
     */
    @NonNull
    public static FragmentAuctionItemsListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A null lookup breaks out of this labeled block, skipping the constructor, and falls
        // through to the throw below with id still holding the failing id. Lookups stop at the
        // first miss, so only one id is reported. Example: if fav_tabs is missing, the first four
        // lookups pass, id becomes R.id.fav_tabs, and the remaining twelve are never tried.
        missingId: {
            id = R.id.auction_item_list;
            // findChildViewById returns null when no view below rootView has the id. The result is
            // cast to the declared type at assignment, so a view of another class under this id
            // throws ClassCastException here.
            RecyclerView auctionItemList = ViewBindings.findChildViewById(rootView, id);
            if (auctionItemList == null) {
                break missingId;
            }

            id = R.id.categoryEmptyCard;
            CategoryNotStartedCard categoryEmptyCard = ViewBindings.findChildViewById(rootView, id);
            if (categoryEmptyCard == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.empty_card;
            EmptyCard emptyCard = ViewBindings.findChildViewById(rootView, id);
            if (emptyCard == null) {
                break missingId;
            }

            id = R.id.fav_tabs;
            CustomTabLayout favTabs = ViewBindings.findChildViewById(rootView, id);
            if (favTabs == null) {
                break missingId;
            }

            id = R.id.filterButton;
            FilterButton filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.grand_total;
            ConstraintLayout grandTotal = ViewBindings.findChildViewById(rootView, id);
            if (grandTotal == null) {
                break missingId;
            }

            id = R.id.grand_total_amount;
            TextView grandTotalAmount = ViewBindings.findChildViewById(rootView, id);
            if (grandTotalAmount == null) {
                break missingId;
            }

            id = R.id.grand_total_text;
            TextView grandTotalText = ViewBindings.findChildViewById(rootView, id);
            if (grandTotalText == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.header_bar;
            AppBarLayout headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root that is not a CoordinatorLayout
            // throws ClassCastException here, after the first eleven lookups have passed.
            CoordinatorLayout headerWrapper = (CoordinatorLayout) rootView;

            id = R.id.purchaseBanner;
            MaterialButton purchaseBanner = ViewBindings.findChildViewById(rootView, id);
            if (purchaseBanner == null) {
                break missingId;
            }

            id = R.id.qrScanButton;
            ImageButton qrScanButton = ViewBindings.findChildViewById(rootView, id);
            if (qrScanButton == null) {
                break missingId;
            }

            id = R.id.search_input;
            SearchView searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.swiperefresh;
            SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
            if (swiperefresh == null) {
                break missingId;
            }

            id = R.id.tabList;
            RecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
            if (tabList == null) {
                break missingId;
            }

            id = R.id.tab_shadow;
            View tabShadow = ViewBindings.findChildViewById(rootView, id);
            if (tabShadow == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups returned non-null, so no field of the new
            // object is null.
            return new FragmentAuctionItemsListBinding((CoordinatorLayout) rootView, auctionItemList,
                    categoryEmptyCard, collapsingToolbar, emptyCard, favTabs, filterButton, grandTotal,
                    grandTotalAmount, grandTotalText, header, headerBar, headerWrapper, purchaseBanner,
                    qrScanButton, searchInput, swiperefresh, tabList, tabShadow);
        }
        // Turns the numeric id into its resource name, e.g. com.fentavel.givi:id/tab_shadow, so the
        // message names the view as it appears in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never holds a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
