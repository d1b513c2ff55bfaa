/*
 * Parses an auction event's JSON on top of the inherited event data, keeps categories and items in
 * id-keyed sparse arrays, and merges each refresh into the objects it already holds. Parsing and
 * the setters raise change flags: wasUpdated (inherited) and itemsNeedRefresh. onNext reads those
 * flags to decide what to publish: the visible items go to one Rx subject and the auction itself
 * goes to another. It then always runs updateRelays, which posts LiveData lists and feeds the data
 * bridge. readAuction ends by calling onNext. filterItems sets the hidden flags that
 * getFilteredItems later reads. The total and checkout queries walk the items by numeric category
 * type.
 */
package com.fentavel.givi.model;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fentavel.androidcore.func.extensions.CollectionKt;
import com.fentavel.androidcore.func.extensions.JsonKt;
import com.fentavel.androidcore.model.category.AuctionCategory;
import com.fentavel.givi.auction.auctionMain.bridge.AuctionDataBridge;
import com.fentavel.givi.auction.auctionMain.bridge.AuctionDataBridgeKt;
import com.fentavel.givi.singleton.AuctionHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains all the data about an event
 */
public class Auction extends Event {
    /**
     * Final and shared with callers through getDataBridge. Every updateRelays call pushes
     * categories, cleaned items, tags, gift assist and the inherited checkout text into it.
     */
    private final AuctionDataBridge bridge = new AuctionDataBridge();

    public AuctionDataBridge getDataBridge() {
        return bridge;
    }

    private long eventId;

    /**
     * Keyed by category id. readAuction looks entries up here and updates them in place, so a
     * category object keeps its identity across refreshes.
     */
    private LongSparseArray<ItemCategory> categories = new LongSparseArray<>();

    /**
     * Keyed by product id. readAuction removes an entry when the product arrives with a status
     * other than 1.
     */
    private LongSparseArray<AuctionItem> items = new LongSparseArray<>();

    private ArrayList<String> tags = new ArrayList<>();

    /**
     * Raised by a status change, by addItem, by an item removal and by incoming purchases. onNext
     * clears it once it has published the filtered item list.
     */
    private boolean itemsNeedRefresh = false;
    /**
     * Makes sure the forced refresh on ending happens once. readAuction clears it again when the
     * inherited endDateUpdated flag is set.
     */
    private boolean checkoutFlagTripped = false;

    private int auctionStatus = 0;
    private int feeCoverageType = 0;
    private double feeCoverageFlat;
    private double feeCoveragePercent;
    private String feeCoverageText;

    private boolean allowCompanyRegistrations;

    /**
     * Receives every item, hidden ones included, unlike auctionItemRelay, which gets only the
     * filtered list. postValue lets updateRelays run off the main thread.
     */
    private final MutableLiveData<List<AuctionItem>> countItemsLiveData = new MutableLiveData<>();
    public final LiveData<List<AuctionItem>> countItems = this.countItemsLiveData;

    // RELAYS IN LIVEDATA FORM
    // UPDATED WHEN ONNEXT() IS CALLED

    private final MutableLiveData<List<ItemCategory>> categoriesLiveData = new MutableLiveData<>();
    public final LiveData<List<ItemCategory>> compatCategories = this.categoriesLiveData;

    /**
     * Read with a default of 0 when the key is missing, so a missing key makes hasMaxBids return
     * true.
     */
    private int maxBidType = 0;

    /**
     * Holds the auction-wide fee coverage type
     */
    public int getFeeCoverageType() {
        return this.feeCoverageType;
    }

    /**
     * Holds the auction-wide fee coverage flat amount
     */
    public double getFeeCoverageFlat() {
        return this.feeCoverageFlat;
    }

    /**
     * Holds the auction-wide fee coverage percent amount
     */
    public double getFeeCoveragePercent() {
        return this.feeCoveragePercent;
    }

    /**
     * Holds the auction-wide fee coverage opt-in text
     */
    public String getFeeCoverageText() {
        return this.feeCoverageText;
    }

