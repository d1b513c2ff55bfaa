/*
 * Keeps one process-wide store of auction state for the signed-in bidder: the current Auction, the
 * bidder's TicketHolder and the event's other holders, payment totals, the list filter, and RxJava
 * subjects plus LiveData that push changes to the UI. Auction data arrives two ways, through a
 * POST to the auction endpoint that sends lastUpdate and through a server-sent-events stream, and
 * both feed the same readAuction path, which updates the model, stores notifications in Realm,
 * filters the items and emits them. A 30-second guarantee timer reopens the stream when updates go
 * stale, and the pause, resume and shutdown methods start and stop the stream, timer, category
 * timers and emission together. Bid, buy, donate and watch requests go through NetRequest and feed
 * returned products back through updateProduct; these request builders read the ticket holder's
 * bidder id directly, so they need a non-null ticket holder.
 */
package com.fentavel.givi.singleton;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.here.oksse.OkSse;
import com.here.oksse.ServerSentEvent;
import com.fentavel.androidcore.func.extensions.DateKt;
import com.fentavel.androidcore.func.extensions.JsonKt;
import com.fentavel.androidcore.model.attendee.auction.Attendee;
import com.fentavel.androidcore.model.contact.Contact;
import com.fentavel.androidcore.model.contact.Name;
import com.fentavel.givi.GiviApplication;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.NoInternet;
import com.fentavel.givi.auction.auctionMain.bridge.AuctionDataBridgeKt;
import com.fentavel.givi.func.AuctionFilterBridge;
import com.fentavel.givi.model.Auction;
import com.fentavel.givi.model.AuctionFilter;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.model.AuctionResponseRunnable;
import com.fentavel.givi.model.ErrorRunnable;
import com.fentavel.givi.model.Form;
import com.fentavel.givi.model.GiviNotification;
import com.fentavel.givi.model.ItemCategory;
import com.fentavel.givi.model.ItemDonation;
import com.fentavel.givi.model.ItemPurchase;
import com.fentavel.givi.model.TicketHolder;
import com.fentavel.givi.model.analytics.Event;
import com.fentavel.givi.model.analytics.QAnalytics;
import com.fentavel.givi.service.NotificationService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A running instance of the auction store all auction data. The Auction object can be updated. The bidder
 * object will be changing a lot.
 */

public class AuctionHelper {
    /**
     * Status codes pushed on auctionSSERelay. OPEN, EVENT_RECEIVED, CLOSED and ERRED come from the
     * stream listener; BAD_STREAM and VALID_STREAM come from the finally block of readAuction, so
     * REST fetches report on this relay as well.
     */
    public static final int SSE_OPEN = 1745;
    public static final int SSE_EVENT_RECEIVED = 1746;
    public static final int SSE_CLOSED = 1747;
    public static final int SSE_ERRED = 1748;
    public static final int SSE_BAD_STREAM = 1749;
    public static final int SSE_VALID_STREAM = 1750;

    /**
     * Server timestamp taken from the last readAuction that succeeded, sent back as the lastUpdate
     * parameter. The guarantee timer treats it as epoch seconds. forceUpdateAuction,
     * setAuction(null) and clearSession reset it to 0, and at 0 the timer's staleness test always
     * passes.
     */
    private long lastUpdate;

    /**
     * Stays 0 until setTicketHolder or setAuctionId assigns it; every auction URL and the stream
     * query are built from it.
     */
    private long auctionId = 0;
    /**
     * Lazily created by getInstance and never cleared in this class.
     */
    private static AuctionHelper mInstance;
    /**
     * Set while a watch, item action or forced update is in flight. parseAuction skips its request
     * while this is true unless forceUpdate is also set. Response listeners and runRunnable clear
     * it.
     */
    private boolean haltNetRequest = false;
    /**
     * When true, filter() still re-filters the items but does not emit the result on auctionRelay.
     */
    private boolean haltEmission = false;
    /**
     * Starts true. The guarantee timer will not reopen the stream while it stays true;
     * preResumeAuction clears it and pause and shutdown set it again.
     */
    private boolean auctionIsPaused = true;

    /**
     * Volley queue for the auction and registration fetches only. These requests carry
     * AUCTION_PARSE_TAG, so pause, shutdown and a new registration parse can cancel them together;
     * item actions use NetRequest and are not cancelled this way.
     */
    RequestQueue auctionQueue;

    private Auction auction;
    /**
     * parseAuction returns early while this is true; resumeAuction sets it back to false.
     */
    private boolean noInternet = false;
    /**
     * Set by forceUpdateAuction so parseAuction passes its haltNetRequest gate; readAuction hands
     * it to auction.onNext and clears it at the end of every read.
     */
    private boolean forceUpdate = false;
    /**
     * Gift-assist amount taken from the checkout response.
     */
    private double paidGiftAssist = 0.0;

    /**
     * Working filter that filter() applies; setTicketHolder and setAuction clear its criteria.
     */
    private AuctionFilter mFilter = new AuctionFilter(); // This is purely for filtering the list
    /**
     * Snapshot taken by saveFilter; stays null until the first save, and restoreFilter does
     * nothing until then.
     */
    private AuctionFilter savedFilter = null;
    /**
     * Current stream. It is null after disconnectSSE and before the first establishSSEConnection.
     */
    private ServerSentEvent sse;

    public void haltEmission() {
        this.haltEmission = true;
    }

    public void resumeEmission() {
        this.haltEmission = false;
    }

    /**
     * Uses postValue, so it can run on any thread and observers get the value on the main thread.
     * A null ticket holder posts null, which lets observers see that no bidder is set.
     */
    public void notifyTicketHolder() {
        if (ticketHolder == null) {
            attendeeLiveData.postValue(null);

        } else {
            attendeeLiveData.postValue(AuctionDataBridgeKt.toCoreAttendee(ticketHolder));
        }
    }

    /**
     * Converts every event ticket holder with the bridge mapping and posts the whole list as one
     * value.
     */
    private void notifyTickets() {
        ticketsLiveData.postValue(CollectionsKt.map(
                eventTicketHolders,
                AuctionDataBridgeKt::toCoreAttendee
        ));
    }

    /**
     * Calls auction.notifyRelays directly, so the auction must be non-null at this point.
     */
    public void notifyAllRelays() {
        notifyTicketHolder();
        notifyTickets();
        auction.notifyRelays();
    }

    /**
     * Sets paid equal to billed, so getAmountDue returns 0 and the checkout banner hides. The next
     * readAuction that carries totals overwrites both values. Nothing happens when no ticket
     * holder is set.
     */
    public void clearDue() {
        if (ticketHolder != null) {
            totalPaid = totalBilled;
            notifyTicketHolder();
        }
    }

    public void saveFilter() {
        // Stores a clone, so later edits to mFilter leave the snapshot unchanged.
        savedFilter = AuctionFilterBridge.cloneFilter(mFilter);
    }

    /**
     * Puts the saved instance itself back in place rather than a copy, so mFilter and savedFilter
     * share one object until the next saveFilter. It then re-filters and emits at once.
     */
    public void restoreFilter() {
        if (savedFilter != null) {
            mFilter = savedFilter;
            filter();
        }
    }

    /**
     * Does not re-filter; the new empty filter takes effect on the next filter() call.
     */
    public void resetFilter() {
        mFilter = null;
        mFilter = new AuctionFilter();
    }

    /**
     * Recreates the filter if it was nulled, so callers always get a usable instance.
     */
    public AuctionFilter getFilter() {
        if (mFilter == null) {
            mFilter = new AuctionFilter();
        }

        return mFilter;
    }

    /**
     * The signed-in bidder. Request parameter builders and the guarantee timer read it directly.
     */
    private TicketHolder ticketHolder;

    public TicketHolder getTicketHolder() {
        return ticketHolder;
    }

    public void setTicketHolder(TicketHolder ticketHolder) {
        // A holder from a different form switches auctions: the cached auction is dropped and the
        // form id becomes the auction id. For example, auctionId 12 with a holder whose form id is
        // 15 leaves auction null and auctionId 15. The argument must be non-null.
        if (auctionId != ticketHolder.getFormId()) {
            auction = null;
            auctionId = ticketHolder.getFormId();
        }
        // For the same auction, a new or different holder id clears that holder's data from the
        // auction and resets the list filter. The same holder id keeps both. After an auction
        // switch this is skipped, because auction was just set to null.
        if ((auction != null) && (this.ticketHolder == null || this.ticketHolder.getId() != ticketHolder.getId())) {
            auction.clearTicketHolder();
            mFilter.clearFilters();
        }

        this.ticketHolder = ticketHolder;
        notifyTicketHolder();
    }

