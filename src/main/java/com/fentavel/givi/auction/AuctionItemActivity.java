/*
 * Shows one auction item, found by id through the AuctionHelper singleton, and lets the user bid,
 * buy or donate depending on its category type. onCreate resolves the item and its category and
 * binds the views. onResume subscribes to item updates and throttled click streams, then
 * populateView renders the screen and calls checkTimeState, which either shows the ended state or
 * attaches countdown observers to the category. Attribute and quantity picks come back from a
 * separate selection screen through onActivityResult with request code 121, and bid results come
 * back with 1029. A shared submitted flag, checked before each action, keeps overlapping actions
 * from starting.
 */
package com.fentavel.givi.auction;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.androidcore.func.extensions.DoubleKt;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.ZoomableGalleryActivity;
import com.fentavel.givi.adapter.BidActivityAdapter;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.base.BaseAuctionActivity;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.model.AuctionResponseRunnable;
import com.fentavel.givi.model.Bid;
import com.fentavel.givi.model.ErrorRunnable;
import com.fentavel.givi.model.InventoryItem;
import com.fentavel.givi.model.ItemCategory;
import com.fentavel.givi.model.analytics.Event;
import com.fentavel.givi.model.analytics.Parameter;
import com.fentavel.givi.model.analytics.QAnalytics;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.view_widget.ExpandableTextView;
import com.fentavel.givi.view_widget.Thermometer;
import com.fentavel.givi.widget.SlideshowPager;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Holds the displayed item, its category, the subscriptions that drive the countdown ticker, and
 * the purchase selection state that the selection screen fills in.
 */
public class AuctionItemActivity extends BaseAuctionActivity {
    /**
     * Replaced by each emission of the item observer, so every render reads the latest server
     * copy.
     */
    private AuctionItem mItem;
    /**
     * Its timer feeds the countdown ticker and its actionsCanOccur gate decides whether the action
     * button works; the activity ends in onCreate if this cannot be resolved.
     */
    private ItemCategory mCategory;
    /**
     * Disposable of the countdown subscription, captured in onSubscribe; it is disposed in onPause
     * and before each resubscription so that two tickers never update the same label.
     */
    private Disposable mCategoryObserver;
    /**
     * Disposable of the resubscribe-signal stream; it is also added to the dispose bag and is
     * replaced whenever checkTimeState subscribes again.
     */
    private Disposable mCategoryResubObserver;

    private ListView mListView;
    private BidActivityAdapter mAdapter;
    private View parent;
    private RelativeLayout activitySheet;
    RelativeLayout attrRow, qtyRow;
    private TextView item_status, item_ticker;
    private LinearLayout item_status_wrapper;
    private Button actionButton;

    /**
     * Names of attribute options that still have stock, built by showBuyUI; the index returned by
     * the selection screen points into this array.
     */
    private String[] attributeOptions;
    /**
     * optionQty lists the quantities offered (1 to N); attributeQtyMap holds the stock of each
     * entry in attributeOptions at the same index.
     */
    private Integer[] optionQty, attributeQtyMap;

    /**
     * showingSheet stops the slide animations from running twice; showToolTip is set after a
     * purchase message so that endActivity reports success to the caller.
     */
    private boolean showingSheet = false, showToolTip = false;
    private String selectedAttribute = "";
    /**
     * A row value of -1 means nothing is chosen, and selectedQty 0 means no quantity, which
     * processBuy rejects.
     */
    private int selectedQty = 0, selectedAttributeRow = -1, selectedQtyRow = -1;
    /**
     * hasViewStart picks the shared-element exit in endActivity; hasActivityResult stops showBuyUI
     * from overwriting the price and quantity chosen on the selection screen.
     */
    private boolean hasViewStart = false, hasActivityResult = false;

    private boolean endTimerEnabled = false;