    public long getEventId() {
        return this.eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public int getAuctionStatus() {
        return this.auctionStatus;
    }

    public void setAuctionStatus(int auctionStatus) {
        // Only a real change raises both flags, so reading the same status again publishes
        // nothing.
        if( this.auctionStatus != auctionStatus ){
            this.wasUpdated   = true;
            this.itemsNeedRefresh = true;
            this.auctionStatus   = auctionStatus;
        }
    }

    public Auction(){}

    /**
     * A PublishSubject replays nothing, so an observer only sees emissions made after it
     * subscribes. Observers receive on the Android main thread.
     */
    private PublishSubject<List<AuctionItem>> auctionItemRelay = PublishSubject.create();
    public void subscribeAuctionItemObserver( Observer<List<AuctionItem>> observer ){
        this.auctionItemRelay.subscribeOn( Schedulers.io() )
                             .observeOn( AndroidSchedulers.mainThread() )
                             .subscribe( observer );
    }
    private PublishSubject<Auction> auctionRelay = PublishSubject.create();
    public void subscribeAuctionObserver( Observer<Auction> observer ){
        this.auctionRelay.subscribeOn( Schedulers.io() )
                         .observeOn( AndroidSchedulers.mainThread() )
                         .subscribe( observer );
    }

    /**
     * Forces a full refresh once, the first time the auction is seen as ended.
     */
    public void onNext(){
        // hasEnded is true once every category has ended. The first call that sees it true forces
        // both relays to emit even if nothing changed, and later calls go back to the flag-driven
        // path.
        if( hasEnded() && !checkoutFlagTripped ){
            this.checkoutFlagTripped = true;
            onNext( true );
        } else {
            onNext( false );
        }
    }

    /**
     * forceRefresh bypasses both flags. Each flag is cleared only after its emission. updateRelays
     * runs whether or not anything was emitted.
     */
    public void onNext( boolean forceRefresh ){
        if( itemsNeedRefresh || forceRefresh ){
            this.auctionItemRelay.onNext( getFilteredItems() );
            this.itemsNeedRefresh = false;
        }
        if( wasUpdated || forceRefresh ){
            this.auctionRelay.onNext( this );
            this.wasUpdated = false;
        }
        updateRelays();
    }

    /**
     * Pushes the current state unconditionally on every call. The bridge gets the items after
     * cleanItems has checked them against the categories, together with the core-category list
     * built just above.
     */
    private void updateRelays(){
        this.countItemsLiveData.postValue( CollectionKt.toList( this.items ) );
        this.categoriesLiveData.postValue( CollectionKt.toList( this.categories ) );

        List<AuctionCategory> coreCategories = AuctionDataBridgeKt.toCoreCategoryList( this.categories );
        this.bridge.updateCategories( coreCategories );
        this.bridge.updateItems( this.bridge.cleanItems( this.items, this.categories ), coreCategories );
        this.bridge.updateTags( this.tags );
        this.bridge.updateGiftAssist(AuctionDataBridgeKt.buildGiftAssist( this ));
        this.bridge.updateCheckoutMessage( this.checkoutText );
    }

    public void notifyRelays(){
        updateRelays();
    }

    /* ****************************
     * Categories
     * ****************************
     */
    public LongSparseArray<ItemCategory> getCategories() {
        return this.categories;
    }

    public void setCategories( LongSparseArray<ItemCategory> categories ) {
        this.categories = categories;
    }

    /**
     * put replaces any category already stored under the same id. A null array is replaced with a
     * fresh one first.
     */
    public void addCategory( ItemCategory category ){
        if( this.categories == null ){
            setCategories( new LongSparseArray<>() );
        }
        this.categories.put( category.getId(), category );
    }

    public boolean hasCategoryType( int categoryType ){
        if( this.categories.size() > 0 ){
            for( int i=0; i < this.categories.size(); i++ ){
                if( this.categories.valueAt(i).getType() == categoryType ){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null both when there are no categories and when the id is unknown. readAuction
     * relies on that null to create a new category.
     */
    public ItemCategory getItemCategory( long categoryId ){
        if( this.categories.size() > 0 ){
            return this.categories.get( categoryId );
        }

        return null;
    }

    /* ****************************
     * Items
     * ****************************
     */
    public ArrayList<AuctionItem> getFilteredItems(){
        ArrayList<AuctionItem> items = new ArrayList<>();
        if( this.items.size() > 0 ){
            for( int i=0; i < this.items.size(); i++ ){
                if( !this.items.valueAt(i).isHidden() ){
                    items.add( this.items.valueAt(i) );
                }
            }
        }

        return items;
    }

    public LongSparseArray<AuctionItem> getItems() {
        return this.items;
    }

    public void setItems( LongSparseArray<AuctionItem> items ) {
        this.items = items;
    }

    /**
     * Marks the items for republishing before storing. put replaces an item already stored under
     * the same id.
     */
    public void addItem( AuctionItem item ) {
        this.itemsNeedRefresh = true;
        if( this.items == null ) {
            setItems(new LongSparseArray<>());
        }
        this.items.put( item.getId(), item );
    }

    public AuctionItem getAuctionItem( long auctionItemId ){
        if( this.items.size() > 0 ){
            return this.items.get( auctionItemId );
        }

        return null;
    }

    /* ****************************
     * Tags
     * ****************************
     */
    public ArrayList<String> getTags() {
        return this.tags;
    }

    public void setTags( ArrayList<String> tags ) {
        this.tags = tags;
    }

    /**
     * Sorts the caller's list in place before the order-sensitive equals. For example, incoming
     * ["b","a"] becomes ["a","b"], matches a stored ["a","b"] and raises no update.
     */
    public void addTags( ArrayList<String> tags ) {
        Collections.sort( tags );
        if( !this.tags.equals( tags ) ){
            this.tags = tags;
            this.wasUpdated = true;
        }
    }

    /**
     * Attaches bespoke fields to tickets and then assigns fields to
     * either participants or tickets
     */
    private void attachFieldsToTickets(){
        for( int i=0; i < tickets.size(); i++ ){
            Ticket ticket = tickets.valueAt(i);
            ticket.getTicketWideFields().clear();
            ticket.getParticipantFields().clear();

            for( CustomField field : this.fields ){
                // map fields to a ticket if it's added to tickets, but is not an event-wide field
                if(  field.getTickets().size() <= 0 || field.isEventWide()
                  || !field.getTickets().contains( ticket.getId() )){
                    continue;
                }

                if( field.isTicketWide() ){
                    ticket.getTicketWideFields().add( field );
                } else {
                    ticket.getParticipantFields().add( field );
                }
            }
        }
    }

    /**
     * Returns false when readEvent fails or anything throws. Values applied before the failure
     * stay applied. wasUpdated is reset first so that only changes from this read trigger the
     * auction relay.
     */
    public boolean readAuction( JSONObject eventObj ){
        this.wasUpdated = false;
        try {
            if( !readEvent( eventObj ) ){
                return false;
            }

            if( eventObj.has( "eventId" ) )
                setEventId( eventObj.getLong( "eventId" ) );

            if( eventObj.has( "auctionStatus" ) )
                setAuctionStatus( eventObj.getInt("auctionStatus") );

            setAllowCompanyRegistrations( JsonKt.getSafeBooleanInt( eventObj, "allowCompanyRegistrations", false ) );

            if( eventObj.has( "tags" ) && eventObj.get("tags") instanceof JSONArray ){
                JSONArray jsonArray = eventObj.getJSONArray("tags");
                ArrayList<String> tags = new ArrayList<>();
                for( int i=0; i < jsonArray.length(); i++ ){
                    tags.add( jsonArray.getString(i) );
                }
                addTags( tags );
            }
            attachFieldsToTickets();

            if( eventObj.has( "categories" ) && eventObj.get("categories") instanceof JSONArray ){
                JSONArray jsonArray = eventObj.getJSONArray("categories");
                for( int i=0; i < jsonArray.length(); i++ ){
                    JSONObject catObj = jsonArray.getJSONObject(i);
                    boolean newCategory = false;
                    long categoryId = catObj.getLong("id");
                    ItemCategory category = getItemCategory( categoryId );
                    if( category == null ){
                        category = new ItemCategory();
                        newCategory = true;
                    }
                    // The timezone is applied to new and reused categories alike before they parse
                    // their JSON.
                    category.setTimezone(timezone);
                    category.readCategory( catObj );
                    if( newCategory )
                        addCategory(category);
                    // Folds the category's own change flag into the auction's and clears it, so
                    // each change is counted once.
                    if( category.hasUpdated() ){
                        this.wasUpdated = true;
                        category.setWasUpdated(false);
                    }
                }
            }

            if( eventObj.has( "products" ) && eventObj.get("products") instanceof JSONArray ){
                JSONArray jsonArray = eventObj.getJSONArray("products");
                for( int i=0; i < jsonArray.length(); i++ ){
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    boolean newItem = false;
                    long itemId = itemObj.getLong("id");
                    AuctionItem item = getAuctionItem( itemId );

                    // remove inactive items from the item list and move on to the next one
                    if( itemObj.has( "status" ) ){
                        if( itemObj.getInt("status") != 1 ){
                            if( item != null ){
                                item.setStatus( 0 );
                                item.onNext();
                                this.items.remove( item.getId() );
                                this.itemsNeedRefresh = true;
                            }

                            continue;
                        }
                    }

                    // Existing items are updated in place, and only new ones are added after
                    // parsing. Updating an existing item does not raise itemsNeedRefresh here.
                    if( item == null ){
                        item = new AuctionItem();
                        newItem = true;
                    }
                    item.setTimezone(timezone);
                    item.readAuctionItem(itemObj);
                    if( newItem )
                        addItem(item);
                }
            }
            // Runs after products so purchase entries can find their items by productId. Entries
            // for unknown products are skipped.
            if( eventObj.has( "myPurchases" ) && JsonKt.getSafeJsonArray( eventObj, "myPurchases" ).length() > 0 ){
                this.itemsNeedRefresh = true;
                updatePurchaseHistory( eventObj.getJSONArray("myPurchases") );
            }
            // org.json's isNull is also true when the key is absent, so a missing key skips the
            // donation update. Donations do not raise itemsNeedRefresh.
            if( !eventObj.isNull( "myDonations" ) ){
                updateDonationHistory( eventObj.getJSONArray("myDonations") );
            }

            // Each missing or null fee value falls back to 0. Any failure, such as a non-numeric
            // feeCoverage, resets all three values to 0 instead of failing the whole read.
            try {
                if( !eventObj.isNull( "feeCoverage" ) ){
                    this.feeCoverageType = eventObj.getInt( "feeCoverage" );
                } else {
                    this.feeCoverageType = 0;
                }
                if( !eventObj.isNull( "feeCoverageFlat" ) ){
                    this.feeCoverageFlat = eventObj.getDouble( "feeCoverageFlat" );
                } else {
                    this.feeCoverageFlat = 0;
                }
                if( !eventObj.isNull( "feeCoveragePercentage" ) ){
                    this.feeCoveragePercent = eventObj.getDouble( "feeCoveragePercentage" );
                } else {
                    this.feeCoveragePercent = 0;
                }
            } catch( Throwable t ){

                this.feeCoverageType = 0;
                this.feeCoverageFlat = 0;
                this.feeCoveragePercent = 0;
            }
            // The fallback opt-in text carries a %Fee% placeholder for the fee amount.
            if( !eventObj.isNull( "feeCoverageText" ) ){
                this.feeCoverageText = eventObj.getString( "feeCoverageText" );
            } else {
                this.feeCoverageText = "I'd like to help cover processing costs - add %Fee% to my transaction";
            }
            // When the end date has changed, checkoutFlagTripped is cleared so that reaching the
            // new end can force one more refresh.
            if( this.endDateUpdated ){
                this.checkoutFlagTripped = false;
                this.endDateUpdated = false;
            }
            this.maxBidType = JsonKt.getSafeInt(eventObj, "maxBidType", 0);
            // Called last so the relays publish the fully parsed state.
            onNext();

            return true;
        } catch( Throwable t ){
            return false;
        }
    }

    public boolean hasMaxBids(){
        return this.maxBidType == 0;
    }

    public boolean getAllowCompanyRegistrations() {
        return allowCompanyRegistrations;
    }

    public void setAllowCompanyRegistrations( boolean allowCompanyRegistrations ) {
        this.allowCompanyRegistrations = allowCompanyRegistrations;
    }

    /**
     * Updates only items that are already known. Unknown ids and JSON errors are ignored, and
     * nothing is published here.
     */
    public void updateProduct( JSONObject product ){
        try {
            long productId = product.getLong("id");
            AuctionItem currItem = getAuctionItem( productId );
            if( currItem != null ){
                currItem.readAuctionItem( product );
            }
        } catch(JSONException ex ) {
            // IGNORE
        }
    }

    /**
     * The item emits its own update, then the auction relays are refreshed. The relays are
     * refreshed even when the id is unknown.
     */
    public void watchProduct( boolean watch, long productId ){
        AuctionItem item = getAuctionItem( productId );
        if( item != null ){
            item.setFollowing( watch );
            item.onNext();
        }

        updateRelays();
    }

    /**
     * Sets the hidden flag on every item but publishes nothing and raises no flag. The change
     * shows the next time getFilteredItems runs, for example through onNext(true).
     */
    public void filterItems( AuctionFilter filter ){
        if( this.items.size() > 0 ){
            for( int i=0; i < this.items.size(); i++ ){
                AuctionItem item = this.items.valueAt(i);
                item.setHidden( !filter.test( item ) );
            }
        }
    }

    /**
     * A JSONException stops the loop at the failing entry. Entries before it stay applied.
     */
    public void updatePurchaseHistory( JSONArray myPurchases ){
        try {
            for( int i=0; i < myPurchases.length(); i++ ){
                JSONObject purchaseObj = myPurchases.getJSONObject(i);
                long productId = purchaseObj.getLong("productId");
                AuctionItem item = getAuctionItem( productId );
                if( item != null ){
                    item.addPurchaseHistory( purchaseObj );
                }
            }
        } catch( JSONException ex ){}
    }

    public void updateDonationHistory( JSONArray myDonations ){
        try {
            for( int i=0; i < myDonations.length(); i++ ){
                JSONObject donationObj = myDonations.getJSONObject(i);
                long productId = donationObj.getLong("productId");
                AuctionItem item = getAuctionItem( productId );
                if( item != null ){
                    item.addDonationHistory( donationObj );
                }
            }
        } catch( JSONException ex ){}
    }

    /**
     * Sums the current price of every category-type-1 item whose winning bidder equals the bid
     * number held by AuctionHelper. For example, winning items at 50 and 30 plus a lost item give
     * 80.
     */
    public double getBidTotal(){
        long bidder = AuctionHelper.getInstance().getBidNumber();
        double total = 0;
        for( int i=0; i < this.items.size(); i++ ){
            AuctionItem item = this.items.valueAt(i);
            if( item.getCategoryType() == 1 && item.getWinningBidder() == bidder ){
                total += item.getCurrentPrice();
            }
        }

        return total;
    }

    /**
     * Types 1 and 2 count recorded purchases and type 3 counts donations. It returns at the first
     * non-empty history it finds.
     */
    public boolean hasPendingItems(){
        AuctionHelper.getInstance().getBidNumber();
        for( int i=0; i < this.items.size(); i++ ){
            AuctionItem item = this.items.valueAt(i);
            if( item.getCategoryType() == 1 || item.getCategoryType() == 2){
                LongSparseArray<ItemPurchase> itemPurchases = item.getPurchaseHistory();
                if( itemPurchases != null && itemPurchases.size() > 0 ){
                    return true;
                }
            } else if( item.getCategoryType() == 3 ){
                LongSparseArray<ItemDonation> donations = item.getDonationHistory();
                if( donations != null && donations.size() > 0 ){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Adds every purchase total for types 1 and 2 and every donation amount for type 3, and
     * ignores all other types. For example, purchases of 25 and 15 plus a 10 donation give 50.
     */
    public double getAmountDue(){
        AuctionHelper.getInstance().getBidNumber();
        double amountDue = 0;
        for( int i=0; i < this.items.size(); i++ ){
            AuctionItem item = this.items.valueAt(i);
            if( item.getCategoryType() == 1 || item.getCategoryType() == 2){
                LongSparseArray<ItemPurchase> itemPurchases = item.getPurchaseHistory();
                if( itemPurchases != null && itemPurchases.size() > 0 ){
                    for( int j=0; j < itemPurchases.size(); j++ ){
                        ItemPurchase purchase = itemPurchases.valueAt(j);
                        amountDue += purchase.getTotal();
                    }
                }
            } else if( item.getCategoryType() == 3 ){
                LongSparseArray<ItemDonation> donations = item.getDonationHistory();
                if( donations != null && donations.size() > 0 ){
                    for( int j=0; j < donations.size(); j++ ){
                        ItemDonation donation = donations.valueAt(j);
                        amountDue += donation.getAmount();
                    }
                }
            }
        }

        return amountDue;
    }

    /**
     * Each item clears its own ticket-holder data, and then the relays are refreshed once.
     */
    public void clearTicketHolder(){
        for( int i=0; i < this.items.size(); i++ ){
            this.items.valueAt(i).clearTicketHolder();
        }

        updateRelays();
    }

    /**
     * Only category-type-1 items count. It returns true at the first one where the user is
     * winning.
     */
    public boolean bidderIsLeading(){
        for( int i=0; i < this.items.size(); i++ ){
            AuctionItem item = this.items.valueAt(i);
            if( item.getCategoryType() == 1 && item.userIsWinning() ){
                return true;
            }
        }

        return false;
    }

    /**
     * Delegates to each item and emits nothing at the auction level.
     */
    public void forceRefresh(){
        for( int i=0; i < this.items.size(); i++ ){
            this.items.valueAt(i).forceRefresh();
        }
    }

    @Override
    public boolean hasEnded(){
        boolean ended = true;
        for( int i=0; i < this.categories.size(); i++ ){
            ItemCategory category = this.categories.valueAt(i);
            if( category != null && !category.categoryEnded() ){
                ended = false;
                break;
            }
        }

        return ended;
    }

    /**
     * Only category-type-1 categories can open checkout. One open category is enough.
     */
    public boolean isCheckoutOpen(){
        for( int i=0; i < this.categories.size(); i++ ){
            ItemCategory category = this.categories.valueAt(i);
            if( category.getType() == 1 && category.isCheckoutOpen() ){
                return true;
            }
        }
        return false;
    }

}