    /**
     * Returns 0 when no holder is set; that 0 then goes out as bidderId in the stream query.
     */
    public long getBidderId() {
        return (ticketHolder != null) ? ticketHolder.getBidderId() : 0;
    }

    public int getBidNumber() {
        return (ticketHolder != null) ? ticketHolder.getBidderNumber() : 0;
    }

    /**
     * Reads the auction directly, so the auction must already be non-null.
     */
    public boolean isAuctionLockedDown() {
        return auction.hasEnded();
    }

    public boolean internetDowned() {
        return noInternet;
    }


    public boolean isAuctionDisabled() {
        // Treats any event status other than 1 as disabled, and treats a missing auction as
        // disabled too.
        return (auction == null || auction.getEventStatus() != 1);
    }

    public boolean auctionIsPaused() {
        return auctionIsPaused;
    }

    public void setAuctionIsPaused(boolean auctionIsPaused) {
        this.auctionIsPaused = auctionIsPaused;
    }

    public ArrayList<ItemPurchase> getMyPurchases() {
        // Returns the live list, which readPurchases clears and refills in place.
        return myPurchases;
    }

    /**
     * Recomputed from purchase history after every stream message, and bumped locally after a buy
     * or donate before the server confirms it.
     */
    private int pendingPurchaseCount;
    /**
     * The stream relay is created with the object and clearSession leaves it alone. The
     * pending-purchase relay is created lazily and cleared by clearSession; temporaryAddPurchase
     * calls onNext on it without a check, so it must exist by then.
     */
    private PublishSubject<Integer> auctionSSERelay = PublishSubject.create(), pendingPurchasesCountRelay;