    /**
     * Resolves the item and its category before any view work, because the later methods use mItem
     * and mCategory without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_item);
        useNotifications();

        // Read once here; it decides later whether the activity exits with a reversed shared
        // transition or with a slide.
        hasViewStart = getIntent().getBooleanExtra("hasViewStart", false);

        // A missing id defaults to 0, which skips the lookup and leaves mItem null, so the check
        // below ends the activity.
        long itemId = getIntent().getLongExtra("itemId", 0);
        if (itemId > 0) {
            mItem = AuctionHelper.getInstance().getAuction().getAuctionItem(itemId);
            if (mItem == null) {
                finish();
                return;
            }
            // A category id of 0 or less leaves mCategory null, which also ends the activity
            // below.
            if (mItem.getCategory() > 0) {
                mCategory = AuctionHelper.getInstance().getAuction().getItemCategory(mItem.getCategory());
            }
        }

        if (mItem == null || mCategory == null) {
            endActivity();
            return;
        }

        // Starts the category timer whose emissions the observers attached in checkTimeState show
        // on the ticker.
        mCategory.startTimer();

        parent = findViewById(R.id.main_view);
        activitySheet = findViewById(R.id.activity_sheet);
        mListView = activitySheet.findViewById(R.id.bid_list);
        item_ticker = findViewById(R.id.item_end_date);
        attrRow = findViewById(R.id.attribute_selection);
        qtyRow = findViewById(R.id.qty_selection);
        item_status = findViewById(R.id.item_status);
        item_status_wrapper = findViewById(R.id.item_status_wrapper);
        actionButton = findViewById(R.id.action_button);

        // The header is inflated against the list for its layout params but not attached;
        // addHeaderView then adds it ahead of the adapter rows.
        ViewGroup header = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.list_view_header_bid_activity, mListView, false);
        mListView.addHeaderView(header);
        mAdapter = new BidActivityAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * The null check covers the early finish in onCreate, where the views were never bound;
     * clearing the adapter drops the list's reference to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mListView != null) {
            mListView.setAdapter(null);
            mAdapter = null;
        }
    }

    /**
     * Resubscribes everything on each resume; endSubmission runs first so that a submission begun
     * before leaving, such as an option row opening the selection screen, no longer blocks the
     * controls.
     */
    @Override
    public void onResume() {
        super.onResume();

        endSubmission();
        mItem.subscribeAuctionItemObserver(getAuctionItemObserver());

        // Taps within 500 ms of the first are dropped, and the sheet only slides in when it is not
        // already showing.
        getDisposeBag().add(RxView.clicks(findViewById(R.id.activity_feed_wrapper))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!showingSheet) {
                        showActivitySheet();
                        showingSheet = true;
                    }
                }));
        // Routes by category type after startSubmission. Type 1 opens the bid screen and type 2
        // buys. Type 3 donates the fixed display cost when it is positive, for example 25 donates
        // 25; at 0 it opens the bid screen instead. The 2 second throttle drops repeated taps.
        getDisposeBag().add(RxView.clicks(actionButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!submitted) {
                        startSubmission();
                        if (mCategory.actionsCanOccur()) {
                            switch (mCategory.getType()) {
                                case 1:
                                    goToBidActivity();
                                    break;
                                case 2:
                                    processBuy();
                                    break;
                                case 3:
                                    if (mItem.getDisplayCost() > 0)
                                        processDonation();
                                    else
                                        goToBidActivity();
                            }
                        }
                    }
                }));

        // CLOSE ACTIVITY SHEET LISTENER
        getDisposeBag().add(RxView.clicks(findViewById(R.id.close_drawer))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (showingSheet) {
                        hideActivitySheet();
                        showingSheet = false;
                    }
                }));

        // BACK BUTTON LISTENER
        getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Back is ignored while an action is pending, so the screen is not left
                    // mid-request.
                    if (!submitted)
                        onBackPressed();
                }));

        // FAVORITE BUTTON LISTENER
        getDisposeBag().add(RxView.clicks(findViewById(R.id.fav_button))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> favButtonTapped()));

        // ATTRIBUTE CUSTOM CONTROL LISTENER
        getDisposeBag().add(RxView.clicks(attrRow)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Sets submitted directly instead of calling startSubmission; the guard is
                    // released when onResume calls endSubmission after the selection screen
                    // returns.
                    if (!submitted) {
                        submitted = true;
                        goToOptionSelect("attribute", mItem.getAttribute().getName(), selectedAttributeRow, true);
                    }
                }));

        // QTY CUSTOM CONTROL LISTENER
        getDisposeBag().add(RxView.clicks(qtyRow)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Quantities for an attribute item only exist after an option is picked,
                    // because onActivityResult builds optionQty from that option's stock; the
                    // attribute check comes first for that reason.
                    if (!submitted) {
                        submitted = true;
                        // Make sure Attribute selected before proceeding
                        if (mItem.getAttribute() == null || selectedAttribute.length() >= 1)
                            goToOptionSelect("qty", "Select a Quantity", selectedQtyRow, false);
                        else
                            reportError("Whoops!", "Please make a selection for " + mItem.getAttribute().getName());
                    }
                }));

        populateView();
    }

    /**
     * Only the countdown subscription is dropped here; populateView on the next resume reattaches
     * it through checkTimeState.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mCategoryObserver != null && !mCategoryObserver.isDisposed())
            mCategoryObserver.dispose();
    }

    /**
     * If the Item has ended or the auction is locked down, display that information and
     * prevent any further bidding/buying/donating. Otherwise, observe the Category for the
     * countdown and update when complete.
     */
    private void checkTimeState() {
        // A non-null message means the item has ended; a locked-down auction forces the ended
        // state even when the item reports none.
        String endTimestate = mItem.itemEndedMessage();
        if (AuctionHelper.getInstance().isAuctionLockedDown())
            endTimestate = "Item Ended";

        // Ended branch: hides the winner and selection rows, turns the ticker red with the end
        // message, then picks a status line and banner style.
        if (endTimestate != null) {
            findViewById(R.id.winning_bidder_wrapper).setVisibility(View.GONE);
            findViewById(R.id.attribute_selection).setVisibility(View.GONE);
            findViewById(R.id.qty_selection).setVisibility(View.GONE);

            item_ticker.setText(endTimestate);
            item_ticker.setBackgroundResource(R.color.auction_red_label);
            item_ticker.setTextColor(getResources().getColor(R.color.white));

            String status;
            int statusType;

            // Bid items get a result line. Winner 0 with the reserve met gives "Bidding has Ended"
            // with style 0; with the reserve not met it gives a red banner. A winner such as 42
            // who is not the user gives "Bidder #42 won for …". A negative winner falls back to
            // the end message in red.
            if (mItem.getCategoryType() == 1) {
                if (mItem.getItemWinner() == 0) {
                    if (mItem.reserveMet()) {
                        status = "Bidding has Ended";
                        statusType = 0;
                    } else {
                        status = "Reserve Not Met";
                        statusType = 2;
                    }
                } else if (mItem.userHasWon()) {
                    status = "You won for " + DoubleKt.printDollars(mItem.getDisplayCost(), true);
                    statusType = 1;
                } else if (mItem.getItemWinner() > 0) {
                    status = "Bidder #" + mItem.getItemWinner() + " won for " + DoubleKt.printDollars(mItem.getDisplayCost(), true);
                    statusType = 0;
                } else {
                    status = endTimestate;
                    statusType = 2;
                }
            } else {
                status = endTimestate;
                statusType = 2;
            }
            setItemStatus(status, statusType);
        } else {
            // Still-open branch: with no end date there is nothing to count down, so the ticker is
            // hidden.
            if (mCategory.getEndDate() == null) {
                item_ticker.setVisibility(View.GONE);
            } else {
                item_ticker.setVisibility(View.VISIBLE);
                // Time has run out but the category still allows actions: the timer is paused, the
                // shared disposables are cleared, and the ticker shows the ended label instead of
                // counting.
                if (mCategory.timeRemaining <= 0 && mCategory.actionsCanOccur()) {
                    mCategory.pauseTimer();
                    if (!mDisposables.isDisposed()) {
                        mDisposables.clear();
                    }

                    if (mCategory.getEndDate() != null) {
                        item_ticker.setText(getString(R.string.label_item_ended));
                        item_ticker.setBackgroundResource(R.color.auction_red_label);
                        item_ticker.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    item_ticker.setBackgroundResource(R.color.auction_standard_action);
                    item_ticker.setTextColor(getResources().getColor(R.color.white));

                    // Disposes the old subscriptions before resubscribing, because populateView,
                    // and so this method, runs on every resume and every item update.
                    if (mCategoryObserver != null && !mCategoryObserver.isDisposed())
                        mCategoryObserver.dispose();
                    if (mCategoryResubObserver != null && !mCategoryResubObserver.isDisposed())
                        mCategoryResubObserver.dispose();
                    // The countdown observer is subscribed before the resubscribe observer, so
                    // mCategoryObserver is set by the time a resubscribe signal disposes it.
                    mCategory.subscribeObserver(getCategoryObserver());
                    mCategory.subscribeResubObserver(getCategoryResubObserver());
                }
            }
        }
    }

    /**
     * Transition to the option selection screen for either choosing the attribute or quantity.
     *
     * @param type What the type is in the option selection screen (must be "attribute" or "qty")
     * @param options Title of the selection: the attribute name, otherwise the quantity prompt
     * @param selectedRow Last row selected by user
     * @param attributeRequest If the request is for an attribute
     */
    private void goToOptionSelect(String type, String options, int selectedRow, boolean attributeRequest) {
        // The options extra is a String array for attributes or an Integer array for quantities;
        // request code 121 is the one that onActivityResult treats as a selection result.
        Intent intent = new Intent(this, AuctionOptionSelectionActivity.class);
        intent.putExtra("type", type);
        if (attributeRequest) {
            intent.putExtra("options", attributeOptions);
        } else {
            intent.putExtra("options", optionQty);
        }
        intent.putExtra("option", options);
        intent.putExtra("selectedRow", selectedRow);
        startActivityWithAnimation(intent, R.anim.slide_in_from_right, R.anim.slide_out_left, 121);
    }

    /**
     * Update all UI components and set up appropriate listeners for this Auction item.
     */
    private void populateView() {
        // Refreshes the bid list with the current item; amounts are shown only when the auction
        // status equals 8.
        mAdapter.setItem(mItem);
        mAdapter.setCanShowAmounts(AuctionHelper.getInstance().getAuction().getAuctionStatus() == 8);
        mAdapter.notifyDataSetChanged();

        SlideshowPager pager = findViewById(R.id.product_slideshow);
        findViewById(R.id.item_number).setBackgroundResource(R.drawable.border_5dp_tl_bl_4dc7aa_b);

        // Category type 2 gets the buy icon, type 3 the donate icon, and any other value the
        // auction icon.
        if(mItem.getCategoryType() == 2) {
            ((ImageView) findViewById(R.id.type_icon)).setImageResource(R.drawable.icon_listview_buy_item);
        } else if (mItem.getCategoryType() == 3) {
            ((ImageView) findViewById(R.id.type_icon)).setImageResource(R.drawable.icon_listview_donate_item);
        } else {
            ((ImageView) findViewById(R.id.type_icon)).setImageResource(R.drawable.icon_listview_auction_item);
        }

        // Uses the slideshow when there is at least one image URL; otherwise it hides the pager
        // and loads the item's icon resource with Picasso.
        if(mItem.getImages() != null && mItem.getImages().size() > 0) {
            findViewById(R.id.no_image).setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            pager.renderSlideshowWithUrls(mItem.getImages());
        } else {
            pager.setVisibility(View.GONE);
            findViewById(R.id.no_image).setVisibility(View.VISIBLE);
            Picasso.get().load(mItem.getIconResource()).into(((ImageView) findViewById(R.id.icon_image)));
        }

        // A null image list becomes an empty list for the gallery, and any exception raised while
        // opening the gallery is caught and ignored.
        pager.setOnClickListener((SlideshowPager.Listener) position -> {
            try {
                ArrayList<String> imageUrls = mItem.getImages();
                if (imageUrls == null)
                    imageUrls = new ArrayList<>();

                startActivity(ZoomableGalleryActivity.newIntent(AuctionItemActivity.this, imageUrls, position));
            } catch (Exception e) {
            }
        });

        ((TextView) findViewById(R.id.item_name)).setText(mItem.getName());

        TextView itemSubmittedBy = findViewById(R.id.item_submitter);
        // An empty submitter name hides the donor line instead of showing the format with a blank.
        if (mItem.getSubmittedBy().length() > 0) {
            itemSubmittedBy.setText(String.format(getString(R.string.label_donated_by_format), mItem.getSubmittedBy()));
            itemSubmittedBy.setVisibility(View.VISIBLE);
        } else {
            itemSubmittedBy.setVisibility(View.GONE);
        }

        TextView itemValue = findViewById(R.id.item_value);
        // The value line is hidden for type 3 items and for a null or empty value.
        if (mItem.getCategoryType() != 3 &&
                mItem.getItemValue() != null && !mItem.getItemValue().isEmpty()) {
            itemValue.setText("Valued at: " + mItem.getItemValue());
            itemValue.setVisibility(View.VISIBLE);
        } else {
            itemValue.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.item_number)).setText(String.format(getString(R.string.label_pound_number_format), mItem.getNumber()));

        // Tags are joined with commas, for example ["Art", "Travel"] becomes "Art, Travel"; a null
        // or empty tag list hides the row.
        if (mItem.getTags() == null || mItem.getTags().size() <= 0) {
            findViewById(R.id.item_category).setVisibility(View.GONE);
        } else {
            String tagList = TextUtils.join(", ", mItem.getTags());
            ((TextView) findViewById(R.id.item_category)).setText(tagList);
            findViewById(R.id.item_category).setVisibility(View.VISIBLE);
        }

        // An empty description hides the view; otherwise the text is set and made expandable with
        // a limit of 3.
        if(mItem.getDescription().length() > 0) {
            ((ExpandableTextView) findViewById(R.id.item_description)).setText(mItem.getDescription());
            ((ExpandableTextView) findViewById(R.id.item_description)).makeExpandable(3);
            findViewById(R.id.item_description).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.item_description).setVisibility(View.GONE);
        }

        // Builds the type-specific action area. Type 2 gets buy controls only when the auction is
        // not locked down, and type 3 manages the donation goal itself in showDonateUI.
        switch(mItem.getCategoryType()) {
            case 1:
                findViewById(R.id.donation_goal).setVisibility(View.GONE);
                showBidUI();
                break;
            case 2:
                findViewById(R.id.donation_goal).setVisibility(View.GONE);
                if (!AuctionHelper.getInstance().isAuctionLockedDown())
                    showBuyUI();
                break;
            case 3:
                showDonateUI();
                break;
        }

        // checkTimeState runs after this, and its setItemStatus call hides bid_wrapper again when
        // the item has ended.
        if (AuctionHelper.getInstance().isAuctionLockedDown())
            findViewById(R.id.bid_wrapper).setVisibility(View.GONE);
        else
            findViewById(R.id.bid_wrapper).setVisibility(View.VISIBLE);

        renderWatchStatus();

        // Runs after the type-specific setup so that the ended state can hide rows those methods
        // made visible.
        checkTimeState();

        if (mCategory.actionsCanOccur())
            actionButton.setVisibility(View.VISIBLE);
        else
            actionButton.setVisibility(View.GONE);
    }

    /**
     * Toggles the watch status of this Auction item for the current user.
     */
    private void favButtonTapped() {
        // The action word and target state come from the watch state before the request; the
        // success callback redraws from mItem.isFollowing and releases the guard.
        if (!submitted) {
            startSubmission();

            // Set action and watch boolean
            String action = mItem.isFollowing() ? "unwatch" : "watch";
            boolean shouldWatch = !mItem.isFollowing();

            Runnable response = () -> {
                renderWatchStatus();
                endSubmission();
            };

            Runnable errorResponse = () -> {
                endSubmission();
                reportError("Whoops!", "An error has occurred while attempting to " + action + " this item. Please try again.");
            };

            AuctionHelper.getInstance().watchItem(getApplicationContext(), shouldWatch, mItem.getId(), response, errorResponse, getDefaultNoInternetErrorListener());
        }
    }

    /**
     * Updates the UI to the latest watch status.
     */
    private void renderWatchStatus() {
        if (mItem.isFollowing()) {
            ((ImageView) findViewById(R.id.fav_button)).setImageResource(R.drawable.icon_favorite_filled);
            ((ImageView) findViewById(R.id.fav_button)).setContentDescription("Remove Favorite");
        } else {
            ((ImageView) findViewById(R.id.fav_button)).setImageResource(R.drawable.icon_favorite_grid);
            ((ImageView) findViewById(R.id.fav_button)).setContentDescription("Favorite");
        }
    }

    /**
     * Reports the message only when there is one and the activity is still attached, then releases
     * the submission guard in every case so the controls unlock after a failure.
     */
    private ErrorRunnable getErrorRunnable() {
        return new ErrorRunnable(this) {
            @Override
            public void run() {
                if (getMessage() != null && getActivity() != null) {
                    ((BaseActivity) getActivity()).reportError("Whoops!", getMessage());
                }

                AuctionItemActivity.this.endSubmission();
            }
        };
    }

    /**
     * Collects every validation problem before reporting. An attribute item with no option chosen
     * and quantity 0 yields two messages in one error.
     */
    private void processBuy() {
        ArrayList<String> messages = new ArrayList<>();

        // Make sure Attribute selected before proceeding
        if (mItem.getAttribute() != null && selectedAttribute.length() < 1)
            messages.add("Please make a selection for " + mItem.getAttribute().getName());

        if (selectedQty < 1) {
            messages.add("Please make a quantity selection");
        }

        if (messages.size() > 0) {
            reportError("Whoops!", messages);
        } else {
            // On success the guard is released, a non-empty message shows an alert that offers
            // checkout and marks showToolTip, and the selection is reset to none with the "choose"
            // labels restored.
            AuctionResponseRunnable response = new AuctionResponseRunnable() {
                @Override
                public void run() {
                    endSubmission();
                    if (getMessage().length() > 0) {
                        showAuctionAlert(getMessage(), () -> openCheckout());
                        showToolTip = true;
                    }

                    selectedAttribute = "";
                    selectedQty = 0;
                    selectedAttributeRow = -1;
                    selectedQtyRow = -1;

                    ((TextView) findViewById(R.id.choose_attribute)).setText(getString(R.string.label_choose));
                    ((TextView) findViewById(R.id.choose_option)).setText(getString(R.string.label_choose));
                }
            };

            // Items with an attribute use the overload that takes the chosen option name; the
            // others send only the quantity.
            if (mItem.getAttribute() != null)
                AuctionHelper.getInstance().buyItem(getApplicationContext(), selectedAttribute, selectedQty, mItem, response, getErrorRunnable());
            else
                AuctionHelper.getInstance().buyItem(getApplicationContext(), selectedQty, mItem, response, getErrorRunnable());
        }
    }

    /**
     * Donates the item's display cost. processDonation is reached only when that cost is positive;
     * failures go through the shared error runnable.
     */
    private void processDonation() {
        AuctionResponseRunnable response = new AuctionResponseRunnable() {
            @Override
            public void run() {
                endSubmission();
                if (getMessage().length() > 0) {
                    showAuctionAlert(getMessage(), () -> openCheckout());
                }
            }
        };

        AuctionHelper.getInstance().donateToItem(getApplicationContext(), mItem.getDisplayCost(), mItem, response, getErrorRunnable());
    }

    /**
     * Logs the bid-initiation analytics event before launch; onActivityResult checks request code
     * 1029 for the bid screen's success flag.
     */
    private void goToBidActivity() {
        Intent intent = new Intent(this, AuctionBidActivity.class);
        intent.putExtra("itemId", mItem.getId());

        QAnalytics.track(new Event.InitiatedBid(AuctionHelper.getInstance().getBidderId(), mItem.getId(), Parameter.Location.ITEM_DETAILS));

        startActivityForResult(intent, 1029);
    }

    /**
     * Places the sheet just off the right edge at the parent's width, then animates its x to 0
     * over 200 ms.
     */
    private void showActivitySheet() {
        activitySheet.setX(parent.getWidth());
        activitySheet.setVisibility(View.VISIBLE);

        final ValueAnimator positionAnimator = ValueAnimator.ofFloat(activitySheet.getX(), 0);
        positionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        positionAnimator.addUpdateListener(valueAnimator -> {
            float xPos = (float) positionAnimator.getAnimatedValue();
            activitySheet.setX(xPos);
        });
        positionAnimator.setDuration(200);
        positionAnimator.start();
    }

    /**
     * Slides the sheet back to the parent's width; it stays visible but sits offscreen.
     */
    private void hideActivitySheet() {
        final ValueAnimator positionAnimator = ValueAnimator.ofFloat(activitySheet.getX(), parent.getWidth());
        positionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        positionAnimator.addUpdateListener(valueAnimator -> {
            float xPos = (float) positionAnimator.getAnimatedValue();
            activitySheet.setX(xPos);
        });
        positionAnimator.setDuration(200);
        positionAnimator.start();
    }

    /**
     * With no last bid the feed and winner rows are hidden; the price line and action button are
     * set up either way.
     */
    private void showBidUI() {
        Bid lastBidRef = mItem.getLastBid();
        TextView winningBidder = findViewById(R.id.winning_bidder);

        if (lastBidRef != null) {
            findViewById(R.id.activity_feed_wrapper).setVisibility(View.VISIBLE);
            findViewById(R.id.winning_bidder_wrapper).setVisibility(View.VISIBLE);

            findViewById(R.id.activity_feed_details).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.activity_feed_details)).setText(String.format(Locale.US, getString(R.string.label_last_bid_format), lastBidRef.getBidder(), lastBidRef.getTimeAgo()));

            // Pluralizes the count: 1 gives "1 bid", 3 gives "3 bids".
            String bidCount = String.format(Locale.US, "%d bid", mItem.getBidCount());
            if (mItem.getBidCount() != 1)
                bidCount+= "s";
            ((TextView) findViewById(R.id.number_of_bids)).setText(bidCount);

            // The reserve check comes first, so a user who is winning below the reserve still sees
            // "reserve not met".
            if (!mItem.reserveMet()) {
                winningBidder.setText(getString(R.string.label_reserve_not_met));
                winningBidder.setBackgroundResource(R.drawable.border_rounded_full_f76d62);
                winningBidder.setContentDescription(getString(R.string.label_reserve_not_met));
            } else if (mItem.userIsWinning()) {
                winningBidder.setText(getString(R.string.label_you_are_winning));
                winningBidder.setBackgroundResource(R.drawable.border_rounded_full_4dc7aa);
                winningBidder.setContentDescription(getString(R.string.label_you_are_winning));
            } else {
                String winningBidMessage = String.format(Locale.US, "Bidder #%d is winning!", mItem.getWinningBidder());
                winningBidder.setText(winningBidMessage);
                winningBidder.setBackgroundResource(R.drawable.border_rounded_full_f76d62);
                winningBidder.setContentDescription(winningBidMessage);
            }
        } else {
            hideBidUI();
        }

        String description = "Current Price: " + DoubleKt.printDollars(mItem.getDisplayCost(), true);
        ((TextView) findViewById(R.id.action_text)).setText(description);

        if (mItem.userIsWinning()) {
            actionButton.setText(getString(R.string.label_increase_bid));
            actionButton.setContentDescription(getString(R.string.label_increase_bid));
        } else {
            actionButton.setText(getString(R.string.label_place_bid));
            actionButton.setContentDescription(getString(R.string.label_place_bid));
        }

        // Shows the user's max bid only when they hold the high bid number and their max exceeds
        // the current price; for example 150 against 100 shows it, and equal values hide it.
        if (mItem.getHighBidNumber() == AuctionHelper.getInstance().getBidNumber()) {
            if (mItem.getHighestBid() > mItem.getCurrentPrice()) {
                String maxBid = "Your Max Bid: " + DoubleKt.printDollars(mItem.getHighestBid(), true);
                ((TextView) findViewById(R.id.max_bid_text)).setText(maxBid);
                findViewById(R.id.max_bid_text).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.max_bid_text).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.max_bid_text).setVisibility(View.GONE);
        }

        // Bid items never use the attribute or quantity rows.
        findViewById(R.id.attribute_selection).setVisibility(View.GONE);
        findViewById(R.id.qty_selection).setVisibility(View.GONE);
    }

    /**
     * Builds the buy controls. When the selection screen has already returned, the price line
     * keeps the quantity total set in onActivityResult.
     */
    private void showBuyUI() {
        hideBidUI();

        if (!hasActivityResult) {
            String description = "Buy Now: " + DoubleKt.printDollars(mItem.getDisplayCost(), true);
            ((TextView) findViewById(R.id.action_text)).setText(description);
        }

        actionButton.setText(getString(R.string.label_buy));
        actionButton.setContentDescription(getString(R.string.label_buy));

        qtyRow.setVisibility(View.VISIBLE);

        // Attribute items list only options with stock. For example S=0, M=3, L=5 gives
        // attributeOptions [M, L] and attributeQtyMap [3, 5]; the quantity list is filled in once
        // an option is picked.
        if (mItem.getAttribute() != null) {
            attrRow.setVisibility(View.VISIBLE);
            ((TextView) attrRow.findViewById(R.id.attribute_text)).setText(mItem.getAttribute().getName());
            int attributeCount = mItem.getAttribute().getOptions().size();

            if (attributeCount > 0) {
                List<InventoryItem> inventoryOptions = mItem.getAttribute().getOptions();

                ArrayList<String> arrayWithAvailableOptions = new ArrayList<>();
                ArrayList<Integer> arrayWithQtys = new ArrayList<>();

                for (int q = 0; q < attributeCount; q++) {
                    InventoryItem iItem = inventoryOptions.get(q);
                    int qtyAvail = mItem.getPurchaseQtyAvail(iItem);

                    if (qtyAvail > 0) {
                        arrayWithAvailableOptions.add(iItem.getName());
                        arrayWithQtys.add(qtyAvail);
                    }
                }

                // If no option has stock, both rows are hidden and a red "Sold Out" banner
                // replaces them.
                if (arrayWithAvailableOptions.size() > 0) {
                    item_status_wrapper.setVisibility(View.GONE);
                    attributeOptions = arrayWithAvailableOptions.toArray(new String[arrayWithAvailableOptions.size()]);
                    attrRow.setVisibility(View.VISIBLE);
                    qtyRow.setVisibility(View.VISIBLE);
                    attributeQtyMap = arrayWithQtys.toArray(new Integer[arrayWithQtys.size()]);
                } else {
                    attrRow.setVisibility(View.GONE);
                    qtyRow.setVisibility(View.GONE);
                    setItemStatus("Sold Out", 2);
                }
            } else {
                setItemStatus("Sold Out", 2);
            }
        } else {
            // Items without attributes get quantities 1 to N from the remaining stock; on the
            // first render the quantity defaults to 1 (row 0).
            attrRow.setVisibility(View.GONE);

            int qtyRemaining = mItem.getPurchaseQtyAvail();

            if (qtyRemaining > 0) {
                item_status_wrapper.setVisibility(View.GONE);
                setQtyOptions(qtyRemaining);
                if (!hasActivityResult) {
                    selectedQty = 1;
                    selectedQtyRow = 0;
                    ((TextView) findViewById(R.id.choose_option)).setText(String.valueOf(selectedQty));
                }
            } else {
                setItemStatus("Sold Out", 2);
            }
        }

        ((TextView) qtyRow.findViewById(R.id.option_text)).setText(getString(R.string.label_quantity));
    }

    /**
     * Sets the status banner. Types 1, 2 and 3 are described below, and any other value, including
     * the 0 used by checkTimeState, keeps the ticker visible with primary-colored text. Every call
     * hides the bid area and shows the banner.
     */
    private void setItemStatus(String status, int type) {
        item_status.setText(status);

        // 1 -- won (green)
        // 2 -- red banner
        // 3 -- red text on light banner
        switch (type) {
            case 1:
                findViewById(R.id.item_number).setBackgroundResource(R.drawable.border_5dp_tl_bl_4dc7aa_b);
                item_ticker.setVisibility(View.GONE);
                item_status.setCompoundDrawables(getResources().getDrawable(R.drawable.icon_won_trophy_white), null, null, null);
                item_status.setTextColor(getResources().getColor(R.color.white));
                item_status_wrapper.setBackgroundResource(R.drawable.border_5dp_tl_tr_green_sb);
                break;
            case 2:
                findViewById(R.id.item_number).setBackgroundResource(R.drawable.border_5dp_tl_bl_red_sb);
                item_ticker.setVisibility(View.GONE);
                item_status.setCompoundDrawables(null, null, null, null);
                item_status.setTextColor(getResources().getColor(R.color.white));
                item_status_wrapper.setBackgroundResource(R.drawable.border_5dp_tl_tr_red_sb);
                break;
            case 3:
                findViewById(R.id.item_number).setBackgroundResource(R.drawable.border_5dp_tl_bl_red_sb);
                item_ticker.setVisibility(View.GONE);
                item_status.setCompoundDrawables(null, null, null, null);
                item_status.setTextColor(getResources().getColor(R.color.auction_red_label));
                item_status_wrapper.setBackgroundResource(R.drawable.border_rounded_5dp_top_eaedf0);
                break;
            default:
                findViewById(R.id.item_number).setBackgroundResource(R.drawable.border_5dp_tl_bl_red_sb);
                item_ticker.setVisibility(View.VISIBLE);
                item_status.setCompoundDrawables(null, null, null, null);
                item_status.setTextColor(getResources().getColor(R.color.auction_text_primary));
                item_status_wrapper.setBackgroundResource(R.drawable.border_rounded_5dp_top_eaedf0);
                break;
        }

        findViewById(R.id.bid_wrapper).setVisibility(View.GONE);
        item_status_wrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the choices 1 to qty; for example 3 gives [1, 2, 3], and 0 gives an empty array.
     */
    private void setQtyOptions(int qty) {
        optionQty = new Integer[qty];
        for (int q = 0; q < qty; q++) {
            optionQty[q] = q + 1;
        }
    }

    /**
     * A positive display cost shows a fixed gift amount; otherwise it shows the any-amount label.
     */
    private void showDonateUI() {
        hideBidUI();

        String donateText;

        if (mItem.getDisplayCost() > 0) {
            donateText = String.format(getString(R.string.label_give_format), Utilities.displayCurrency(mItem.getDisplayCost()));
        } else {
            donateText = getString(R.string.label_any_gift_amount);
        }

        ((TextView) findViewById(R.id.action_text)).setText(donateText);
        actionButton.setText(getString(R.string.label_btn_give));
        actionButton.setContentDescription(getString(R.string.label_btn_give));

        findViewById(R.id.attribute_selection).setVisibility(View.GONE);
        findViewById(R.id.qty_selection).setVisibility(View.GONE);

        Thermometer goalView = findViewById(R.id.donation_goal);

        // A quantity goal takes precedence and is shown as counts, with the met value truncated to
        // int; otherwise the money goal is shown. The progress percentage is truncated to int.
        if ((mItem.getQty() > 0) || (mItem.getFundANeedGoal() > 0.0)) {
            goalView.setVisibility(View.VISIBLE);

            if (mItem.getQty() > 0) {
                goalView.setGoal(String.valueOf(mItem.getQty()));
                goalView.setMetValue(String.valueOf((int) mItem.getGoalValueMet()));
            } else {
                goalView.setGoal(DoubleKt.printDollars(mItem.getFundANeedGoal(), true));
                goalView.setMetValue(DoubleKt.printDollars(mItem.getGoalValueMet(), true));
            }

            goalView.setProgressPercentage((int) mItem.getPercComplete());
        } else {
            goalView.setVisibility(View.GONE);
        }
    }

    private void hideBidUI() {
        findViewById(R.id.activity_feed_wrapper).setVisibility(View.GONE);
        findViewById(R.id.winning_bidder_wrapper).setVisibility(View.GONE);
    }

    /**
     * A true signal replaces the countdown subscription with a fresh one; false repopulates the
     * whole screen, which runs checkTimeState again.
     */
    private Observer<Boolean> getCategoryResubObserver() {
        return new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCategoryResubObserver = d;
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(Boolean resubscribe) {
                if (resubscribe) {
                    mCategoryObserver.dispose();
                    mCategoryObserver = null;
                    mCategory.subscribeObserver(getCategoryObserver());
                } else {
                    populateView();
                }
            }

            @Override
            public void onError(Throwable e) { }

            @Override
            public void onComplete() { }
        };
    }

    /**
     * The subscription is kept in mCategoryObserver instead of the dispose bag, so onPause and
     * checkTimeState can drop it on its own.
     */
    private Observer<String> getCategoryObserver() {
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCategoryObserver = d;
            }

            @Override
            public void onNext(String time) {
                // The "Item Ended" text switches the screen into its ended state before the label
                // is updated.
                if (time.equals("Item Ended")) {
                    checkTimeState();
                }

                if (!pauseEmissions) {
                    item_ticker.setText(time);

                    // Below 300 remaining, and while actions are still allowed, the ticker turns
                    // red as a closing warning.
                    if (mCategory.timeRemaining < 300 && mCategory.actionsCanOccur()) {
                        item_ticker.setBackgroundResource(R.color.auction_red_label);
                        item_ticker.setTextColor(getResources().getColor(R.color.white));
                    }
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
     * Each emission replaces mItem. A status other than 1 shows a removal dialog whose button ends
     * the activity; otherwise the screen is re-rendered.
     */
    private Observer<AuctionItem> getAuctionItemObserver() {
        return new Observer<AuctionItem>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(AuctionItem item) {
                mItem = item;

                if (mItem.getStatus() != 1) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AuctionItemActivity.this);
                    alert.setTitle("Item Removed!");
                    alert.setMessage("This item has been removed from the auction.");
                    alert.setPositiveButton("Take me back", (dialog, which) -> {
                        dialog.dismiss();
                        endActivity();
                    });
                    alert.create().show();
                } else {
                    populateView();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the selection screen sets hasActivityResult, even without data, so
        // showBuyUI keeps the chosen values.
        if (requestCode == 121) {
            hasActivityResult = true;

            if (data != null) {
                try {
                    if (data.getStringExtra("type") != null) {
                        String type = data.getStringExtra("type");
                        int selectedOption = data.getIntExtra("selectedIndex", 0);

                        // selectedIndex defaults to 0 when absent, and negative values are
                        // ignored.
                        if (selectedOption >= 0) {
                            if (type.equals("attribute")) {
                                selectedAttributeRow = selectedOption;

                                // Picking a different option resets the quantity to 1 with no row
                                // chosen, because the old quantity may exceed the new option's
                                // stock.
                                if (!selectedAttribute.equals(attributeOptions[selectedOption])) {
                                    ((TextView) findViewById(R.id.option_text)).setText(String.format(Locale.US, "Quantity"));
                                    selectedQty = 1;
                                    ((TextView) findViewById(R.id.choose_option)).setText(String.valueOf(selectedQty));
                                    selectedQtyRow = -1;
                                }

                                selectedAttribute = attributeOptions[selectedOption];

                                // Rebuilds the quantity choices from the chosen option's stock;
                                // with attributeQtyMap [3, 5], index 1 gives [1..5].
                                setQtyOptions(attributeQtyMap[selectedOption]);

                                ((TextView) findViewById(R.id.choose_attribute)).setText(selectedAttribute);
                            } else if (type.equals("qty")) {
                                // Row indexes start at 0, so row 2 means quantity 3; at a display
                                // cost of 20 the price line shows the total for 60.
                                selectedQtyRow = selectedOption;
                                selectedQty = selectedQtyRow + 1;
                                ((TextView) findViewById(R.id.choose_option)).setText(String.valueOf(selectedQty));

                                String description = "Buy Now: " + DoubleKt.printDollars(selectedQty * mItem.getDisplayCost(), true);
                                ((TextView) findViewById(R.id.action_text)).setText(description);
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        } else if (requestCode == 1029) {
            // For type 3 items with a goal, a successful result from the bid screen shows a
            // thank-you alert that offers checkout.
            if (data != null && data.getBooleanExtra("actionSuccess", false)) {
                if (mItem.getCategoryType() == 3 && mItem.hasGoal()) {
                    showAuctionAlert(getString(R.string.label_thank_you_gift), () -> openCheckout());
                }
            }
        }
    }

    /**
     * Sends back through endActivity so the result and exit animation apply there too.
     */
    @Override
    public void onBackPressed() {
        endActivity();
    }

    /**
     * After a purchase message it returns result code 1029 with actionSuccess so the caller can
     * react. It then exits with a reversed shared-element transition when launched that way, or
     * with a slide otherwise.
     */
    private void endActivity() {
        if (showToolTip) {
            Intent responseIntent = new Intent();
            responseIntent.putExtra("actionSuccess", true);
            responseIntent.putExtra("message", "");
            setResult(1029, responseIntent);
        }

        if (hasViewStart) {
            supportFinishAfterTransition();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }
}
