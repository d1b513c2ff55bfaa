/*
 * Screen where the current bidder builds an amount for one auction item and submits it, as a bid
 * for categories of type 1 or as a donation otherwise. The item and its category are looked up in
 * the AuctionHelper singleton by the "itemId" extra. populateView then picks one of three input
 * modes: stepped plus and minus buttons, a digit keypad, or both. Every change to the amount goes
 * through updateBidAmount, which keeps the numeric bidAmount and the digit string bidValue in
 * step, clamps to the max bid and relabels the buttons. Item and category streams subscribed in
 * onResume redraw the screen on change, and a successful submission returns RESULT_CODE_BID with
 * an Intent to the caller.
 */
package com.fentavel.givi.auction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.androidcore.func.extensions.DoubleKt;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.base.BaseAuctionActivity;
import com.fentavel.givi.databinding.ActivityAuctionBidBinding;
import com.fentavel.givi.dialog.BidDialog;
import com.fentavel.givi.func.ResourcesKt;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.model.AuctionResponseRunnable;
import com.fentavel.givi.model.ErrorRunnable;
import com.fentavel.givi.model.ItemCategory;
import com.fentavel.givi.model.analytics.Event;
import com.fentavel.givi.model.analytics.QAnalytics;
import com.fentavel.givi.singleton.AuctionHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AuctionBidActivity extends BaseAuctionActivity {

    /**
     * Result code passed to setResult after a successful bid or donation; the Intent always
     * carries "actionSuccess", and carries "message" and "level" when no max bid prompt is shown.
     */
    public static final int RESULT_CODE_BID = 1029;

    private ActivityAuctionBidBinding binding;
    private AuctionItem mItem;
    private ItemCategory mCategory;
    private Disposable mCategoryObserver;
    /**
     * Amount that will be submitted; updateBidAmount keeps it in step with bidValue and clamps it
     * to the item's max bid when that is positive.
     */
    private double bidAmount = 0;
    /**
     * Digits of the displayed amount with "$" and "," stripped; the keypad appends to and trims
     * this string, and "0" stands for an empty entry.
     */
    private String bidValue = "";

    /**
     * Turned off while a submission is in flight so item updates caused by the user's own bid do
     * not raise change notices; the error callback turns it back on.
     */
    private boolean allowNotice = true;
    /**
     * Item values as last seen; getMajorChanges compares each update against them to decide which
     * change message to show.
     */
    private double currentCost;
    private double currentPurchasePrice;
    private double currentBidIncrement;

    /**
     * Cleared when a step reaches the max or the minimum bid so the auto-repeat stops at that
     * bound; each new long press sets its flag back to true.
     */
    private boolean canIncrement = true;
    private boolean canDecrement = true;

    /**
     * Drives auto-repeat while a plus or minus button is held; tickSpeed is the delay in
     * milliseconds before the next step and tickCount the steps taken in the current hold.
     */
    private final Handler tickHandler = new Handler();
    private int tickSpeed = 500;
    private int tickDirection = 1;
    private int tickCount = 0;

    /**
     * One step of a held button, rescheduling itself while the button stays pressed. Holding plus
     * speeds up from 500 ms to 200 ms after the 4th step, 100 ms after the 11th and 50 ms after
     * the 21st. Holding minus speeds up to 200 ms after the 6th step and 100 ms after the 26th.
     */
    private final Runnable incrementRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any pending copy of this runnable so only one repeat chain runs, even if a
            // long press posts it again.
            tickHandler.removeCallbacks(incrementRunnable);

            // tickDirection was set by whichever long press started the chain; releasing the
            // button ends it, because isPressed then fails and nothing is reposted.
            if (tickDirection > 0 && canIncrement) {
                if (binding.increaseBid.isPressed()) {
                    tickCount = tickCount + 1;
                    if (tickCount > 20) {
                        tickSpeed = 50;
                    } else if (tickCount > 10) {
                        tickSpeed = 100;
                    } else if (tickCount > 3) {
                        tickSpeed = 200;
                    }

                    increaseBid();

                    tickHandler.postDelayed(incrementRunnable, tickSpeed);
                }
            } else {
                if (canDecrement && binding.decreaseBid.isPressed()) {
                    tickCount = tickCount + 1;
                    if (tickCount > 25) {
                        tickSpeed = 100;
                    } else if (tickCount > 5) {
                        tickSpeed = 200;
                    }

                    decreaseBid();

                    tickHandler.postDelayed(incrementRunnable, tickSpeed);
                }
            }
        }
    };

    // Override Base Activity onCreate to do our initial setup
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        binding = ActivityAuctionBidBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        useNotifications();

        // A missing extra gives 0, which, like any non-positive id, closes the screen.
        long itemId = getIntent().getLongExtra("itemId", 0);
        if (itemId > 0) {
            mItem = AuctionHelper.getInstance().getAuction().getAuctionItem(itemId);

            if (mItem == null) {
                finish();
                return;
            }

            // A category id of 0 or less leaves mCategory null, so the check below finishes the
            // activity; every later method assumes both fields are set.
            if (mItem.getCategory() > 0) {
                mCategory = AuctionHelper.getInstance().getAuction().getItemCategory(mItem.getCategory());
            }
        } else {
            finish();
            return;
        }

        if (mItem == null || mCategory == null) {
            finish();
            return;
        }

        // Snapshot used by getMajorChanges to detect price, max bid and increment changes pushed
        // in later item updates.
        currentCost = mItem.getDisplayCost();
        currentPurchasePrice = mItem.getMaxBid();
        currentBidIncrement = mItem.getBidIncrement();

        // A tap moves one step; a long press hands off to incrementRunnable and is refused while
        // the other button is held, so both directions cannot repeat at once.
        binding.increaseBid.setOnClickListener(v -> increaseBid());

        binding.increaseBid.setOnLongClickListener(v -> {
            if (!binding.decreaseBid.isPressed()) {
                canIncrement = true;
                tickCount = 0;
                tickDirection = 1;
                tickSpeed = 500;

                // The first repeat comes 500 ms after the long press fires.
                tickHandler.postDelayed(incrementRunnable, 500);
                return true;
            }

            return false;
        });

        binding.decreaseBid.setOnClickListener(v -> decreaseBid());

        binding.decreaseBid.setOnLongClickListener(v -> {
            if (!binding.increaseBid.isPressed()) {
                canDecrement = true;
                tickCount = 0;
                tickDirection = -1;
                tickSpeed = 500;

                tickHandler.postDelayed(incrementRunnable, 500);
                return true;
            }

            return false;
        });

        populateView();
    }

    // We need to watch for updates to the item and category and send those through.
    @Override
    public void onResume() {
        super.onResume();

        // These subscriptions are made on every resume; the item observer redraws through
        // populateView and closes the screen if the item leaves status 1.
        mItem.subscribeAuctionItemObserver(getAuctionItemObserver());

        // throttleFirst ignores further taps for 2 seconds after one is handled, so a quick double
        // tap cannot submit or open the buy dialog twice.
        getDisposeBag().add(RxView.clicks(binding.backButton)
            .throttleFirst(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((v) -> finish()));

        getDisposeBag().add(RxView.clicks(binding.continueButton)
            .throttleFirst(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((v) -> submitBid()));

        getDisposeBag().add(RxView.clicks(binding.buyButton)
            .throttleFirst(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((v) -> showBuyDialog()));

        // The countdown disposable from an earlier resume is disposed first so only one ticker
        // writes to itemTicker.
        if (mCategoryObserver != null && !mCategoryObserver.isDisposed()) {
            mCategoryObserver.dispose();
        }
        mCategory.subscribeObserver(getCategoryObserver());
        // The resub stream either restarts the countdown subscription or asks for a full redraw.
        mCategory.subscribeResubObserver(getCategoryResubObserver());
    }

    /**
     * Confirms a purchase at the max bid. YES sets the amount to the max bid and sends it through
     * the normal submitBid path, so it goes out as a bid or a donation depending on the category
     * type.
     */
    private void showBuyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            updateBidAmount(mItem.getMaxBid());
            submitBid();
            dialog.dismiss();
        };

        DialogInterface.OnClickListener neg = (dialog, which) -> {
            dialog.dismiss();
        };

        builder.setTitle("Confirm");
        builder.setMessage("Are you sure you would like to purchase this item at the max bid price of " + DoubleKt.printDollars(mItem.getMaxBid(), true) + "?");
        builder.setPositiveButton("YES", dialogClickListener);
        builder.setNegativeButton("NO", neg);
        builder.create().show();
    }

    // We want to clean up all our global items cleanly at the end of this view
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The countdown disposable is stored in mCategoryObserver rather than the dispose bag, so
        // it is disposed here on its own.
        if (mCategoryObserver != null && !mCategoryObserver.isDisposed()) {
            mCategoryObserver.dispose();
        }
    }

    // This view shows the entire screen, but it varies based on the category and the item
    private void populateView() {
        binding.itemName.setText(mItem.getName());

        // The countdown ticker shows only for categories that have an end date.
        if (mCategory.getEndDate() == null) {
            binding.itemTicker.setVisibility(View.GONE);
        } else {
            binding.itemTicker.setVisibility(View.VISIBLE);
        }

        // Set the different types of bidding appropriately
        if (mCategory.getType() == 1) {
            binding.bidType.setVisibility(View.VISIBLE);
            binding.maxBidText.setVisibility(View.VISIBLE);
            // The label says current price once there are bids and starting price otherwise; both
            // show the display cost.
            if (mItem.getBidCount() > 0) {
                binding.currentBid.setText(ResourcesKt.getHtmlString(getResources(), R.string.format_current_price, DoubleKt.printDollars(mItem.getDisplayCost(), true)));
            } else {
                binding.currentBid.setText(ResourcesKt.getHtmlString(getResources(), R.string.format_starting_price, DoubleKt.printDollars(mItem.getDisplayCost(), true)));
            }

            if (mItem.getBidIncrement() > 0) {
                setupIncrements();
            } else {
                customAmountBid();
            }

            binding.headerText.setText(getString(R.string.label_place_your_bid));
        } else {
            binding.headerText.setText(getString(R.string.label_enter_donation_amount));

            binding.bidType.setVisibility(View.GONE);
            binding.maxBidText.setVisibility(View.GONE);

            fundANeedKeyboard();
            binding.continueButton.setText(getString(R.string.label_btn_give));
            binding.priceReserveWrapper.setVisibility(View.GONE);
        }
    }

    // Observers that watch the rest of the auction data and deal with any changes.
    private Observer<Boolean> getCategoryResubObserver() {
        return new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(Boolean complete) {
                // true restarts the countdown: the old disposable is disposed and the new one is
                // stored by the category observer's onSubscribe. false only redraws the screen.
                if (complete) {
                    mCategoryObserver.dispose();
                    mCategoryObserver = null;
                    mCategory.subscribeObserver(getCategoryObserver());
                } else {
                    populateView();
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        };
    }

    private Observer<String> getCategoryObserver() {
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so onResume, onDestroy and the resub observer can stop this countdown.
                mCategoryObserver = disposable;
            }

            @Override
            public void onNext(String time) {
                // pauseEmissions comes from the base class; while it is set, ticks are dropped and
                // the ticker keeps its last text.
                if(!pauseEmissions) {
                    binding.itemTicker.setText(time);

                    // Below 300 units of timeRemaining, while actions can still occur, the ticker
                    // turns red with white text; nothing here turns it back.
                    if (mCategory.timeRemaining < 300 && mCategory.actionsCanOccur()) {
                        binding.itemTicker.setBackgroundResource(R.color.auction_red_label);
                        binding.itemTicker.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        };
    }

    /**
     * Adds one increment, or 1 when the increment is 0, and caps at the max bid when there is one.
     * With bidAmount 95, increment 10 and max bid 100, the sum 105 is capped to 100, and
     * canIncrement is cleared so a held button stops.
     */
    private void increaseBid() {
        double increment = mItem.getBidIncrement() == 0 ? 1 : mItem.getBidIncrement();
        double newBid = bidAmount + increment;

        double maxPrice = mItem.getMaxBid();
        if (maxPrice > 0 && newBid > maxPrice) {
            newBid = maxPrice;
        }

        bidAmount = newBid;

        updateBidAmount(newBid);

        if (bidAmount == maxPrice) {
            canIncrement = false;
        }
    }

    /**
     * Subtracts one step but never goes below the attendee's minimum bid; reaching the minimum
     * clears canDecrement.
     */
    private void decreaseBid() {
        double increment = mItem.getBidIncrement() == 0 ? 1 : mItem.getBidIncrement();
        double newBid = bidAmount - increment;

        double minBid = getActualMinBid();
        if (newBid < minBid) {
            newBid = minBid;
        }

        if (newBid == minBid) {
            canDecrement = false;
        } else {
            // Snap the bid onto the increment steps counted from the minimum bid
            double temp = newBid - minBid;
            // Example with minimum 12, increment 5 and bid 30: newBid 25 gives an offset of 13,
            // and 13 % 5 is 3. The loop then finds 13 + 2 = 15, which divides evenly, so the bid
            // becomes 27, the next step at or above 25 on the ladder 12, 17, 22, 27. The loop adds
            // whole numbers from 1 up to the increment until the offset divides evenly.
            if (temp % increment != 0) {
                for (int i = 1; i <= increment; i++) {
                    if ((temp + i) % increment == 0) {
                        newBid = minBid + (temp + i);
                        break;
                    }
                }
            }
        }

        bidAmount = newBid;
        updateBidAmount(newBid);
    }

    /**
     * Wires all ten digit keys to one shared listener, and the delete key to drop the last digit;
     * deleting the only remaining digit shows 0 instead of an empty amount.
     */
    private void keyboardSetup() {
        View.OnClickListener digitClick = getNumberClick();

        binding.num1.setOnClickListener(digitClick);
        binding.num2.setOnClickListener(digitClick);
        binding.num3.setOnClickListener(digitClick);
        binding.num4.setOnClickListener(digitClick);
        binding.num5.setOnClickListener(digitClick);
        binding.num6.setOnClickListener(digitClick);
        binding.num7.setOnClickListener(digitClick);
        binding.num8.setOnClickListener(digitClick);
        binding.num9.setOnClickListener(digitClick);
        binding.num0.setOnClickListener(digitClick);
        binding.delete.setOnClickListener(v -> {
            if (bidValue.length() > 0) {
                bidValue = bidValue.substring(0, (bidValue.length() - 1));
                if (bidValue.length() == 0) {
                    updateBidAmount("0");
                } else {
                    updateBidAmount(bidValue);
                }
            }
        });
    }

    /**
     * Shows the increment hint and raises bidAmount to the lowest allowed opening value. With a
     * display cost of 50 and no bids, the minimum is 50; with bids it is the item's minimum
     * allowed bid; with no display cost it is one increment. If this bidder leads and their
     * highest bid of 80 exceeds a current price of 60, with increment 5, the minimum becomes 85.
     */
    private void incrementSetup() {
        String increment = DoubleKt.printDollars(mItem.getBidIncrement(), true);
        binding.incrementText.setText(String.format(Locale.US, "Bid in %s increments", increment));

        double minBid = 0;
        if (mItem.getDisplayCost() > 0) {
            if (mItem.getBidCount() > 0) {
                minBid = mItem.getMinBidAllowed();
            } else {
                minBid = mItem.getDisplayCost();
            }
        } else if (mItem.getBidIncrement() > 0) {
            minBid = mItem.getBidIncrement();
        }

        if (mItem.getHighBidNumber() == AuctionHelper.getInstance().getBidNumber() && mItem.getHighestBid() > mItem.getCurrentPrice()) {
            minBid = mItem.getHighestBid() + mItem.getBidIncrement();
        }

        // This only ever raises the amount, so a higher amount the user already chose survives the
        // redraws that item updates trigger.
        if (bidAmount <= minBid) {
            bidAmount = minBid;
            updateBidAmount(minBid);
        }
    }

    /**
     * Stepped mode: plus and minus only, with no keypad.
     */
    private void setupIncrements() {
        binding.increaseBid.setVisibility(View.VISIBLE);
        binding.decreaseBid.setVisibility(View.VISIBLE);
        binding.manualEntry.setVisibility(View.GONE);
        binding.priceReserveWrapper.setBackgroundResource((0));

        // incrementSetup runs before setInitialText here, so the labels are built from the minimum
        // bid it just set.
        incrementSetup();
        setInitialText();
        finalItemSetup();
    }

    /**
     * Donation mode: keypad only.
     */
    private void fundANeedKeyboard() {
        binding.increaseBid.setVisibility(View.GONE);
        binding.decreaseBid.setVisibility(View.GONE);
        binding.manualEntry.setVisibility(View.VISIBLE);
        binding.priceReserveWrapper.setBackgroundResource(R.drawable.border_5dp_rounded_top_ffffff_sb);

        setInitialText();
        keyboardSetup();
    }

    /**
     * Custom mode for bid items without an increment: both the step buttons, which then move by 1,
     * and the keypad.
     */
    private void customAmountBid() {
        binding.increaseBid.setVisibility(View.VISIBLE);
        binding.decreaseBid.setVisibility(View.VISIBLE);
        binding.manualEntry.setVisibility(View.VISIBLE);
        binding.priceReserveWrapper.setBackgroundResource(R.drawable.border_5dp_rounded_top_ffffff_sb);

        // setInitialText sees the amount before incrementSetup raises it; when incrementSetup does
        // raise it, its updateBidAmount call rewrites the same labels.
        setInitialText();
        keyboardSetup();
        incrementSetup();
        finalItemSetup();
    }

    /**
     * Shows the buy-it-now button only when a positive max bid exists, and the reserve state only
     * when a positive reserve exists.
     */
    private void finalItemSetup() {
        if (mItem.getMaxBid() > 0) {
            String purchaseNow = String.format(getString(R.string.label_buy_it_format), DoubleKt.printDollars(mItem.getMaxBid(), true));
            binding.buyButton.setText(purchaseNow);
            binding.buyButton.setVisibility(View.VISIBLE);
        } else {
            binding.buyButton.setVisibility(View.GONE);
        }

        // An amount below 1 is redisplayed by passing the string "0" through updateBidAmount.
        if (bidAmount < 1) {
            updateBidAmount("0");
        }

        if (mItem.getReserve() > 0) {
            binding.reserve.setVisibility(View.VISIBLE);

            if (!mItem.reserveMet()) {
                binding.reserve.setText(getString(R.string.label_reserve_not_met));
                binding.reserve.setTextColor(getResources().getColor(R.color.auction_red_label));
            } else {
                binding.reserve.setText(getString(R.string.label_reserve_met));
                binding.reserve.setTextColor(getResources().getColor(R.color.auction_standard_action));
            }
        } else {
            binding.reserve.setVisibility(View.GONE);
        }
    }

    /**
     * Minimum this bidder may enter, taken from the item for the bidder number held in
     * AuctionHelper; decreaseBid and the low-bid colour in updateBidAmount both use it.
     */
    private double getActualMinBid() {
        return mItem.getMinBidAllowedForAttendee(AuctionHelper.getInstance().getBidNumber());
    }

    /**
     * When this bidder holds the high bid, the labels depend only on whether the auction allows
     * max bids; otherwise the notice text shows only once the amount exceeds the item's cost.
     */
    private void setInitialText() {
        if (mItem.getHighBidNumber() == AuctionHelper.getInstance().getBidNumber()) {
            if (AuctionHelper.getInstance().getAuction().hasMaxBids()) {
                binding.bidType.setText("MAX BID");
                binding.continueButton.setText("Set Max Bid");
                binding.maxBidText.setText(ResourcesKt.getHtmlString(getResources(), R.string.format_max_bid_notice, DoubleKt.printDollars(bidAmount, true)));
            } else {
                binding.bidType.setText("BID");
                binding.continueButton.setText("Place Bid");
                binding.maxBidText.setText(ResourcesKt.getHtmlString(getResources(), R.string.format_traditional_bid_notice, DoubleKt.printDollars(bidAmount, true)));
            }
        } else {
            if (bidAmount > mItem.getCost()) {
                binding.bidType.setText("BID");
                binding.continueButton.setText("Place Bid");
                binding.maxBidText.setVisibility(View.VISIBLE);
                binding.maxBidText.setText(ResourcesKt.getHtmlString(getResources(), R.string.format_traditional_bid_notice, DoubleKt.printDollars(bidAmount, true)));
            } else {
                binding.bidType.setText("BID");
                binding.continueButton.setText("Place Bid");
                binding.maxBidText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single entry point for amount changes. It takes a Double from the step buttons and item
     * values, or a digit String from the keypad. The text comes from
     * Utilities.displayCurrencyInteger, and bidValue is that text without "$" and ",", so a
     * display of "$1,250" gives "1250".
     */
    private void updateBidAmount(Object newBid) {
        String bidDisplay = Utilities.displayCurrencyInteger(newBid);
        bidValue = bidDisplay.replace(",", "").replace("$", "");

        // A Double is stored as it is; a String is parsed back from bidValue, and a parse failure
        // gives 0.
        if (newBid instanceof Double) {
            bidAmount = (Double) newBid;
        } else {
            try {
                bidAmount = Double.parseDouble(bidValue);
            } catch (Throwable t) {
                bidAmount = 0;
            }
        }

        // With a positive max bid, an entry above it is replaced by the max bid in both the number
        // and the displayed text.
        if (mItem.getMaxBid() > 0) {
            try {
                if (Double.parseDouble(bidValue) > mItem.getMaxBid()) {
                    bidAmount = mItem.getMaxBid();
                    bidDisplay = DoubleKt.printDollars(mItem.getMaxBid(), true);
                    bidValue = bidDisplay.replace(",", "").replace("$", "");
                }
            } catch (Throwable t) {
            }
        }

        // Bid items colour the amount red while it is under the attendee's minimum. The labels
        // switch to max bid wording when the auction allows max bids and either the amount is
        // above the item's minimum or this bidder already leads.
        if (mItem.getCategoryType() == 1) {
            boolean bidLow = bidAmount < getActualMinBid();
            if(!bidLow) {
                binding.bidAmount.setTextColor(ContextCompat.getColor(this, R.color.auction_text_primary));
            } else{
                binding.bidAmount.setTextColor(ContextCompat.getColor(this, R.color.auction_red_label));
            }

            if ((bidAmount > mItem.getMinBidAllowed() || mItem.getHighBidNumber() == AuctionHelper.getInstance().getBidNumber()) && AuctionHelper.getInstance().getAuction().hasMaxBids()) {
                binding.bidType.setText("MAX BID");
                binding.continueButton.setText("Set Max Bid");
                binding.maxBidText.setVisibility(View.VISIBLE);
                binding.maxBidText.setText(ResourcesKt.getHtmlString(getResources(), R.string.format_max_bid_notice,DoubleKt.printDollars(bidAmount, true)));
            } else {
                if (bidAmount > mItem.getCost()) {
                    binding.bidType.setText("BID");
                    binding.continueButton.setText("Place Bid");
                    binding.maxBidText.setVisibility(View.VISIBLE);
                    binding.maxBidText.setText(ResourcesKt.getHtmlString(getResources(), R.string.format_traditional_bid_notice, DoubleKt.printDollars(bidAmount, true)));
                } else {
                    binding.bidType.setText("BID");
                    binding.continueButton.setText("Place Bid");
                    binding.maxBidText.setVisibility(View.GONE);
                }
            }
        } else {
            // Donation items hide the bid labels and show a Give button.
            binding.maxBidText.setVisibility(View.GONE);
            binding.bidType.setVisibility(View.GONE);
            binding.continueButton.setText("Give");
        }

        binding.bidAmount.setText(bidDisplay);
        binding.bidAmount.setContentDescription(bidDisplay);
    }

    /**
     * Appends the tapped key's text to bidValue, clearing a lone "0" first so the first digit
     * replaces it. Appending stops once bidValue has more than 8 characters, which allows at most
     * 9 digits.
     */
    private View.OnClickListener getNumberClick() {
        return v -> {
            TextView button = (TextView) v;
            String newNumber = button.getText().toString();

            if (bidValue.equals("0")) {
                bidValue = "";
            }

            boolean proceed = bidValue.length() <= 8;
            if (proceed) {
                bidValue += newNumber;
                updateBidAmount(bidValue);
            }
        };
    }

    // Watch for data changes.
    private Observer<AuctionItem> getAuctionItemObserver() {
        return new Observer<AuctionItem>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                getDisposeBag().add(disposable);
            }

            @Override
            public void onNext(AuctionItem auctionItem) {
                // Status 1 keeps the screen open: the update may raise a notice, then replaces
                // mItem, refreshes the snapshot and redraws. Any other status shows a removal
                // dialog whose button closes the screen.
                if (auctionItem.getStatus() == 1) {
                    if (allowNotice) {
                        // This runs before mItem and the snapshot are replaced, since
                        // getMajorChanges reads the old values.
                        String message = getMajorChanges(auctionItem);
                        if (message.length() > 0) {
                            reportItemChange(message);
                        }
                    }

                    mItem = auctionItem;

                    currentCost = mItem.getDisplayCost();
                    currentPurchasePrice = mItem.getMaxBid();
                    currentBidIncrement = mItem.getBidIncrement();

                    populateView();
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AuctionBidActivity.this);
                    dialogBuilder.setTitle("Item Removed!");
                    dialogBuilder.setMessage("This item has been removed from the auction.");
                    dialogBuilder.setPositiveButton("Take me back", (dialog, id) -> {
                        dialog.dismiss();
                        finish();
                    });

                    dialogBuilder.create().show();
                }
            }

            @Override
            public void onError(Throwable throwable) {}

            @Override
            public void onComplete() {}
        };
    }

    /**
     * Returns at most one message, checked in order: display cost, then a positive max bid, then
     * increment; an empty string means there is nothing to report. When the cost changed and the
     * max bid is positive but not above the new cost, bidding is reported as closed; for example,
     * a max bid of 100 and a new cost of 100 give "Bidding for this item has closed."
     */
    private String getMajorChanges(AuctionItem newItem) {
        if(currentCost != newItem.getDisplayCost()) {
            if ((newItem.getMaxBid()  < .01) || (newItem.getMaxBid()  > newItem.getDisplayCost())) {
                return "The price of this item has been updated to " + DoubleKt.printDollars(newItem.getDisplayCost(), true);
            } else{
                return "Bidding for this item has closed.";
            }
        } else if(currentPurchasePrice != newItem.getMaxBid() && newItem.getMaxBid() > 0) {
            return "The purchase price of this item has been updated to " + DoubleKt.printDollars(newItem.getMaxBid(), true);
        } else if(currentBidIncrement != newItem.getBidIncrement()) {
            return "The bid increment price of this item has been updated to " + DoubleKt.printDollars(newItem.getBidIncrement(), true);
        } else{
            return "";
        }
    }

    /**
     * Shows a red banner toast at the top of the screen; any failure while styling it, such as
     * getView returning null, is caught, and the toast is then not shown.
     */
    private void reportItemChange(String message) {
        try {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
            toast.getView().setBackgroundColor(getResources().getColor(R.color.auction_red_label));

            TextView toastMessage = toast.getView().findViewById(android.R.id.message);
            toastMessage.setTextColor(Color.WHITE);
            toastMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baseline_warning_white_24, 0, 0, 0);
            toastMessage.setCompoundDrawablePadding(15);
            toast.show();
        }catch (Throwable t){}
    }

    // We are either going to place a regular bid or donate to a fund a need item.
    private void submitBid() {
        // submitted and startSubmission come from the base class and guard against a second
        // request while one is running; item change notices are switched off for the request.
        if (!submitted) {
            allowNotice = false;

            startSubmission();

            // On failure, the message, when present, is shown through the base activity's
            // reportError, and the submission state and notices are restored so the user can try
            // again.
            ErrorRunnable errorCallback = new ErrorRunnable(this) {
                @Override
                public void run() {
                    if (getMessage() != null && getActivity() != null) {
                        ((BaseActivity) getActivity()).reportError("Whoops!", getMessage());
                    }

                    endSubmission();
                    allowNotice = true;
                }
            };

            // Read from the item as it was before this request: true when the amount is above the
            // item's minimum or this bidder already leads. It decides whether the max bid prompt
            // appears after success.
            boolean autoMaxBidExist = mItem.getMinBidAllowed() < bidAmount || mItem.getHighBidNumber() == AuctionHelper.getInstance().getBidNumber();

            AuctionResponseRunnable successCallback = new AuctionResponseRunnable() {
                @Override
                public void run() {
                    // Nothing is done once the activity is finishing or destroyed, since the
                    // result would have nowhere to go.
                    if (!isFinishing() && !isDestroyed()) {
                        // A paused response keeps the screen open, shows the returned message and
                        // resets the amount to the item's minimum allowed bid.
                        if (shouldPauseNextAction()) {
                            endSubmission();
                            snack(getMessage(), getLevel());
                            updateBidAmount(mItem.getMinBidAllowed());
                        } else {
                            String message;
                            Intent output = new Intent();
                            output.putExtra("actionSuccess", true);

                            if (mItem.getCategoryType() == 1) {
                                message = "Your bid has been placed!";
                            } else if (mItem.getCategoryType() == 2) {
                                message = "Thank you for your purchase!";
                            } else {
                                message = getString(R.string.label_thank_you_gift);
                            }

                            // If max bids are allowed and the user had none in play, a prompt
                            // offers one. Accepting keeps the screen open at the minimum allowed
                            // bid; declining or cancelling returns the result without a message or
                            // level.
                            if (AuctionHelper.getInstance().getAuction().hasMaxBids() && !autoMaxBidExist) {

                                BidDialog dialog = new BidDialog(AuctionBidActivity.this);
                                dialog.setTitle(getMessageTitle());
                                dialog.setMessage(getModalMessage());

                                dialog.setOnCancelListener((di) -> {
                                    setResult(RESULT_CODE_BID, output);
                                    finish();
                                });

                                dialog.setPrimaryButton(getActionText(), (view) -> {
                                    QAnalytics.track(new Event.AcceptedMaxBidModal(AuctionHelper.getInstance().getBidderId(), mItem.getId()));
                                    updateBidAmount(mItem.getMinBidAllowed());

                                    endSubmission();

                                    dialog.dismiss();
                                });

                                dialog.setSecondaryButton(getNeutralText(), (view) -> {
                                    QAnalytics.track(new Event.RejectedMaxBidModal(AuctionHelper.getInstance().getBidderId(), mItem.getId()));
                                    dialog.cancel();
                                });

                                dialog.setFaqClicked((view) -> {
                                    showHelpDialog();
                                });

                                dialog.show();
                            } else {
                                output.putExtra("message", message);
                                output.putExtra("level", 1);

                                // The message and level 1 let the caller show a confirmation.
                                setResult(RESULT_CODE_BID, output);
                                finish();
                            }
                        }
                    }
                }
            };

            // Category type 1 places a bid; any other type sends the amount as a donation through
            // AuctionHelper.
            if (mCategory.getType() == 1) {
                AuctionHelper.getInstance().placeBid(getApplicationContext(), bidAmount, mItem, successCallback, errorCallback);
            } else {
                AuctionHelper.getInstance().donateToItem(getApplicationContext(), bidAmount, mItem, successCallback, errorCallback);
            }
        }
    }

    private void showHelpDialog() {
    }
}
