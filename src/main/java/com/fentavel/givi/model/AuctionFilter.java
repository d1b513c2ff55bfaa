/*
 * Holds the user's item filter settings and decides item by item whether an item is shown;
 * Auction.filterItems hides every item for which test returns false. test rejects items that have
 * not started. When showFavOnly is set, it applies one "my items" mode. Otherwise it rejects
 * private items, checks the category, and runs testFilters over search, type, price, tags, reserve
 * and no-bids. The four mode setters each clear the other three modes.
 */
package com.fentavel.givi.model;

import com.fentavel.androidcore.model.category.AuctionCategoryType;
import com.fentavel.androidcore.model.refine_options.FilterItemKt;
import com.fentavel.androidcore.model.refine_options.FilterResponse;
import com.fentavel.androidcore.model.refine_options.ReserveState;
import com.fentavel.androidcore.model.refine_options.SortByMenuItem;
import com.fentavel.givi.func.AuctionFilterBridge;

import java.util.Set;

public class AuctionFilter {

    /**
     * null or empty means every category type passes.
     */
    private Set<AuctionCategoryType> typeFilter;
    /**
     * 0 turns the category check off.
     */
    private long categoryFilter = 0;
    /**
     * Empty turns search off. Matching is done against the lowercased item name.
     */
    private String searchText = "";
    private FilterResponse.MultiMenuResponse tags;
    /**
     * Only stored here. test does not use it, and clearFilters leaves it unchanged.
     */
    private SortByMenuItem sort = AuctionFilterBridge.getDefaultSort();
    private FilterResponse.RangeResponse priceRange = null;
    private ReserveState reserve = null;
    private boolean noBids = false;

    /**
     * showFavOnly is mutually exclusive with the rest of the
     * {@link AuctionFilter} and is checked for first in test()
     */
    private boolean showFavOnly = false,
            showWatching = false,
            showBidding = false,
            showPurchased = false,
            showWinning = false;

    /**
     * Returns true if only the items in the Auction Only filter should be shown
     */
    public boolean hasAuctionOnlyFilter(){
        // Both the reserve filter and the no-bids filter pass only AUCTION-type items in
        // testFilters.
        return reserve != null || noBids;
    }

    public Set<AuctionCategoryType> getTypeFilter() {
        return typeFilter;
    }

