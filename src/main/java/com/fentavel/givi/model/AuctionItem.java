/*
 * Holds one auction listing. readAuctionItem fills it from server JSON through setters that set
 * wasUpdated only when a value changes, and then calls onNext. onNext pushes the item to observers
 * on the main thread and clears the flag. categoryType picks the behaviour: 2 is a purchase, 3 is
 * a gift, and other values are bids. The item also keeps bid, purchase and donation histories, and
 * derives from them the minimum bids, the quantity a bidder may still buy, the end or sold-out
 * message, and the swipe label. Set timezone before reading JSON so that nested bids and history
 * entries receive it.
 */
package com.fentavel.givi.model;

import androidx.collection.LongSparseArray;

import com.fentavel.androidcore.func.extensions.DoubleKt;
import com.fentavel.androidcore.func.extensions.JsonKt;
import com.fentavel.androidcore.interfaces.FuzzySearchable;
import com.fentavel.givi.R;
import com.fentavel.givi.singleton.AuctionHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AuctionItem implements FuzzySearchable {
    /**
     * Server id. setId stores it without marking the item updated, so a new id alone never
     * triggers a publish.
     */
    private long id = 0;
    private long number = 0;
    private String name = "";
    private String description = "";
    private String submittedBy = "";
    private double cost = 0d;
    private double currentPrice = 0d;
    private double maxBid = 0d;
    private double bidIncrement = 0d;
    private double reserve = 0d;
    /**
     * Bidder number and amount of the largest bid seen in any bidHistory read so far.
     * readAuctionItem only raises them and never resets them.
     */
    private int highBidNumber = 0;
    private double highestBid = 0d;
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    private long category = 0;
    private int categoryType = 0;
    /**
     * Following state, kept as a boxed Boolean. clearTicketHolder and forceRefresh reset it to
     * false.
     */
    private Boolean following = false;
    /**
     * Dirty flag set by change-tracking setters and history updates. onNext publishes the item and
     * clears it; readAuctionItem clears it before applying a payload, so only changes from that
     * payload count.
     */
    private Boolean wasUpdated = false;

    private int qty = 0;
    private int purchaseLimit = 0;
    private int qtySold = 0;
    private ArrayList<Bid> bidHistory = new ArrayList<>();
    /**
     * Purchase and donation entries keyed by their server id, so a repeated id replaces the
     * earlier entry instead of adding a duplicate.
     */
    private LongSparseArray<ItemPurchase> purchaseHistory = new LongSparseArray<>();
    private LongSparseArray<ItemDonation> donationHistory = new LongSparseArray<>();
    /**
     * winningBidder is the bidder number currently ahead. itemWinner is the declared winner, where
     * 0 means none.
     */
    private int winningBidder = 0;
    private int status = 1;
    private int itemWinner = 0;

    private String soldOutMessage = "";
    private String icon = "";
    private boolean unlimited = false;
    private boolean hasAttributes = false;
    private boolean hidden = false;
    /**
     * Cached sold-out result. soldOut() only ever sets it to true, and onNext resets it to false
     * so the next check is recomputed from fresh data.
     */
    private boolean soldOut = false;
    private boolean isPrivate = false;
    private ItemAttribute attribute;

    //Fund a Need
    private String itemValue = null;
    private double fundANeedGoal = 0d;
    private double raised = 0d;
    private double percComplete = 0d;
    private int watchers = 0;
    private String timezone;
    /**
     * Hot subject: observers get only the emissions made after they subscribe, not the item's
     * current state.
     */
    private PublishSubject<AuctionItem> auctionItemRelay = PublishSubject.create();

    public void subscribeAuctionItemObserver(Observer<AuctionItem> observer) {
        // Subscription work runs on the io scheduler and observer callbacks are delivered on the
        // Android main thread, so UI code can use the item directly.
        this.auctionItemRelay.subscribeOn(Schedulers.io())
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(observer);
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNumber() {
        return this.number;
    }

    public void setNumber(long number) {
        if (this.number != number) {
            this.wasUpdated = true;
            this.number = number;
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        if (!this.name.equals(name)) {
            this.wasUpdated = true;
            this.name = name;
        }
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        if (!this.description.equals(description)) {
            this.wasUpdated = true;
            // The stored description is trimmed, and the change check compares the raw argument
            // with that trimmed value.
            this.description = StringsKt.trim(description).toString();
        }
    }

    public String getSubmittedBy() {
        return this.submittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        this.submittedBy = submittedBy;
    }

    /**
     * @return true if there is a reserve set and is met, OR if there is no reserve, ie for auction
     * items
     */
    public boolean reserveMet() {
        // With no reserve (0), any non-negative price counts as met.
        return this.currentPrice >= this.reserve;
    }

    public double getDisplayCost() {
        // Bid items (type 1) show the current price once at least one real, non-max bid exists;
        // before that, and for other types, they show the base cost.
        if (categoryType == 1 && getBidCount() > 0) {
            return currentPrice;
        } else {
            return cost;
        }
    }

    public double getCost() {
        return this.cost;
    }

    public void setCost(double cost) {
        if (this.cost != cost) {
            this.wasUpdated = true;
            this.cost = cost;
        }
    }

    public double getCurrentPrice() {
        return this.currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        if (this.currentPrice != currentPrice) {
            this.wasUpdated = true;
            this.currentPrice = currentPrice;
        }
    }

    public double getMaxBid() {
        return this.maxBid;
    }

    public void setMaxBid(double maxBid) {
        if (this.maxBid != maxBid) {
            this.wasUpdated = true;
            this.maxBid = maxBid;
        }
    }

    public double getBidIncrement() {
        return this.bidIncrement;
    }

    public void setBidIncrement(double bidIncrement) {
        if (this.bidIncrement != bidIncrement) {
            this.wasUpdated = true;
            this.bidIncrement = bidIncrement;
        }
    }

    public double getReserve() {
        return this.reserve;
    }

    public void setReserve(double reserve) {
        if (this.reserve != reserve) {
            this.wasUpdated = true;
            this.reserve = reserve;
        }
    }

    public String getItemValue() {
        return this.itemValue;
    }

    public void setItemValue(String itemValue) {
        // A null stored value always counts as a change, even when the new value is also null.
        if (this.itemValue == null || !this.itemValue.equals(itemValue)) {
            this.itemValue = itemValue;
            this.wasUpdated = true;
        }
    }

    public double getFundANeedGoal() {
        return this.fundANeedGoal;
    }

    public void setFundANeedGoal(double fundANeedGoal) {
        this.fundANeedGoal = fundANeedGoal;
    }

    public double getRaised() {
        return this.raised;
    }

    public void setRaised(double raised) {
        if (this.raised != raised) {
            this.raised = raised;
            this.wasUpdated = true;
        }
    }

    public double getPercComplete() {
        return this.percComplete;
    }

    public void setPercComplete(double percComplete) {
        if (this.percComplete != percComplete) {
            this.percComplete = percComplete;
            this.wasUpdated = true;
        }
    }

    public boolean hasGoal() {
        return qty > 0 || fundANeedGoal > 0;
    }

    /**
     * With a quantity goal, returns the number of whole units the raised amount pays for: raised
     * 250 and cost 40 gives floor(6.25) = 6. Otherwise returns the raised amount itself.
     */
    public double getGoalValueMet() {
        if (qty > 0) {
            return Math.floor(raised / cost);
        } else {
            return raised;
        }
    }

    /**
     * Next acceptable bid. With real bids and a positive current price, it adds the increment (or
     * 1 when there is no increment) and caps the result at maxBid when one is set. For example,
     * price 50, increment 5 and maxBid 52 give 55, capped to 52. Without bids it falls back to
     * cost, then to the increment, then to 1.
     */
    public double getMinBidAllowed() {
        double bid;
        if (getBidCount() > 0 && currentPrice > 0d) {
            if (bidIncrement > 0) {
                bid = currentPrice + bidIncrement;
            } else {
                bid = currentPrice + 1d;
            }
            if (maxBid > 0d && bid > maxBid) {
                return maxBid;
            }
            return bid;
        } else if (cost > 0d) {
            return cost;
        } else if (bidIncrement > 0) {
            return bidIncrement;
        } else {
            return 1d;
        }
    }

    public double getMinBidAllowedForAttendee(int attendeeNumber) {
        double bid;
        // When this attendee is the one winning, the base is highestBid, the largest amount seen
        // in the history, so their next bid steps above their own top bid rather than above the
        // displayed current price.
        double yourBid = winningBidder == attendeeNumber ? highestBid : currentPrice;
        if (getBidCount() > 0 && yourBid > 0d) {
            if (bidIncrement > 0) {
                bid = yourBid + bidIncrement;
            } else {
                bid = yourBid + 1d;
            }
            if (maxBid > 0d && bid > maxBid) {
                return maxBid;
            }
            return bid;
        } else if (cost > 0d) {
            return cost;
        } else if (bidIncrement > 0) {
            return bidIncrement;
        } else {
            return 1d;
        }
    }

    public String getImageAt(int index) {
        // Returns an empty string for an index at or past the end instead of indexing the list.
        if (this.images.size() > 0 && index < this.images.size()) {
            return this.images.get(index);
        } else {
            return "";
        }
    }

    public ArrayList<String> getImages() {
        return this.images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void addImage(String image) {
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        // Duplicates are ignored, and wasUpdated is only set when a new image is actually
        // appended. Entries are never removed here.
        if (!this.images.contains(image)) {
            this.wasUpdated = true;
            this.images.add(image);
        }
    }

    public ArrayList<String> getTags() {
        return this.tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void addTag(String tag) {
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        if (!this.tags.contains(tag)) {
            this.wasUpdated = true;
            this.tags.add(tag);
        }
    }

    public long getCategory() {
        return this.category;
    }

    public void setCategory(long category) {
        if (this.category != category) {
            this.wasUpdated = true;
            this.category = category;
        }
    }

    /**
     * Label for the swipe action. Type 2 shows the purchase cost and type 3 shows the cost only if
     * it is positive. Every other type shows the next minimum bid, but only when a bid increment
     * is set.
     */
    public String getSwipeText() {
        String swipeText;
        switch (categoryType) {
            case 2:
                swipeText = "Purchase " + DoubleKt.printDollars(getCost(), true);
                break;
            case 3:
                if (getCost() > 0) {
                    swipeText = "Give " + DoubleKt.printDollars(getCost(), true);
                } else {
                    swipeText = "Give";
                }
                break;
            default:
                if (bidIncrement > 0) {
                    swipeText = "Bid " + DoubleKt.printDollars(getMinBidAllowed(), true);
                } else {
                    swipeText = "Bid";
                }
                break;
        }
        return swipeText;
    }

    public int getCategoryType() {
        return this.categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public Boolean isFollowing() {
        return this.following;
    }

    public void setFollowing(Boolean following) {
        if (following != this.following) {
            this.wasUpdated = true;
            this.following = following;
        }
    }

    public int getBidCount() {
        if (this.bidHistory != null) {
            // Entries flagged as max bids are excluded, so only real bids count. The same rule
            // drives getDisplayCost and the minimum-bid calculations.
            List<Bid> listOfRealBids = CollectionsKt.filter(this.bidHistory, bid -> !bid.isMaxBid());
            return listOfRealBids.size();
        } else {
            return 0;
        }
    }

    /**
     * Scans the whole history for the largest amount placed by winningBidder. The strict > keeps
     * the first of several equal amounts. Returns null if that bidder has no bid.
     */
    public Bid getWinningBid() {
        Bid winningBid = null;
        if (this.bidHistory != null) {
            double highestBid = 0.0;
            for (Bid bid : this.bidHistory) {
                if (bid.getBidder() == winningBidder && bid.getAmount() > highestBid) {
                    winningBid = bid;
                    highestBid = bid.getAmount();
                }
            }
        }
        return winningBid;
    }

    public ArrayList<Bid> getBidHistory() {
        if (this.bidHistory != null) {
            // Sorts the stored list in place, newest timestamp first, so callers get and keep the
            // same reordered list.
            Collections.sort(this.bidHistory, (b1, b2) -> {
                if (b1.getTimestamp() != null && b2.getTimestamp() != null) {
                    return b2.getTimestamp().compareTo(b1.getTimestamp());
                }
                return -1;
            });
        }
        return this.bidHistory;
    }

    public ArrayList<Bid> getActivityBidHistory() {
        if (this.bidHistory != null) {
            // Builds a new list without max-bid entries, newest first, for the activity feed,
            // leaving the stored history untouched.
            List<Bid> activityBidHistory = CollectionsKt.filter(this.bidHistory, bid -> !bid.isMaxBid());
            List<Bid> ret = CollectionsKt.sortedByDescending(activityBidHistory, Bid::getTimestamp);
            return (ArrayList<Bid>) CollectionsKt.toMutableList(ret);
        }
        return null;
    }

    public void setBidHistory(ArrayList<Bid> bidHistory) {
        this.bidHistory = bidHistory;
    }

    public LongSparseArray<ItemPurchase> getPurchaseHistory() {
        return this.purchaseHistory;
    }

    /**
     * Applies one purchase record from the server. Status 0 deletes the entry with that id, and
     * any other status creates or updates it. Any failure while reading the record is swallowed
     * and the history is left as it was. This method does not publish, so callers call onNext to
     * notify observers.
     */
    public void addPurchaseHistory(JSONObject data) {
        if (purchaseHistory == null) {
            purchaseHistory = new LongSparseArray<>();
        }

        try {
            long id = data.getLong("id");
            ItemPurchase purchaseData = purchaseHistory.get(id);

            int status = data.getInt("status");
            //Status 0 = Deleted
            if (status == 0) {
                if (purchaseData != null) {
                    purchaseHistory.remove(id);
                }
            } else {
                if (purchaseData == null) purchaseData = new ItemPurchase();
                // The timezone is passed on before readHistory so that the entry's timestamps are
                // read with the item's timezone.
                purchaseData.setTimezone(this.timezone);
                purchaseData.readHistory(data);

                purchaseHistory.put(id, purchaseData);
            }
            // The item is marked updated even when a deletion targets an id that was not present.
            this.wasUpdated = true;

        } catch (Throwable mjErr) { /* don't add */ }
    }

    public void setPurchaseHistory(LongSparseArray<ItemPurchase> purchaseHistory) {
        this.purchaseHistory = purchaseHistory;
    }

    public LongSparseArray<ItemDonation> getDonationHistory() {
        return donationHistory;
    }

    public void setDonationHistory(LongSparseArray<ItemDonation> donationHistory) {
        this.donationHistory = donationHistory;
    }

    /**
     * Same create, update or delete rules as addPurchaseHistory, applied to donation records.
     */
    public void addDonationHistory(JSONObject data) {
        if (donationHistory == null) {
            donationHistory = new LongSparseArray<>();
        }

        try {
            long id = data.getLong("id");
            ItemDonation donationData = donationHistory.get(id);

            int status = data.getInt("status");
            if (status == 0) {
                if (donationData != null) {
                    donationHistory.remove(id);
                }
            } else {
                if (donationData == null) donationData = new ItemDonation();
                donationData.setTimezone(this.timezone);
                donationData.readHistory(data);
                donationHistory.put(id, donationData);
            }
            this.wasUpdated = true;

        } catch (Throwable mjErr) { /* don't add */ }
    }

    public Bid getLastBid() {
        if (bidHistory.size() > 0) {
            // Sorts a copy by timestamp, newest first, and takes the head, so the stored order is
            // unchanged.
            return CollectionsKt.sortedByDescending(this.bidHistory, Bid::getTimestamp).get(0);
        }
        return null;
    }

    public int getQty() {
        return this.qty;
    }

    public void setQty(int qty) {
        if (this.qty != qty) {
            this.wasUpdated = true;
            this.qty = qty;
        }
    }

    public int getPurchaseLimit() {
        return this.purchaseLimit;
    }

    public void setPurchaseLimit(int limit) {
        if (this.purchaseLimit != limit) {
            this.wasUpdated = true;
            this.purchaseLimit = limit;
        }
    }

    public int getQtySold() {
        return this.qtySold;
    }

    public void setQtySold(int sold) {
        if (this.qtySold != sold) {
            this.wasUpdated = true;
            this.qtySold = sold;
        }
    }

    /**
     * For items with options, sold units are summed across options; otherwise the item-level
     * qtySold is used.
     */
    public int getTotalQuantitySold() {
        if (this.hasAttributes && this.attribute != null) {
            int total = 0;
            for (InventoryItem option : this.attribute.getOptions()) {
                total += option.getQtySold().intValue();
            }
            return total;
        }
        return this.qtySold;
    }

    public int getPurchaseQtyAvail() {
        return getPurchaseQtyAvail(null);
    }

    /**
     * Units the current bidder may still buy. Stock comes from the option if one is given, or
     * otherwise from qty - qtySold, clamped at 0. Unlimited stock uses purchaseLimit as the stock,
     * or 99 when there is no limit. With a purchase limit, the result is the smaller of stock and
     * limit minus the bidder's purchases. For example, stock 3, limit 5 and 4 bought gives 1.
     * Without a limit, the result is capped at 99.
     */
    public int getPurchaseQtyAvail(InventoryItem option) {
        int avail = 0;

        if (option == null) {
            if (unlimited && purchaseLimit == 0) {
                return 99;
            }
            if (unlimited) {
                avail = this.purchaseLimit;
            } else {
                avail = qty - qtySold;
            }
            if (avail < 0) {
                avail = 0;
            }
        } else {
            avail = option.getQtyAvail();
        }

        if (avail == 0) {
            return 0;
        }

        if (purchaseLimit > 0) {
            int bidderPurchaseQty = getBidderPurchaseQty();
            int bidderPurchaseLimitLeft = purchaseLimit;
            if (purchaseLimit > 0 && bidderPurchaseQty > 0) {
                bidderPurchaseLimitLeft = purchaseLimit - bidderPurchaseQty;
            }
            if (bidderPurchaseLimitLeft < 0) {
                bidderPurchaseLimitLeft = 0;
            }
            if (bidderPurchaseLimitLeft > avail) {
                return avail;
            } else {
                return bidderPurchaseLimitLeft;
            }
        } else {
            if (avail < 99) {
                return avail;
            } else {
                return 99;
            }
        }
    }

    public ItemAttribute getAttribute() {
        return this.attribute;
    }

    public void setAttribute(ItemAttribute attribute) {
        this.attribute = attribute;
    }

    /**
     * True when there is no purchase limit. Otherwise the bidder's purchases, summed per option
     * when options exist, must stay below the limit.
     */
    public boolean bidderCanPurchase() {
        if (purchaseLimit > 0) {
            int purchases = 0;
            if (attribute != null) {
                for (InventoryItem option : this.attribute.getOptions()) {
                    purchases += getBidderPurchaseQty(option);
                }
            } else {
                purchases = getBidderPurchaseQty();
            }

            return purchases < purchaseLimit;
        }
        return true;
    }

    public int getBidderPurchaseQty() {
        return getBidderPurchaseQty(null);
    }

    public int getBidderPurchaseQty(InventoryItem option) {
        int qty = 0;
        if (purchaseHistory.size() > 0) {
            ItemPurchase itemPurchase;
            if (option != null) {
                for (int i = 0; i < purchaseHistory.size(); i++) {
                    itemPurchase = purchaseHistory.valueAt(i);
                    // Purchases are matched to an option by comparing the recorded option name
                    // with the option's name.
                    if (itemPurchase.getOption().equals(option.getName())) {
                        qty += itemPurchase.getQty();
                    }
                }
            } else {
                for (int i = 0; i < purchaseHistory.size(); i++) {
                    itemPurchase = purchaseHistory.valueAt(i);
                    if (itemPurchase != null) {
                        qty += itemPurchase.getQty();
                    }
                }
            }
        }

        return qty;
    }

    public int getWinningBidder() {
        return this.winningBidder;
    }

    public void setWinningBidder(int winningBidder) {
        if (this.winningBidder != winningBidder) {
            this.wasUpdated = true;
            this.winningBidder = winningBidder;
        }
    }

    public String getSoldOutMessage() {
        return this.soldOutMessage;
    }

    public void setSoldOutMessage(String soldOutMessage) {
        this.soldOutMessage = soldOutMessage;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResource() {
        // Maps the server icon key to a bundled drawable. Unknown or empty keys fall back to the
        // tag image.
        switch (this.icon) {
            case "icon-shirt":
                return R.drawable.img_default_shirt;

            case "icon-gift":
                return R.drawable.img_default_gift;

            case "icon-store":
                return R.drawable.img_default_store;

            case "icon-star-full":
                return R.drawable.img_default_star;

            default:
                return R.drawable.img_default_tag;
        }
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        if (this.unlimited != unlimited) {
            this.wasUpdated = true;
            this.unlimited = unlimited;
        }
    }

    public boolean hasAttributes() {
        return hasAttributes;
    }

    public void setHasAttributes(boolean hasAttributes) {
        if (this.hasAttributes != hasAttributes) {
            this.wasUpdated = true;
            this.hasAttributes = hasAttributes;
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean hasStarted() {
        // Delegates to the item's category in the current auction from the AuctionHelper
        // singleton. An item whose category is not found counts as not started.
        ItemCategory category = AuctionHelper.getInstance().getAuction().getItemCategory(this.category);
        if (category != null) return category.hasStarted();
        return false;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean privateItem) {
        if (this.isPrivate != privateItem) {
            this.isPrivate = privateItem;
            this.wasUpdated = true;
        }
    }

    /**
     * Applies a server payload. Only keys that are present are read, so a partial update leaves
     * the other fields as they are. A JSONException stops at the failing field, keeps the fields
     * already applied and skips onNext.
     */
    public void readAuctionItem(JSONObject data) {
        this.wasUpdated = false;

        try {
            this.setId(data.getLong("id"));
            if (data.has("number")) this.setNumber(data.getLong("number"));
            if (data.has("title")) this.setName(data.getString("title"));
            if (data.has("description")) this.setDescription(data.getString("description"));
            if (data.has("submittedBy")) this.setSubmittedBy(data.getString("submittedBy"));

            if (data.has("cost")) this.setCost(data.getDouble("cost"));
            // A current price of 0 or less is ignored, so a missing price never overwrites a known
            // one.
            if (data.has("currentPrice") && data.getDouble("currentPrice") > 0) this.setCurrentPrice(data.getDouble("currentPrice"));
            if (data.has("maxBid")) this.setMaxBid(data.getDouble("maxBid"));
            if (data.has("bidIncrement")) this.setBidIncrement(data.getDouble("bidIncrement"));
            if (data.has("reserve")) this.setReserve(data.getDouble("reserve"));

            if (data.has("displayItemValue")) this.setItemValue(JsonKt.getNullableString(data, "displayItemValue"));
            if (data.has("fundANeedGoal")) this.setFundANeedGoal(data.getDouble("fundANeedGoal"));
            if (data.has("raised")) this.setRaised(data.getDouble("raised"));
            if (data.has("perc_complete")) this.setPercComplete(data.getDouble("perc_complete"));

            if (data.has("category")) this.setCategory(data.getLong("category"));
            if (data.has("maxQty")) this.setQty(data.getInt("maxQty"));
            if (data.has("qtySold")) this.setQtySold(data.getInt("qtySold"));
            if (data.has("purchaseLimit")) this.setPurchaseLimit(data.getInt("purchaseLimit"));
            if (data.has("winningBidderNumber")) this.setWinningBidder(data.getInt("winningBidderNumber"));
            if (data.has("soldOutMsg")) this.setSoldOutMessage(data.getString("soldOutMsg"));
            if (data.has("icon")) this.setIcon(data.getString("icon"));
            if (data.has("categoryType")) this.setCategoryType(data.getInt("categoryType"));
            if (data.has("status")) this.setStatus(data.getInt("status"));
            if (data.has("unlimited")) this.setUnlimited(data.getInt("unlimited") == 1);
            if (data.has("private")) this.setPrivate(data.getInt("private") == 1);

            if (data.has("itemWinner")) this.setItemWinner(JsonKt.getSafeInt(data, "itemWinner"));
            if (data.has("watchers")) this.setWatchers(JsonKt.getSafeInt(data, "watchers"));

            if (data.has("hasAttributes")) {
                int hasAttributes = data.getInt("hasAttributes");
                if (hasAttributes == 1) {
                    this.setHasAttributes(true);

                    if (data.has("attribute") && data.get("attribute") instanceof JSONObject) {
                        JSONObject attribute = data.getJSONObject("attribute");

                        // The attribute is created on first use and then updated in place. Its own
                        // change flag is folded into wasUpdated and reset, so the next payload's
                        // comparison starts fresh.
                        if (this.attribute == null) this.attribute = new ItemAttribute();
                        this.attribute.readAttribute(attribute);
                        if (this.attribute.hasUpdated()) {
                            this.wasUpdated = true;
                            this.attribute.setWasUpdated(false);
                        }
                    }

                } else this.setHasAttributes(false);
            }

            // Images and tags in the payload are only added, with duplicates skipped. Items
            // dropped by the server remain in the lists.
            if (data.has("images") && data.get("images") instanceof JSONArray) {
                JSONArray images = data.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    String imageName = images.getString(i);
                    this.addImage(imageName);
                }
            }

            if (data.has("tags") && data.get("tags") instanceof JSONArray) {
                JSONArray tags = data.getJSONArray("tags");
                for (int i = 0; i < tags.length(); i++) {
                    String tagName = tags.getString(i);
                    this.addTag(tagName);
                }
            }

            //Bid History
            if (data.has("bidHistory") && data.get("bidHistory") instanceof JSONArray) {
                JSONArray bidHistory = data.getJSONArray("bidHistory");
                ArrayList<Bid> bidArray = new ArrayList<>();
                for (int i = 0; i < bidHistory.length(); i++) {
                    JSONObject bidData = bidHistory.getJSONObject(i);
                    Bid bid = new Bid();
                    bid.setTimezone(this.timezone);
                    bid.readBid(bidData);
                    bidArray.add(bid);

                    if (bid.getAmount() > this.highestBid) {
                        this.highBidNumber = bid.getBidder();
                        this.highestBid = bid.getAmount();
                    }
                }
                this.setBidHistory(bidArray);
            }

            this.onNext();
        } catch (JSONException jsonErr) { /* don't add */ }
    }

    /**
     * Publishes only when something changed, then clears the flag, so repeated calls without
     * changes emit nothing. It also clears the cached sold-out result so the next check recomputes
     * it.
     */
    public void onNext() {
        if (this.wasUpdated) {
            soldOut = false;
            this.auctionItemRelay.onNext(this);
            this.wasUpdated = false;
        }
    }

    /**
     * Checks run in a fixed order: the whole auction ended, then the category is missing (which
     * gives null), then the category's end time has passed. Only a bid item with an unmet reserve
     * reports "Reserve Not Met" there. While the item is open, a bid item whose current price is
     * within 0.01 of maxBid is "Item Sold", and a purchase item with no stock or no purchase
     * allowance left is "Sold Out". Null means the item is still open.
     */
    public String itemEndedMessage() {
        Auction currentAuction = AuctionHelper.getInstance().getAuction();
        if (currentAuction.hasEnded()) {
            return "Item Ended";
        }
        ItemCategory category = currentAuction.getItemCategory(this.category);
        if (category == null) {
            return null;
        }
        if (category.getEndDate() != null
                && category.getEndDate().getTime() <= System.currentTimeMillis()) {
            if (this.categoryType == 1 && this.reserve > 0d && this.currentPrice < this.reserve) {
                return "Reserve Not Met";
            } else {
                return "Item Ended";
            }
        }

        switch (this.categoryType) {
            case 1:
                if (this.maxBid > 0d && maxBid - currentPrice < 0.01d) {
                    return "Item Sold";
                }
                break;
            case 2:
                if (soldOut() || !bidderCanPurchase()) {
                    return "Sold Out";
                }
                break;
        }
        return null;
    }

    /**
     * Once this returns true the result stays cached until onNext clears it. With options, the
     * item is sold out only if no option has stock above 0, and any option in stock returns false
     * without checking overall availability.
     */
    public boolean soldOut() {
        if (soldOut) return true;

        // NO OPTION IN STOCK
        if (attribute != null) {
            boolean soldOut = true;
            for (InventoryItem option : this.attribute.getOptions()) {
                if (option.getQtyAvail() > 0) {
                    soldOut = false;
                }
            }
            if (soldOut) {
                this.soldOut = soldOut;
                return this.soldOut;
            }

            // NO PURCHASES LEFT
        } else if (getPurchaseQtyAvail() < 1) {
            this.soldOut = true;
            return this.soldOut;
        }
        return false;
    }

    public boolean userIsWinning() {
        AuctionHelper helper = AuctionHelper.getInstance();
        int currentUser = helper.getBidNumber();
        return this.winningBidder == currentUser;
    }

    public boolean userHasWon() {
        AuctionHelper helper = AuctionHelper.getInstance();
        int currentUser = helper.getBidNumber();
        // The itemWinner > 0 check keeps the default 0 from matching a bidder number of 0.
        return this.itemWinner > 0 && this.itemWinner == currentUser;
    }

    public boolean userHasBid() {
        if (this.bidHistory != null && this.bidHistory.size() > 0) {
            AuctionHelper helper = AuctionHelper.getInstance();
            int currentUser = helper.getBidNumber();
            for (int i = 0; i < this.bidHistory.size(); i++) {
                Bid checking = this.bidHistory.get(i);
                if (checking.getBidder() == currentUser) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean userPurchased() {
        // Types 1 and 2 count purchase records and type 3 counts donation records. Any record at
        // all returns true.
        switch (this.categoryType) {
            case 2:
            case 1:
                return this.purchaseHistory != null && this.purchaseHistory.size() > 0;
            case 3:
                return this.donationHistory != null && this.donationHistory.size() > 0;
            default:
                return false;
        }
    }

    /**
     * Completes the stream for current observers and drops the subject. Call this only once the
     * item will no longer be updated or subscribed to, because onNext and
     * subscribeAuctionItemObserver both use the dropped relay.
     */
    public void endSubscriptions() {
        auctionItemRelay.onComplete();
        auctionItemRelay = null;
    }

    /**
     * Clears the current user's purchases, donations and follow state without marking the item
     * updated.
     */
    public void clearTicketHolder() {
        this.purchaseHistory.clear();
        this.donationHistory.clear();

        this.following = false;
    }

    public int getHighBidNumber() {
        return highBidNumber;
    }

    public double getHighestBid() {
        return highestBid;
    }

    /**
     * Like clearTicketHolder, but it also empties the bid history, so the next payload rebuilds
     * everything.
     */
    public void forceRefresh() {
        this.bidHistory.clear();

        this.purchaseHistory.clear();
        this.donationHistory.clear();

        this.following = false;
    }

    @Override
    public boolean matchesTerm(String searchTerm) {
        // A blank term matches every item. Otherwise the match is a case-insensitive substring of
        // the name or of the number as text, so number 105 matches "05".
        if (StringsKt.isBlank(searchTerm)) {
            return true;
        }

        return StringsKt.contains(this.name, searchTerm, true) ||
                StringsKt.contains(String.valueOf(this.number), searchTerm, true);
    }

    public int getItemWinner() {
        return itemWinner;
    }

    public void setItemWinner(int itemWinner) {
        this.itemWinner = itemWinner;
    }

    public int getWatchers() {
        return watchers;
    }

    public void setWatchers(int watchers) {
        this.watchers = watchers;
    }
}