    /**
     * Same test as hasInstance; neither one creates the instance.
     */
    public static boolean isLoaded() {
        return (mInstance != null);
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance; init then gives it
     * an empty Auction.
     */
    public static synchronized AuctionHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AuctionHelper();
            mInstance.init();
        }
        return mInstance;
    }

    public double getPaidGiftAssist() {
        return paidGiftAssist;
    }

    public void init() {
        // Writes through mInstance rather than this, so it changes the singleton whichever
        // instance calls it, and mInstance must already be assigned.
        mInstance.auction = new Auction();
    }

    public static boolean hasInstance() {
        return mInstance != null;
    }

    public long getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(long auctionId) {
        this.auctionId = auctionId;
    }

    public Auction getAuction() {
        // Lazily creates an empty Auction so callers never get null. Other methods read the field
        // directly and can still find it null, for example after clearSession.
        if (auction == null) {
            auction = new Auction();
        }
        return auction;
    }

    public void setAuction(Auction auction) {
        if (auction == null) {
            // Clearing the auction also resets lastUpdate, so the next fetch asks the server from
            // 0.
            lastUpdate = 0;
        }
        this.auction = auction;
        // The filter criteria are cleared even when the same auction object is set again.
        getFilter().clearFilters();
    }

    public void updateTicketHolderStatus(long ticketHolderId, int status) {
        // Changes only holders whose current bidder status is 0, so a status that was already set
        // is never overwritten. It posts no LiveData update.
        if (eventTicketHolders != null && eventTicketHolders.size() > 0) {
            for (TicketHolder ticketHolder : eventTicketHolders) {
                if (ticketHolder.getId() == ticketHolderId && ticketHolder.getBidderStatus() == 0) {
                    ticketHolder.setBidderStatus(status);
                }
            }
        }
    }

    public void updateTicketHolder(TicketHolder updatedHolder) {
        // Copies name, email and phone onto the current holder and onto every list entry with the
        // same id. Only the single-holder LiveData is posted; the tickets list is not re-posted.
        if (ticketHolder != null && ticketHolder.getId() == updatedHolder.getId()) {
            ticketHolder.setFirstName(updatedHolder.getFirstName());
            ticketHolder.setLastName(updatedHolder.getLastName());
            ticketHolder.setEmail(updatedHolder.getEmail());
            ticketHolder.setPhone(updatedHolder.getPhone());
        }

        if (eventTicketHolders != null && eventTicketHolders.size() > 0) {
            for (TicketHolder ticketHolder : eventTicketHolders) {
                if (ticketHolder.getId() == updatedHolder.getId()) {
                    ticketHolder.setFirstName(updatedHolder.getFirstName());
                    ticketHolder.setLastName(updatedHolder.getLastName());
                    ticketHolder.setEmail(updatedHolder.getEmail());
                    ticketHolder.setPhone(updatedHolder.getPhone());
                }
            }
        }

        notifyTicketHolder();
    }

    public void updateTicketHolderInfo(Attendee updatedAttendee) {
        // Update the current ticket holder
        if (ticketHolder == null) {
            return;
        }
        final Contact contact = updatedAttendee.getContact();
        final Name name = contact.getName();

        // A missing name keeps the existing first and last names; the contact fields are always
        // overwritten, even with null.
        if (name != null) {
            ticketHolder.setFirstName(name.getFirst());
            ticketHolder.setLastName(name.getLast());
        }
        ticketHolder.setPhone(contact.getPhoneNumber());
        ticketHolder.setEmail(contact.getEmail());
        ticketHolder.setCompany(contact.getCompany());
        // Notification preferences go to the current holder only; list entries receive just the
        // name and contact fields.
        ticketHolder.setNotificationPreferences(updatedAttendee.getNotificationPreferences());

        // Update other holders down the line
        if (eventTicketHolders != null && eventTicketHolders.size() > 0) {
            for (TicketHolder loopedTicketHolder : eventTicketHolders) {
                // List entries are matched by the attendee's ticket id, not by the current
                // holder's id.
                if (loopedTicketHolder.getId() == updatedAttendee.getTicketId()) {
                    if (name != null) {
                        loopedTicketHolder.setFirstName(name.getFirst());
                        loopedTicketHolder.setLastName(name.getLast());
                    }
                    loopedTicketHolder.setEmail(updatedAttendee.getContact().getEmail());
                    loopedTicketHolder.setPhone(updatedAttendee.getContact().getPhoneNumber());
                    loopedTicketHolder.setCompany(updatedAttendee.getContact().getCompany());
                }
            }
        }
        // Notify everyone!
        notifyTickets();
        notifyTicketHolder();
    }

    /**
     * Replaced wholesale by setEventTicketHolders; other methods loop over it or read its first
     * entry.
     */
    private ArrayList<TicketHolder> eventTicketHolders = new ArrayList<>();

    public ArrayList<TicketHolder> getEventTicketHolders() {
        return eventTicketHolders;
    }

    /**
     * Get event ticket holder with main ticket holder first.
     */
    public ArrayList<TicketHolder> getEventTicketHolders(TicketHolder mainTicketHolder) {

        // With no main holder the shared list itself is returned. Otherwise a new list starts with
        // the main holder, followed by every other entry whose id differs. For example, [A, B, C]
        // with main B gives [B, A, C]. The main holder is added even when it is not in the list.
        if (mainTicketHolder == null) {
            return eventTicketHolders;
        }

        ArrayList<TicketHolder> tHList = new ArrayList<>();

        // Main ticket holder is first!
        tHList.add(mainTicketHolder);

        for (TicketHolder ticketHolder : eventTicketHolders) {
            if (ticketHolder.getId() != mainTicketHolder.getId()) {
                tHList.add(ticketHolder);
            }
        }

        return tHList;
    }

    public void setEventTicketHolders(ArrayList<TicketHolder> eventTicketHolders) {
        // Keeps the caller's list reference instead of copying it, then posts the mapped
        // attendees.
        this.eventTicketHolders = eventTicketHolders;
        notifyTickets();
    }

    /**
     * The mutable LiveData stays private; outside code observes it through the read-only attendee
     * field.
     */
    private final MutableLiveData<Attendee> attendeeLiveData = new MutableLiveData<>();
    public final LiveData<Attendee> attendee = attendeeLiveData;

    private final MutableLiveData<List<Attendee>> ticketsLiveData = new MutableLiveData<>();
    public final LiveData<List<Attendee>> tickets = ticketsLiveData;

    /**
     * Outcome of the last registration parse. It is reset at the start of each response and
     * decides which callback runs.
     */
    private boolean regAuctionSuccess = false;

    /**
     * Outcome of the current readAuction. It decides the stream status code and which callback
     * runs.
     */
    private boolean auctionSuccess = false;

    public AuctionHelper() {
    }

    /**
     * Get number of items or donations purchased. Helps to tell if any items have changed.
     * @return number of purchased items
     */
    public int getPurchaseCounts() {
        // Category types 1 and 2 add the quantity of each purchase with status 4; type 3 adds one
        // for each donation with status 4. For example, purchases with quantities 2 and 1 plus two
        // finished donations give 3 + 2 = 5. A missing auction gives 0.
        int numberOfItemsPurchased = 0;

        if (auction == null) {
            return numberOfItemsPurchased;
        }

        LongSparseArray<AuctionItem> items = auction.getItems();

        for (int index = 0; index < items.size(); index ++) {
            final AuctionItem item = items.valueAt(index);
            if (item.getCategoryType() == 1
                    || item.getCategoryType() == 2
                    ) {
                LongSparseArray<ItemPurchase> purchaseHistory = item.getPurchaseHistory();
                for (int subIndex = 0; subIndex < purchaseHistory.size(); subIndex++) {
                    ItemPurchase itemPurchase = purchaseHistory.valueAt(subIndex);
                    if (itemPurchase.getStatus() == 4) {
                        numberOfItemsPurchased += itemPurchase.getQty();
                    }
                }
            }  else if (item.getCategoryType() == 3) {
                LongSparseArray<ItemDonation> donationHistory = item.getDonationHistory();
                for (int subIndex = 0; subIndex < donationHistory.size(); subIndex++) {
                    if (donationHistory.valueAt(subIndex).getStatus() == 4) {
                        numberOfItemsPurchased++;
                    }
                }
            }
        }
        return numberOfItemsPurchased;
    }

    /**
     * Optimistic increment shown before the server confirms. The next updatePurchaseCounts
     * replaces it with the count from history.
     */
    public void temporaryAddPurchase() {
        pendingPurchaseCount++;
        pendingPurchasesCountRelay.onNext(pendingPurchaseCount);
    }

    /**
     * Updates pendingPurchases count for a fund a need item by adding one unless the item
     * already has a checked out donation (to avoid adding previously donated
     * items to the pendingPurchases count).
     * @param fnId id of the AuctionItem fund a need item
     */
    public void temporaryAddFundANeed(long fnId) {
        // Reads the auction directly, so the auction must be non-null; an unknown item id changes
        // nothing.
        final AuctionItem auctionItem = auction.getAuctionItem(fnId);
        if (auctionItem == null) {
            return;
        }
        boolean previouslyCheckedOutDonation = false;
        LongSparseArray<ItemDonation> donationHistory = auctionItem.getDonationHistory();
        // Stops at the first donation with status 4. An item that already has such a donation was
        // counted by getPurchaseCounts, so counting it again here would add it twice.
        for (int subIndex = 0;subIndex < donationHistory.size(); subIndex++) {
            if (donationHistory.valueAt(subIndex).getStatus() == 4) {
               previouslyCheckedOutDonation = true;
               break;
            }
        }
        if (previouslyCheckedOutDonation) {
            // Don't increment for pre-checked-out donations!
            return;
        }

        pendingPurchaseCount++;
        pendingPurchasesCountRelay.onNext(pendingPurchaseCount);
    }

    private void updatePurchaseCounts() {
        // Creates the relay on first use. PublishSubject drops values when nobody is subscribed,
        // so an emission before any subscription is lost.
        if (pendingPurchasesCountRelay == null) {
            pendingPurchasesCountRelay = PublishSubject.create();
        }

        pendingPurchaseCount = getPurchaseCounts();
        pendingPurchasesCountRelay.onNext(pendingPurchaseCount);
    }

    public void subscribeAuctionSSEObserver(Observer<Integer> observer) {
        // Observers receive values on the main thread, and only the values emitted after they
        // subscribe, since this is a PublishSubject.
        if (auctionSSERelay != null) {
            auctionSSERelay.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }


    /**
     * Use this in place of checking the object.
     */
    public boolean isAuctionRunning() {
        // Starts true, so the auction does not count as running until a stream opens; markShutdown
        // sets it back to true.
        return !this.isAuctionShutDown;
    }

    /**
     * Whether an SSE connection has been established
     */
    public boolean hasEstablishedSSEConnection() {
        // True whenever a stream object exists with a request, whether or not the connection has
        // opened yet.
        return (sse != null && sse.request() != null);
    }

    public void establishSSEConnection() {
        // Closes any earlier stream first, so at most one stream is kept at a time.
        if (sse != null) {
            sse.close();
            sse = null;
        }
        final String environmentUrl = DataRequestQueue.getInstance().getEnvironmentUrl();
        // Create a new SSE connection for this bidder
        String url = environmentUrl + "/views/auction/auctions_sse.php?";
        // Auction ID
        url += String.format("auctionId=%s&", this.getAuctionId());
        // Account
        url += String.format("accountId=%s&", DataRequestQueue.getInstance().getUserAccount().getId());
        // Token
        url += String.format("api_token=%s&", DataRequestQueue.getInstance().getAccountToken());
        // Bidder ID;
        url += String.format("bidderId=%s&", this.getBidderId());
        // UUID
        url += String.format("uuid=%s", DataRequestQueue.getInstance().getUUID());

        Request request = new Request.Builder()
                .url(url)
                .build();

        // Both the open callback and each message post status codes on auctionSSERelay. Because
        // onPreRetry cancels retries, reconnecting after an error is left to the guarantee timer.
        sse = new OkSse().newServerSentEvent(request, new ServerSentEvent.Listener() {
            @Override
            public void onOpen(ServerSentEvent sse, Response response) {
                // Update shutdown status first in case of immediate SSE ping
                isAuctionShutDown = false;
                QAnalytics.track(new Event.FetchedFullAuction(getBidderId(), getAuctionId()));
                auctionSSERelay.onNext(SSE_OPEN);
            }

            @Override
            public void onMessage(ServerSentEvent sse, String id, String event, String message) {
                auctionSSERelay.onNext(SSE_EVENT_RECEIVED);
                // Each message body goes through the same readAuction parser as a REST response,
                // without callbacks. The purchase count is then recomputed from the updated
                // history.
                readAuction(message);
                // If a purchase has been made, add to pending purchase count
                updatePurchaseCounts();
            }

            @Override
            public void onComment(ServerSentEvent sse, String comment) {
                // Nothing to do here
            }


            @Override
            public boolean onRetryTime(ServerSentEvent sse, long milliseconds) {
                // True to use the new retry time received by SSE
                return true;
            }

            @Override
            public boolean onRetryError(ServerSentEvent sse, Throwable throwable,
                                        Response response) {
                auctionSSERelay.onNext(SSE_ERRED);
                return false; // False to use default logic to determine whether retry
            }

            @Override
            public void onClosed(ServerSentEvent sse) {
                // Reports the closed state on the relay; no reconnect is started here.
                auctionSSERelay.onNext(SSE_CLOSED);
            }

            @Override
            public Request onPreRetry(ServerSentEvent sse, Request originalRequest) {
                return null; // Null to cancel retry
            }
        });
    }

    public void disconnectSSE() {
        // Closes and drops the stream; hasEstablishedSSEConnection returns false afterwards.
        if (sse != null) {
            sse.close();
            sse = null;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * timer runs there.
     */
    private Handler guaranteeHandler = new Handler();
    private Runnable guaranteeRunnable;
    /**
     * Guarantee period of 30,000 ms; the runnable divides it by 1000 to compare it with a gap in
     * seconds.
     */
    private int guaranteeInterval = 1000 * 30;
    /**
     * Reset for each batch of pending notifications so at most one push notification fires per
     * batch.
     */
    private boolean madeNotificationBroadcast;

    public void startAuctionGuaranteeTimer() {
        if (guaranteeRunnable == null) {
            // Built once and reused. It reschedules itself at the end of every run, so it repeats
            // every 30 seconds until stopAuctionGuarantee.
            guaranteeRunnable = () -> {
                long seconds = System.currentTimeMillis() / 1000L;
                long deltaSeconds = seconds - lastUpdate;

                // Reconnects when the last update is at least 30 s old, the auction is not paused
                // and a holder is set. For example, lastUpdate 1000 at 1031 seconds gives a gap of
                // 31, and the stream is reopened.
                if (deltaSeconds >= (guaranteeInterval / 1000) && !auctionIsPaused && (ticketHolder != null)) {
                    // SSE was erred or did not connect
                    establishSSEConnection();
                }
                guaranteeHandler.postDelayed(guaranteeRunnable, guaranteeInterval);
            };
        }
        // Removing before posting keeps repeated start calls from stacking several timer chains.
        guaranteeHandler.removeCallbacks(guaranteeRunnable);
        guaranteeHandler.postDelayed(guaranteeRunnable, guaranteeInterval);
    }

    public void stopAuctionGuarantee() {
        if (guaranteeHandler != null) {
            // Passing null removes every callback and message on this handler, including the
            // pending run of the self-scheduling timer.
            guaranteeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Emits filtered item lists. Notification updates go on the other relay. clearSession
     * completes both and sets them to null.
     */
    private PublishSubject<List<AuctionItem>> auctionRelay;
    private PublishSubject<GiviNotification> notificationRelay;

    public void subscribeAuctionItemListObserver(Observer<List<AuctionItem>> observer) {
        // Creates the relay lazily. After clearSession, observers have to subscribe again to get
        // the new subject.
        if (auctionRelay == null) {
            auctionRelay = PublishSubject.create();
        }

        auctionRelay.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void subscribeAuctionNotificationObserver(Observer<GiviNotification> observer) {
        if (notificationRelay == null) {
            notificationRelay = PublishSubject.create();
        }

        notificationRelay.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void subscribePendingPurchasesObserver(Observer<Integer> observer) {
        if (pendingPurchasesCountRelay == null) {
            pendingPurchasesCountRelay = PublishSubject.create();
        }

        pendingPurchasesCountRelay.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void runRunnable(final Runnable onSuccess) {
        // Clears the request gate before the callback runs; the callback itself is posted to the
        // main thread.
        haltNetRequest = false;

        if (onSuccess != null) {
            runOnMain(onSuccess);
        }
    }

    private ArrayList<ItemPurchase> myPurchases = new ArrayList<>();

    /**
     * Completes and drops the item, notification and pending-purchase relays, so their observers
     * get onComplete. auctionId, the event holder list and the stream relay stay as they are.
     */
    public void clearSession() {
        // Kill previous session stuff
        this.ticketHolder = null;
        this.auction = null;
        this.lastUpdate = 0;

        this.myPurchases.clear();

        if (this.auctionRelay != null) {
            this.auctionRelay.onComplete();
            this.auctionRelay = null;
        }

        if (this.notificationRelay != null) {
            this.notificationRelay.onComplete();
            this.notificationRelay = null;
        }

        if (this.pendingPurchasesCountRelay != null) {
            this.pendingPurchasesCountRelay.onComplete();
            this.pendingPurchasesCountRelay = null;
        }
    }

    /**
     * Tag shared by registration and auction fetches, so cancelling it stops both kinds.
     */
    private static final int AUCTION_PARSE_TAG = 1000;

    public void parseAuctionForRegistration(final Runnable registerRunnable, final Runnable onError) {
        final Context context = GiviApplication.getAppContext();

        if (auctionQueue == null) {
            auctionQueue = Volley.newRequestQueue(context);
        } else {
            // A new registration parse cancels every tagged request still pending, including
            // regular auction fetches.
            auctionQueue.cancelAll(AUCTION_PARSE_TAG); // Cancel all existing
        }

        final DataRequestQueue instance = DataRequestQueue.getInstance();

        final String token = instance.getAccountToken();

        // Listener
        com.android.volley.Response.Listener<String> listener = response -> {

            regAuctionSuccess = false;

            try {
                JSONObject knaut = new JSONObject(response);

                // A missing status_code counts as 0 and the response fails.
                int status_code = knaut.has("status_code") ? knaut.getInt("status_code") : 0;

                if (status_code == 200) {
                    JSONObject responseObj = knaut.getJSONObject("response");

                    if (responseObj.has("auction") && responseObj.get("auction") instanceof JSONObject) {
                        JSONObject auctionObj = responseObj.getJSONObject("auction");

                        if (auctionObj.has("id") && auctionObj.getInt("id") > 0) {

                            if (auction == null) {
                                auction = new Auction();
                            }

                            // Success needs all of these: status 200, an auction object with a
                            // positive id, a successful auction.readAuction, and a form object
                            // that parses. The form is then handed to UIHelper.
                            if (auction.readAuction(auctionObj)) {
                                if (responseObj.has("form") && responseObj.get("form") instanceof JSONObject) {
                                    JSONObject formObj = responseObj.getJSONObject("form");

                                    // Convert the form to an object
                                    Form form = new Form();
                                    if (form.readForm(formObj)) {

                                        // Set the form
                                        UIHelper.getInstance().setForm(form);

                                        regAuctionSuccess = true;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                regAuctionSuccess = false;
            } finally {
                // The finally block means exactly one callback runs, also after a JSONException,
                // and always on the main thread through runRunnable.
                if (regAuctionSuccess) {
                    runRunnable(registerRunnable);
                } else {
                    runRunnable(onError);
                }
            }
        };

        String baseUrl = DataRequestQueue.getInstance().getEnvironmentUrl()
                        + "/api/v1/auctions/" + this.getAuctionId()
                        + "/registration/";

        // Error Listener
        com.android.volley.Response.ErrorListener errorListener = error -> {
            // Transport errors run onError directly, on the thread Volley delivers to. Without an
            // onError callback, the NoInternet screen is started from the application context.
            if (onError != null) {
                onError.run();
            } else {
                Intent intent = new Intent(context, NoInternet.class);
                context.startActivity(intent);
            }
        };

        StringRequest jsObjRequest = new StringRequest(com.android.volley.Request.Method.POST, baseUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The token goes in the POST form body rather than in the URL.
                Map<String, String> params = new HashMap<>();
                params.put("api_token", token);

                return params;
            }
        };

        // 60-second timeout with Volley's default retry count and backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        jsObjRequest.setTag(AUCTION_PARSE_TAG);

        auctionQueue.add(jsObjRequest);
    }

    public void forceUpdateAuction(final Runnable onComplete) {
        // Resetting lastUpdate asks for the full auction again. Setting both flags lets
        // parseAuction through even while another request holds the gate. onComplete runs on
        // success and on failure alike.
        lastUpdate = 0;
        this.haltNetRequest = true;
        this.forceUpdate = true;
        // Reads the auction directly, so the auction must be non-null.
        this.auction.forceRefresh();
        parseAuction(onComplete, onComplete);
    }

    public void parseAuction(final Runnable onSuccess, final Runnable onError) {

        try {
            final Context context = GiviApplication.getAppContext();

            if (auctionQueue == null) {
                auctionQueue = Volley.newRequestQueue(context);
            }

            // Skip when offline or when another request is pending, unless forced
            if (noInternet || haltNetRequest && !forceUpdate) {
                return;
            }

            final String token = DataRequestQueue.getInstance().getAccountToken();
            final String uuid = DataRequestQueue.getInstance().getUUID();

            // Listener
            com.android.volley.Response.Listener<String> listener = response -> {
                haltNetRequest = false;
                // The gate is cleared before parsing, so a read that fails still releases it.
                readAuction(response, onSuccess, onError);
            };

            // Error Listener
            com.android.volley.Response.ErrorListener errorListener = error -> runRunnable(onError);

            String baseUrl = DataRequestQueue.getInstance().getEnvironmentUrl()
                    + "/api/v1/auctions/" + this.getAuctionId()
                    + "/";

            // Every request that gets past the gate is tracked, whether or not it later succeeds.
            QAnalytics.track(new Event.FetchedFullAuction(getBidderId(), getAuctionId()));

            StringRequest jsObjRequest = new StringRequest(com.android.volley.Request.Method.POST, baseUrl, listener, errorListener) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the body, so ticketHolder and
                    // lastUpdate are read at send time; ticketHolder must be non-null then.
                    Map<String, String> params = new HashMap<>();

                    // Token
                    params.put("api_token", token);
                    // Account
                    params.put("accountId", String.valueOf(DataRequestQueue.getInstance().getUserAccount().getId()));
                    // Bidder Id
                    params.put("bidderId", String.valueOf(ticketHolder.getBidderId()));
                    // UUID
                    params.put("uuid", uuid);
                    // LastUpdate
                    params.put("lastUpdate", String.valueOf(lastUpdate));

                    return params;
                }
            };

            // Shorter 20-second timeout than the registration and item calls, with default
            // retries.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));

            jsObjRequest.setTag(AUCTION_PARSE_TAG);

            this.auctionQueue.add(jsObjRequest);

        } catch (Throwable throwable) {
            // Error out silently.
            return;
        }

    }

    /**
     * Reentrancy flag. A read that arrives while another is in progress returns at once, and its
     * callbacks never run.
     */
    private boolean readingAuction = false;


    public void readAuction(String response) {
        // Used by the stream, which needs no callbacks.
        this.readAuction(response, null, null);
    }

    public void readAuction(String response, Runnable onSuccess, Runnable onError) {
        if (this.readingAuction) {
            return;
        }
        this.readingAuction = true;

        auctionSuccess = false;

        try {
            JSONObject knaut = new JSONObject(response);

            // Same envelope as the other endpoints: status_code 200 with the data under
            // response.auction.
            int status_code = knaut.has("status_code") ? knaut.getInt("status_code") : 0;

            if (status_code == 200) {
                JSONObject responseObj = knaut.getJSONObject("response");

                if (responseObj.has("auction") && responseObj.get("auction") instanceof JSONObject) {
                    JSONObject auctionObj = responseObj.getJSONObject("auction");

                    // Only an auction id of 1 or more is accepted; otherwise nothing is updated
                    // and the read counts as a failure.
                    boolean validAuction = auctionObj.has("id") && auctionObj.getLong("id") >= 1;

                    if (validAuction) {

                        if (auction == null) {
                            auction = new Auction();
                        }

                        // Unlike the registration path, the boolean result of auction.readAuction
                        // is ignored here.
                        auction.readAuction(auctionObj);

                        // Get the QR code
                        if (ticketHolder != null && ticketHolder.getQrCode().length() < 1) {
                            if (auctionObj.has("my_qr")) {
                                ticketHolder.setQrCode(auctionObj.getString("my_qr"));
                            } else {
                                ticketHolder.setQrCode("");
                            }
                        }

                        // Resets the one-broadcast-per-batch flag before the new notifications are
                        // stored.
                        if (auctionObj.has("pendingNotifications")) {
                            madeNotificationBroadcast = false;
                            JSONArray notificationArray = auctionObj.getJSONArray("pendingNotifications");
                            storePendingNotifications(notificationArray);
                        }

                        // Stores or removes a per-auction shared preference whose key includes the
                        // auction id. A missing field leaves the preference unchanged.
                        if (auctionObj.has("hasOutbidNotice")) {
                            boolean hasOutbidNotice = auctionObj.getBoolean("hasOutbidNotice");
                            if (hasOutbidNotice) {
                                DataRequestQueue
                                        .getInstance()
                                        .setSharedPreference("subscription_outbid_auction_" + auction.getId(), true);
                            } else {
                                DataRequestQueue
                                        .getInstance()
                                        .removeSharedPreference("subscription_outbid_auction_" + auction.getId());
                            }
                        }

                        if (auctionObj.has("hasUpdateNotice")) {
                            boolean hasUpdateNotice = auctionObj.getBoolean("hasUpdateNotice");
                            if (hasUpdateNotice) {
                                DataRequestQueue
                                        .getInstance()
                                        .setSharedPreference("subscription_update_auction_" + auction.getId(), true);
                            } else {
                                DataRequestQueue
                                        .getInstance()
                                        .removeSharedPreference("subscription_update_auction_" + auction.getId());
                            }
                        }

                        // Only marks the listed products as followed; items missing from the array
                        // keep their current flag.
                        if (auctionObj.has("favorites") && auctionObj.get("favorites") instanceof JSONArray) {
                            JSONArray favJson = auctionObj.getJSONArray("favorites");

                            // Loop through the array and set them all to true
                            for (int j = 0; j < favJson.length(); j++) {
                                JSONObject favObj = favJson.getJSONObject(j);

                                AuctionItem item = auction.getAuctionItem(favObj.getLong("product"));

                                if (item != null) {
                                    item.setFollowing(true);
                                }
                            }
                        }
                        // Each total is overwritten only when its key is present, so a partial
                        // update keeps the earlier values.
                        if (auctionObj.has("totalPaid")) {
                            this.totalPaid = JsonKt.getSafeDouble(auctionObj, "totalPaid");
                        }

                        if (auctionObj.has("totalBilled")) {
                            this.totalBilled = JsonKt.getSafeDouble(auctionObj, "totalBilled");
                        }

                        if (auctionObj.has("totalPending")) {
                            this.totalPending = JsonKt.getSafeDouble(auctionObj, "totalPending");
                        }

                        if (auctionObj.has("totalSpent")) {
                            this.totalSpent = JsonKt.getSafeDouble(auctionObj, "totalSpent");
                        }

                        // Posts the holder before filtering, so observers see the new totals and
                        // QR code.
                        this.notifyTicketHolder();

                        // lastUpdate is required. If it is missing, getLong throws and the read
                        // counts as a failure, even though the auction data above was already
                        // applied.
                        lastUpdate = auctionObj.getLong("lastUpdate");

                        auctionSuccess = true;

                        // Re-filters the items and emits the list, unless emission is halted.
                        filter();
                    }

                }
            }
        } catch (JSONException e) {
            auctionSuccess = false;
        } finally {
            // Send SSE Status
            int sseFlag = auctionSuccess ? SSE_VALID_STREAM : SSE_BAD_STREAM;
            auctionSSERelay.onNext(sseFlag);
            // Post to relays
            if (auctionSuccess) {
                if (auction != null) {
                    // Tells the auction's own relays whether this read came from a forced update.
                    // onSuccess runs only when an auction exists.
                    auction.onNext(forceUpdate);

                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                }
            } else if (onError != null) {
                onError.run();
            }

            // Both flags are cleared even on failure, so the next read is not blocked.
            forceUpdate = false;
            this.readingAuction = false;
        }
        // Detects the change to ended: the first read that sees hasEnded true while auctionEnded
        // was false starts a forced refetch. auctionEnded then becomes true, so later reads do not
        // repeat it.
        if (auction != null) {
            if (!auctionEnded && auction.hasEnded()) {
                forceUpdateAuction(null);
            }
            auctionEnded = auction.hasEnded();
        }
    }

    public void storePendingNotifications(final JSONArray notificationArray) {
        // All notifications in the array are written in a single Realm transaction.
        Realm realm = Realm.getDefaultInstance();
        if (realm != null) {
            realm.executeTransaction(r -> {
                long id;

                for (int i = 0; i < notificationArray.length(); i++) {
                    // Each entry has its own try, so one bad entry is skipped and the rest still
                    // get stored.
                    try {
                        JSONObject notificationObj = notificationArray.getJSONObject(i);


                        // Make sure we have an id
                        if (notificationObj.has("id")) {
                            id = notificationObj.getLong("id");

                            // See if it exists
                            GiviNotification storedNote = r.where(GiviNotification.class)
                                    .equalTo("id", id)
                                    .findFirst();

                            // Ids that are already stored are skipped, so repeated batches do not
                            // create duplicates.
                            if (storedNote == null) {
                                // Create a new one
                                GiviNotification note = new GiviNotification();
                                // Every new note gets the same fixed timezone and the current
                                // account id.
                                note.setTimezone("America/New_York");
                                note.setId(id);
                                note.setAccountId(DataRequestQueue.getInstance().getUserAccount().getId());

                                // data must arrive as a JSON-encoded string, which is parsed a
                                // second time. An object value is ignored, and so are parse
                                // errors.
                                if (notificationObj.has("data") && notificationObj.get("data") instanceof String) {
                                    try {
                                        JSONObject dataObj = new JSONObject(notificationObj.getString("data"));

                                        if (dataObj.has("type")) {
                                            note.setType(dataObj.getString("type"));
                                        }

                                        if (dataObj.has("dataType")) {
                                            note.setDataType(dataObj.getString("dataType"));
                                        }

                                        if (dataObj.has("dataId")) {
                                            note.setDataId(dataObj.getLong("dataId"));
                                        }

                                        if (dataObj.has("action")) {
                                            note.setAction(dataObj.getString("action"));
                                        }

                                        if (dataObj.has("bidder")) {
                                            note.setBidderNum(dataObj.getInt("bidder"));
                                        }


                                    } catch (Throwable e) {
                                        // DO nothing
                                    }
                                }

                                // A note is stored only when readNotification accepts it, and the
                                // push notification fires only for the first note stored in the
                                // batch.
                                if (note.readNotification(notificationObj)) {
                                    final boolean isStored = NotificationService.storeNotification(r, note);
                                    if (isStored && !madeNotificationBroadcast) {
                                        DataRequestQueue.getInstance().firePushNotification(note);
                                        // fire the broadcast once per parse
                                        madeNotificationBroadcast = true;
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Do nothing
                    }
                }
            });
            // Refreshes this instance so it sees the committed data, then closes it to release it.
            realm.refresh();
            realm.close();
        }
    }


    /**
     * Always filter the results when querying the list
     */
    public void filter() {
        // Reads the auction directly, so the auction must be non-null. Filtering always runs;
        // emission needs emission to be on and a relay to exist.
        auction.filterItems(mFilter);
        
        if (!haltEmission && auctionRelay != null) {
            auctionRelay.onNext(auction.getFilteredItems());
        }
    }

    public void runOnMain(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later rather than inline.
        new Handler(Looper.getMainLooper()).post(() -> runnable.run());
    }

    public void startCategoryObservables() {
        // Each of these four methods works on a local copy of the field and returns quietly when
        // there is no auction or no categories.
        Auction auction = this.auction;
        if (auction == null) return;

        LongSparseArray<ItemCategory> categories = auction.getCategories();
        if (categories == null || categories.size() <= 0) return;
        for (int i = 0; i < categories.size(); i++) {
            categories.valueAt(i).startTimer();
        }
    }

    /**
     * Calls pauseTimer on every category, just like pauseCategoryObservables.
     */
    public void stopCategoryObservables() {
        Auction auction = this.auction;
        if (auction == null) return;

        LongSparseArray<ItemCategory> categories = auction.getCategories();
        if (categories == null || categories.size() <= 0) return;
        for (int i = 0; i < categories.size(); i++) {
            categories.valueAt(i).pauseTimer();
        }
    }

    /**
     * Resumes each category timer; resumeAuction uses it after opening the stream.
     */
    public void resumeCategoryObservables() {
        Auction auction = this.auction;
        if (auction == null) return;

        LongSparseArray<ItemCategory> categories = auction.getCategories();
        if (categories == null || categories.size() <= 0) return;
        for (int i = 0; i < categories.size(); i++) {
            categories.valueAt(i).resumeTimer();
        }
    }

    public void pauseCategoryObservables() {
        Auction auction = this.auction;
        if (auction == null) return;
        LongSparseArray<ItemCategory> categories = auction.getCategories();
        if (categories == null || categories.size() <= 0) return;
        for (int i = 0; i < categories.size(); i++) {
            categories.valueAt(i).pauseTimer();
        }
    }

    public boolean hasAuctionEnded() {
        // Reflects the state seen by the last completed readAuction, not a live check.
        return auctionEnded;
    }

    /**
     * Starts true; only the stream's onOpen sets it to false.
     */
    private boolean isAuctionShutDown = true;

    public void markShutdown() {
        this.isAuctionShutDown = true;
    }

    public void shutDownAuction() {
        // Cancels only the tagged fetches; item action requests on NetRequest keep running.
        if (this.auctionQueue != null) {
            this.auctionQueue.cancelAll(AUCTION_PARSE_TAG);
        }

        // Stops the category timers, marks the auction paused, closes the stream, stops the
        // guarantee timer and halts emission. isAuctionShutDown is left unchanged; markShutdown
        // sets it.
        stopCategoryObservables();
        setAuctionIsPaused(true);
        disconnectSSE();
        stopAuctionGuarantee();
        haltEmission();
    }

    public void pauseAuction() {
        // Marking the auction paused first stops the guarantee timer from reopening the stream
        // while the rest shuts down.
        setAuctionIsPaused(true);
        // Kill outstanding requests
        if (this.auctionQueue != null) {
            this.auctionQueue.cancelAll(AUCTION_PARSE_TAG);
        }

        stopAuctionGuarantee();
        disconnectSSE();
        pauseCategoryObservables();

        haltEmission();
    }

    public void resumeAuction() {
        // Clearing the offline flag lets parseAuction make requests again.
        noInternet = false;

        preResumeAuction();

        // Establish SSE Connection
        establishSSEConnection();
        resumeCategoryObservables();
    }

    public void preResumeAuction() {
        // Starts the guarantee timer and emission without opening a stream. The timer will open
        // one within about 30 s if lastUpdate is stale.
        startAuctionGuaranteeTimer();

        resumeEmission();

        setAuctionIsPaused(false);
    }

    public void updateProduct(JSONObject product) {
        if (auction != null) {

            auction.updateProduct(product);
            // Re-filters and emits only when the auction reports a change, then clears that flag
            // so the next update starts from false.
            if (auction.hasUpdated()) {
                filter();
                auction.setWasUpdated(false);
            }
        }
    }

    public void watchItem(
            Context context,
            final boolean following, final long itemId,
            final Runnable onSuccess,
            final Runnable onError,
            final com.android.volley.Response.ErrorListener onErrorListener
    ) {
        // Sets the gate so periodic fetches wait while the watch request is in flight.
        this.haltNetRequest = true;

        final DataRequestQueue instance = DataRequestQueue.getInstance();
        String itemUrl = instance.getBaseAuctionUrl(this.auctionId)
                + "/items/" + itemId
                + "/";

        // The path ends in follow/ or unfollow/ depending on the requested state.
        if (following) {
            // This item is being followed/watched
            itemUrl += "follow/";
        } else {
            // This item is being unfollowed/ignored
            itemUrl += "unfollow/";
        }

        com.android.volley.Response.Listener<String> listener = response -> {
            // Not waiting for a response
            this.haltNetRequest = false;

            try {
                // Validate the response
                JSONObject obj = new JSONObject(response);

                int statusCode = obj.has("status_code") ? obj.getInt("status_code") : 0;

                // The local follow flag changes only on status 200, and only when an onSuccess
                // callback was supplied.
                if (statusCode == 200) {
                    if (onSuccess != null) {
                        if (auction != null) {
                            auction.watchProduct(following, itemId);
                        }
                        onSuccess.run();
                    }
                } else if (onError != null) {
                    onError.run();
                }

            } catch (JSONException e) {
                // Couldn't read JSON
                if (onError != null) {
                    onError.run();
                }
            }
        };

        // Transport errors go straight to the caller's listener; the response listener above
        // handles replies that did arrive.
        StringRequest jsObjRequest = new StringRequest(com.android.volley.Request.Method.POST, itemUrl, listener, onErrorListener) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("api_token", instance.getAccountToken());
                // Account Id
                params.put("accountId", String.valueOf(DataRequestQueue.getInstance().getUserAccount().getId()));
                // Bidder Id
                params.put("bidderId", String.valueOf(ticketHolder.getBidderId()));
                // From android flag
                params.put("fromAndroid", "1");

                return params;
            }
        };

        // 60-second timeout with zero retries and no backoff, so a timed-out request is reported
        // rather than sent again.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                0
        ));

        NetRequest.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Sends the item id and the amount, formatted with String.valueOf (50.0 becomes "50.0"). An
     * amount equal to the minimum allowed bid is tracked as a plain bid, any other amount as a max
     * bid.
     */
    public void placeBid(Context context, Double amount, AuctionItem item, AuctionResponseRunnable onSuccess, ErrorRunnable onError) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", String.valueOf(item.getId()));
        params.put("fromAndroid", "1");
        params.put("bidAmount", String.valueOf(amount));

        if (amount == item.getMinBidAllowed()) {
            QAnalytics.track(new Event.PlacedBid(getBidderId(), item.getId(), amount));
        } else {
            QAnalytics.track(new Event.PlacedMaxBid(getBidderId(), item.getId(), amount));
        }

        makeItemRequest(context, item, params, onSuccess, onError);
    }

    /**
     * Purchase with a chosen option; the category type still decides which endpoint is used.
     */
    public void buyItem(Context context, String option, int qty, AuctionItem item, AuctionResponseRunnable onSuccess, ErrorRunnable onError) {
        Map<String, String> params = new HashMap<>();
        params.put("qty", String.valueOf(qty));
        params.put("option", option);

        makeItemRequest(context, item, params, onSuccess, onError);
    }

    public void buyItem(Context context, int qty, AuctionItem item, AuctionResponseRunnable onSuccess, ErrorRunnable onError) {
        Map<String, String> params = new HashMap<>();
        params.put("qty", String.valueOf(qty));

        makeItemRequest(context, item, params, onSuccess, onError);
    }

    /**
     * Sends the donation amount; item type 3 sends it to the donate endpoint.
     */
    public void donateToItem(Context context, Double amount, AuctionItem item, AuctionResponseRunnable onSuccess, ErrorRunnable onError) {
        Map<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(amount));

        makeItemRequest(context, item, params, onSuccess, onError);
    }

    private void makeItemRequest(Context context, AuctionItem item, Map<String, String> params, final AuctionResponseRunnable onSuccess, final ErrorRunnable onError) {
        this.haltNetRequest = true;

        final DataRequestQueue instance = DataRequestQueue.getInstance();
        // Base params are added first, so the keys put afterwards replace any base values with the
        // same name.
        params.putAll(instance.getBaseParams());
        params.put("platform", "Android");
        params.put("accountId", String.valueOf(instance.getUserAccount().getId()));
        // Reads the ticket holder directly, so it must be non-null.
        params.put("bidderId", String.valueOf(ticketHolder.getBidderId()));
        params.put("tz_offset", DateKt.getUtcOffset(Calendar.getInstance().getTime()));
        params.put("fromAndroid", "1");

        String itemUrl = instance.getBaseAuctionUrl(auctionId)
                + "/items/" + item.getId()
                + "/";

        // Types 1, 2 and 3 pick bid, buy or donate. Any other type posts to the bare item path.
        switch (item.getCategoryType()) {
            case 1:
                itemUrl += "bid/";
                break;
            case 2:
                itemUrl += "buy/";
                break;
            case 3:
                itemUrl += "donate/";
                break;
        }

        // The same category type also decides which messages the response listener writes.
        com.android.volley.Response.Listener<String> listener =  getItemActionResponseListener(item.getCategoryType(), onSuccess, onError);

        com.android.volley.Response.ErrorListener errorListener = getOnErrorListener(onError);

        StringRequest jsObjRequest = getStringRequest(params, itemUrl, listener, errorListener);

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                0
        ));

        NetRequest.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    private com.android.volley.Response.Listener<String> getItemActionResponseListener(final int bidType, final AuctionResponseRunnable onSuccess, final ErrorRunnable onError) {

        // On status 200 it applies the returned product, writes messages by type, updates the
        // histories and then always runs onSuccess. Otherwise it builds an error message and runs
        // onError.
        return response -> {
            // Not waiting for a response
            this.haltNetRequest = false;

            try {
                // Validate the response
                JSONObject obj = new JSONObject(response);

                int statusCode = obj.has("status_code") ? obj.getInt("status_code") : 0;

                // The success path calls methods on onSuccess without a null check, so onSuccess
                // must be non-null.
                if (statusCode == 200) {

                    JSONObject responseObj = obj.getJSONObject("response");

                    try {
                        if (responseObj.has("product")) {
                            JSONObject productObj = responseObj.getJSONObject("product");
                            // The product is applied before the messages are set, so the list
                            // reflects the new state when the callback runs.
                            updateProduct(productObj);

                            if (bidType == 1) {
                                try {
                                    // Compares the returned winner with this bidder's number. A
                                    // missing field falls through to the generic success text.
                                    // getTicketHolder must be non-null.
                                    final long winningBidder = productObj.getLong("winningBidderNumber");

                                    if (winningBidder != getTicketHolder().getBidderNumber()) {
                                        onSuccess.setMessage("You've been outbid by bidder #" + winningBidder + ".");
                                        onSuccess.setLevel(2);
                                        onSuccess.setPauseNextAction(true);
                                        onSuccess.setModalMessage("You've been outbid by bidder #" + winningBidder + ". Would you like to increase your bid?");
                                        onSuccess.setMessageTitle("You've been outbid!");
                                    } else {
                                        onSuccess.setMessage("Your bid has been successfully placed!");
                                        onSuccess.setLevel(1);
                                        onSuccess.setModalMessage("You're the current winning bidder! Would you like to set a higher, max bid?");
                                        onSuccess.setMessageTitle("You're Winning!");
                                    }
                                } catch (JSONException e) {
                                    onSuccess.setMessage("Your bid has been successfully placed!");
                                    onSuccess.setLevel(1);
                                    onSuccess.setModalMessage("Would you like to set a higher, max bid?");
                                    onSuccess.setMessageTitle("Bid Successful!");
                                }
                                onSuccess.setActionText("Increase Bid");
                                onSuccess.setNeutralText("No, thanks");
                            } else if (bidType == 2) {
                                // Counts the cart addition at once; the next stream message
                                // recomputes the real count.
                                temporaryAddPurchase();

                                onSuccess.setMessage(JsonKt.getSafeString(productObj, "title") + " added to your cart.");
                                onSuccess.setLevel(1);
                            } else if (bidType == 3) {
                                // Passes the product id back so a donation that was already
                                // checked out is not counted again.
                                temporaryAddFundANeed(JsonKt.getSafeLong(productObj, "id"));

                                onSuccess.setMessage(GiviApplication.getAppContext().getString(R.string.label_thank_you_gift));
                                onSuccess.setLevel(1);
                            }

                            // Histories nested in the product are applied, and top-level histories
                            // in the envelope are applied too.
                            if (productObj.has("myPurchases")) {
                                auction.updatePurchaseHistory(productObj.getJSONArray("myPurchases"));
                            } else if (productObj.has("myDonations")) {
                                auction.updateDonationHistory(productObj.getJSONArray("myDonations"));
                            }

                        } else {
                            onSuccess.setMessage("Thank you!");
                            onSuccess.setLevel(1);
                        }

                        if (obj.has("myPurchases")) {
                            auction.updatePurchaseHistory(obj.getJSONArray("myPurchases"));
                        } else if (obj.has("myDonations")) {
                            auction.updateDonationHistory(obj.getJSONArray("myDonations"));
                        }
                    } catch (JSONException e) {
                        // Do nothing
                    } finally {
                        // onSuccess runs even when the inner JSON handling throws, so the caller
                        // is always told about a status-200 reply.
                        onSuccess.run();
                    }
                } else if (onError != null) {
                    String errorMessage = "An error has occurred. Please try again.";

                    // Try to read the error stack
                    if (obj.has("response")) {
                        JSONObject obj2 = obj.getJSONObject("response");

                        // See if the product is coming back
                        try {
                            if (obj2.has("product")) {
                                // A failed action can still return the current product, which is
                                // applied so the item shows the server's state.
                                updateProduct(obj2.getJSONObject("product"));
                            }
                        } catch (Throwable e) {
                            // Do nothing
                        }

                        // Error strings are joined with newlines. For example, ["Bid too low",
                        // "Closed"] gives "Bid too low\nClosed". An empty array leaves an empty
                        // message.
                        if (obj2.has("errors") && obj2.get("errors") instanceof JSONArray) {
                            errorMessage = "";
                            JSONArray errorArray = obj2.getJSONArray("errors");

                            for (int i = 0; i < errorArray.length(); i++) {
                                if (errorMessage.length() > 0) {
                                    errorMessage += "\n";
                                }
                                errorMessage += errorArray.getString(i);
                            }
                        }
                    }

                    onError.setMessage(errorMessage);
                    onError.run();
                }

            } catch (JSONException e) {
                // Couldn't read JSON
                if (onError != null) {
                    onError.setMessage("An error has occurred. Please try again.");
                    onError.run();
                }
            }
        };
    }

    private com.android.volley.Response.ErrorListener getOnErrorListener(final ErrorRunnable onError) {
        // Transport errors release the gate and show a generic message.
        return error -> {
            // Not waiting for a response
            haltNetRequest = false;

            if (onError != null) {
                onError.setMessage("An error has occurred while submitting your request. Please try again.");
                onError.run();
            }
        };
    }

    private StringRequest getStringRequest(final Map<String, String> params, String itemUrl, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        return new StringRequest(com.android.volley.Request.Method.POST, itemUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the same map each time, so every read sees what was put into it when the
                // request was built.
                return params;
            }
        };
    }

    public boolean readPurchases(JSONArray purchaseArr) {
        // The list is cleared first, so if an entry fails, the list keeps only the entries parsed
        // before it. For example, a failure on the third entry leaves two entries and returns
        // false.
        myPurchases.clear();

        try {
            for (int i = 0; i < purchaseArr.length(); i++) {
                JSONObject purchaseObj = purchaseArr.getJSONObject(i);

                ItemPurchase item = new ItemPurchase();
                item.readHistory(purchaseObj);

                myPurchases.add(item);
            }

            return true;

        } catch (JSONException e) {
            return false;
        }
    }

    public void parseCheckout(Context context, final Runnable onSuccess, final Runnable onError, final com.android.volley.Response.ErrorListener onErrorListener) {
        final DataRequestQueue instance = DataRequestQueue.getInstance();
        final String token = instance.getAccountToken();

        // The auction id is read once, when the request is built, not when the reply arrives.
        final long auctionId = AuctionHelper.getInstance().getAuctionId();

        // Listener
        com.android.volley.Response.Listener<String> listener = response -> {

            boolean checkedOut = false;

            try {
                JSONObject knaut = new JSONObject(response);

                int status_code = knaut.has("status_code") ? knaut.getInt("status_code") : 0;

                if (status_code == 200) {
                    JSONObject responseObj = knaut.getJSONObject("response");

                    // Get the purchases
                    if (responseObj.has("purchases")) {
                        // Success needs status 200 and a purchases array that parses completely.
                        checkedOut = readPurchases(responseObj.getJSONArray("purchases"));
                    }

                    // Read after the purchases, so a giftAssist value that is not a number throws
                    // and turns a successful checkout into a failure.
                    if (responseObj.has("giftAssist")) {
                        paidGiftAssist = responseObj.getDouble("giftAssist");
                    }
                }
            } catch (JSONException e) {
                checkedOut = false;
                // Do nothing
            } finally {
                // Both callbacks run without null checks, so callers must pass both.
                if (checkedOut) {
                    onSuccess.run();
                } else {
                    onError.run();
                }
            }
        };

        String baseUrl = DataRequestQueue.getInstance().getEnvironmentUrl()
                + "/api/v1/auctions/" + auctionId
                + "/checkout/";

        StringRequest jsObjRequest = new StringRequest(com.android.volley.Request.Method.POST, baseUrl, listener, onErrorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Token
                params.put("api_token", token);
                // Purchases and account
                params.put("get_purchases", "1");
                params.put("accountId", String.valueOf(DataRequestQueue.getInstance().getUserAccount().getId()));
                // Bidder
                params.put("bidderId", String.valueOf(AuctionHelper.getInstance().getBidderId()));

                return params;
            }
        };

        // 60-second timeout, default retries and a backoff multiplier of 1.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1
        ));

        NetRequest.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Totals come from readAuction and are overwritten only when the server sends them.
     */
    private double totalPaid = 0;

    private double totalBilled = 0;

    private double totalPending = 0;

    private double totalSpent = 0;

    /**
     * The ended state seen by the last read, compared with the next read to catch the change to
     * ended.
     */
    private boolean auctionEnded = false;

    // Getters
    public double getTotalPaid() {
        return totalPaid;
    }

    public double getTotalBilled() {
        return totalBilled;
    }

    public double getTotalPending() {
        return totalPending;
    }

    public double getTotalSpent() {
        return totalSpent;
    }

    /**
     * If the given bidder has not paid his or her obligations, show
     * the user the banner that will take them to the checkout.
     * @return true if the user has not paid their bills
     */
    public boolean shouldShowCheckoutBanner() {
        if (auction == null) {
            return false;
        } else {
            // Shown only while checkout is open and money is owed. For example, 120 billed and 100
            // paid leaves 20 due, so the banner shows.
            return (this.auction.isCheckoutOpen() && getAmountDue() > 0);
        }
    }

    /**
     * If a bidder has paid any of their bills
     * @return true if the bidder has paid for something
     */
    public boolean hasBidderPaid() { return (totalPaid > 0); }

    public double getAmountDue() {
        // Can be negative when paid exceeds billed; for example, 100 billed and 120 paid gives
        // -20.
        return totalBilled - totalPaid;
    }

    /**
     * In-memory record of categories whose banner is known to have been shown, so repeat checks
     * skip the preferences file.
     */
    private Set<Long> categoriesWithDisplayedBanner = new HashSet<>();
    private static final String CATEGORIES_SHOWN_FILE = "CategoriesShown";

    /**
     * Checks to see whether a category ending alert can be shown for a
     * given category. Categories may not show the banner twice if the
     * bidder doesn't dismiss the banner or two if they close GiVi.
     * @param categoryId id of the category
     * @param context optional context to store 'hasShown' data in
     * @return Whether or not the alert for the category can be shown.
     */
    public boolean canEndingAlertBeShown(long categoryId, Context context) {
        // A category in the memory set is refused at once. A null context is refused too, even for
        // a category whose banner was never shown.
        if (categoriesWithDisplayedBanner.contains(categoryId)) {
            return false;
        }
        if (context == null) {
            return false;
        }

        // Only the presence of the category-id key counts; its stored value is never read.
        boolean bannerShownForCategory = context.getSharedPreferences(CATEGORIES_SHOWN_FILE, Context.MODE_PRIVATE)
                .contains(String.valueOf(categoryId));

        if (bannerShownForCategory) {
            // A stored entry is copied into the memory set, so later checks for this category skip
            // the file.
            categoriesWithDisplayedBanner.add(categoryId);
        }

        return !bannerShownForCategory;
    }

    /**
     * Stores the displayed state of an ending alert banner for a category to a file.
     * @param categoryId category id boolean
     * @param context context to store 'hasShown' data into
     */
    public void setEndingAlertShown(long categoryId, Context context) {
        // With no context, nothing is recorded, not even in memory.
        if (context == null) {
            return;
        }
        categoriesWithDisplayedBanner.add(categoryId);
        // apply() writes in the background, but the memory set already blocks a repeat banner
        // right away.
        context.getSharedPreferences(CATEGORIES_SHOWN_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(String.valueOf(categoryId), true)
                .apply();
    }

    /**
     * Gets a list of all categories that are ending soon that
     * the bidder can access AND should display an alert for
     * @return list of categories
     */
    public List<ItemCategory> getEndingSoonCategoriesForAlert() {
        List<ItemCategory> endingSoonCatsList = new ArrayList<>();
        Auction auction = this.auction;
        if (auction == null) {
            return endingSoonCatsList;
        }

        LongSparseArray<ItemCategory> allCategories = auction.getCategories();
        LongSparseArray<AuctionItem> allItems = auction.getItems();

        // A set of the category IDs for only the categories the bidder can see
        Set<Long> categoryIds = new HashSet<>();
        for (int i = 0;i < allItems.size(); i++) {
            categoryIds.add(allItems.valueAt(i).getCategory());
        }

        for (int i = 0;i < allCategories.size(); i++) {
            ItemCategory category = allCategories.valueAt(i);
            // Keeps categories that have not ended, are ending soon, are not private and are used
            // by an item. The shown-banner records are not checked here.
            if (!category.categoryEnded()
                    && category.isEndingSoon()
                    && !category.isPrivate() // private means access to start time only
                    && categoryIds.contains(category.getId())) {
                endingSoonCatsList.add(category);
            }
        }
        return endingSoonCatsList;
    }

    /**
     * Gets the name of the event this auction is in
     */
    public String getEventName() {
        // Takes the event from the first ticket holder. That event must be in the upcoming events
        // map, otherwise getName is called on null. An empty list returns an empty string.
        if (eventTicketHolders.size() > 0) {
            TicketHolder ticketHolder = eventTicketHolders.get(0);
            long eventId = ticketHolder.getEvent();
            com.fentavel.givi.model.Event event = DataRequestQueue
                    .getInstance()
                    .getUpcomingEvents()
                    .get(eventId);
            return event.getName();
        } else {
            return "";
        }
    }

}