    public void setTypeFilter(Set<AuctionCategoryType> typeFilter) {
        this.typeFilter = typeFilter;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public boolean getShowFavOnly() {
        return showFavOnly;
    }

    public void setShowFavOnly(boolean showFavOnly) {
        this.showFavOnly = showFavOnly;
    }

    public boolean getShowWatching() {
        return showWatching;
    }

    /**
     * showWinning is not part of this check.
     */
    public boolean hasNoFavFilters() {
        return !showWatching && !showBidding && !showPurchased;
    }

    public void setCategoryFilter(long itemCategoryId ){
        this.categoryFilter = itemCategoryId;
    }

    public long getCategoryFilter(){
        return this.categoryFilter;
    }

    /**
     * Setting any mode clears the other three, whether the new value is true or false.
     */
    public void setShowWatching(boolean showWatching) {
        this.showWatching = showWatching;
        this.showBidding = false;
        this.showWinning = false;
        this.showPurchased = false;
    }

    public boolean getShowBidding(){
        return showBidding;
    }

    public void setShowWinning(boolean showWinning) {
        this.showWinning = showWinning;
        this.showBidding = false;
        this.showWatching = false;
        this.showPurchased = false;
    }

    public void setShowBidding(boolean showBidding) {
        this.showBidding = showBidding;
        this.showWinning = false;
        this.showWatching = false;
        this.showPurchased = false;
    }

    public boolean getShowPurchased() {
        return showPurchased;
    }

    /**
     * True only when showFavOnly and showPurchased are both set.
     */
    public boolean getShowPurchasedOnly() {
        return this.showFavOnly && this.showPurchased;
    }

    public void setShowPurchased(boolean showPurchased) {
        this.showPurchased = showPurchased;
        this.showBidding = false;
        this.showWinning = false;
        this.showWatching = false;
    }

    /**
     * Resets every filter and mode to its off value but keeps the sort.
     */
    public void clearFilters(){
        typeFilter      = null;
        categoryFilter  = 0;
        noBids          = false;
        tags            = null;
        priceRange      = null;
        reserve         = null;
        searchText      = "";
        showFavOnly     = false;
        showWatching    = false;
        showBidding     = false;
        showWinning     = false;
        showPurchased   = false;
    }

    /**
     * Checks run in order and the first failure returns false. Price bounds are inclusive and
     * either bound may be missing: from 10 with no upper bound rejects a cost of 5 and accepts 10.
     */
    public boolean testFilters( AuctionItem item ){
        if( !searchFilter( item ) )
            return false;

        if (typeFilter != null && typeFilter.size() > 0) {
            if (!typeFilter.contains(AuctionCategoryType.Companion.from(item.getCategoryType()))) return false;
        }
        if (priceRange != null) {
            Double from = priceRange.getFrom();
            Double to = priceRange.getTo();
            double cost = item.getCost();

            if(from != null) {
                if(to != null) {
                    if(cost < from || cost > to) return false;
                } else {
                    if(cost < from) return false;
                }
            } else if(to != null) {
                if(cost > to) return false;
            }
        }
        // When tags are set, an item fails if containsAnyStrings reports no match against its
        // tags.
        if (tags != null && !FilterItemKt.containsAnyStrings(tags, item.getTags()) ) {
            return false;
        }
        // A reserve filter rejects every non-auction item. HAS_RESERVE then needs a non-zero
        // reserve, and NO_RESERVE needs a reserve of 0 or less.
        if( reserve != null ){
            if( item.getCategoryType() != AuctionCategoryType.AUCTION.getValue() ){
                return false;
            }
            if( reserve == ReserveState.HAS_RESERVE && item.getReserve() == 0 ){
                return false;
            }
            if( reserve == ReserveState.NO_RESERVE && item.getReserve() > 0 ){
                return false;
            }
        }
        // Returns directly, so this is the last check. It passes only auction items with no bids.
        if( noBids ){
            return item.getBidCount() <= 0 && item.getCategoryType() == AuctionCategoryType.AUCTION.getValue();
        }

        return true;
    }

    /**
     * Text that parses as a positive number also matches the item number. For example, "42" passes
     * item number 42 or any name containing "42". Text that fails to parse leaves productId at 0,
     * which turns the number match off.
     */
    private boolean searchFilter( AuctionItem item ){
        // SEARCH
        if( searchText.length() > 0 ) {
            long productId = 0;
            try {
                productId = Long.parseLong(searchText);
            } catch (Throwable t) {
            }
            return (productId > 0 && item.getNumber() == productId)
                    || item.getName().toLowerCase().contains( searchText );
        } else {
            return true;
        }
    }

    /**
     * In favourites mode the category and other filters are ignored. Watching excludes private
     * items, and bidding accepts only type-1 items. If none of the four modes is set, every
     * started item passes, private ones included.
     */
    public boolean test( AuctionItem item ){
        if( !item.hasStarted() ) return false;

        if( this.showFavOnly ){
            if( this.showWatching ){
                return item.isFollowing() && !item.isPrivate();
            } else if( this.showBidding ){
                if( item.getCategoryType() != 1 ) return false;
                return item.userHasBid();
            } else if( this.showWinning ){
                return item.userIsWinning();
            } else if( this.showPurchased ){
                return item.userPurchased();
            }
        } else {
            if( item.isPrivate() ){
                return false;
            }
            // First check category
            if( categoryFilter > 0 ){
                if( item.getCategory() != categoryFilter ){
                    return false;
                }
            }

            return testFilters( item );
        }

        return true;
    }


    public FilterResponse.RangeResponse getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(FilterResponse.RangeResponse priceRange) {
        this.priceRange = priceRange;
    }

    public ReserveState getReserve() {
        return reserve;
    }

    public void setReserve(ReserveState reserve) {
        this.reserve = reserve;
    }

    public boolean isNoBids() {
        return noBids;
    }

    public void setNoBids(boolean noBids) {
        this.noBids = noBids;
    }

    public SortByMenuItem getSort() {
        return sort;
    }

    public void setSort(SortByMenuItem sort) {
        this.sort = sort;
    }

    public void setDefaultSort(){
        this.sort = AuctionFilterBridge.getDefaultSort();
    }

    public void setTags(FilterResponse.MultiMenuResponse tags) {
        this.tags = tags;
    }

    public FilterResponse.MultiMenuResponse getTags() {
        return this.tags;
    }

    public int getTagCount() {
        if (tags == null) return 0;
        return tags.getChoices().size();
    }
}
