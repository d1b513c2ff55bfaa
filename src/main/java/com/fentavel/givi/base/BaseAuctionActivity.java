/*
 * Base for auction screens that ties the activity lifecycle to the shared AuctionHelper event
 * stream. onResume checks for an auction id and ticket holder, restarts a paused or unestablished
 * connection, and subscribes an observer that reacts to SSE status codes. onStop, onPause and
 * onDestroy pause the auction again, each under its own condition. openCheckout relies on the
 * submitted flag from BaseActivity, which onResume clears, to block repeat checkout requests.
 */
package com.fentavel.givi.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.NoInternet;
import com.fentavel.givi.auction.checkout.AuctionCheckoutActivity;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.view_widget.AuctionAlert;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseAuctionActivity extends BaseActivity {

    /**
     * Set true on SSE_OPEN; an SSE_CLOSED reconnects only while it is true, then resets it, so a
     * stream that closes again before reopening is not retried.
     */
    private boolean connected = false;

    public boolean underway = false;
    public boolean pauseEmissions = false;
    private AuctionAlert alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of it during BaseActivity's onCreate already
        // sees false.
        isAuctionKiller = false;
        alert = new AuctionAlert(this);
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.accessiblePurple));
    }

    protected void showAuctionAlert(String message, AuctionAlert.Listener listener) {
        View view = findViewById(R.id.main_view);
        // If the current layout has no view with id main_view, the banner is skipped silently.
        if (view == null) { return; }
        // The banner stays for 3000 ms, that is three seconds.
        this.alert.showBanner(view, message, listener, 3000L);
    }

    protected void openCheckout() {
        // just in case
        if (submitted) {
            return;
        }

        //submitted is an instance variable on `BaseActivity` that blocks repeated checkout taps
        startSubmission();

        // set up success listener
        Runnable successListener = () -> {
            startActivity(AuctionCheckoutActivity.newIntent(this));
        };

        // set up error listener
        Runnable errorListener = () -> {
            reportError("Whoops!", "An error has occurred. Please try again.");
        };

        // set up no connection listener
        // Checkout cant be done without an internet connection
        Response.ErrorListener noConnectionListener = error -> {
            Intent intent = new Intent(this, NoInternet.class);
            startActivity(intent);
        };

        // request checkout parse
        AuctionHelper.getInstance().parseCheckout(getApplicationContext(), successListener, errorListener, noConnectionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseEmissions = false;
        // Clearing submitted lets checkout be opened again after returning from the checkout
        // screen or an error.
        submitted = false;

        // check for valid parsefeed
        if (AuctionHelper.getInstance().getAuctionId() > 0 && AuctionHelper.getInstance().getTicketHolder() != null) {
            // check if auction connection needs restarted
            if (AuctionHelper.getInstance().auctionIsPaused() || !AuctionHelper.getInstance().hasEstablishedSSEConnection()) {
                // Runs when the helper reports the auction paused or no SSE connection established
                // yet.
                AuctionHelper.getInstance().resumeAuction();
            }

            AuctionHelper.getInstance().subscribeAuctionSSEObserver(new Observer<Integer>() {
                // Keeping the disposable in the dispose bag lets the subscription be released
                // along with the activity's other subscriptions.
                @Override public void onSubscribe(Disposable d) { getDisposeBag().add(d); }
                @Override public void onError(Throwable e) { }

                @Override
                public void onNext(Integer s) {
                    // SSE status codes
                    switch(s) {
                        case AuctionHelper.SSE_ERRED:
                            // The auction is paused before anything else. A disabled auction then
                            // leads to the dashboard whichever reportError callback fires;
                            // otherwise the no-internet screen is shown.
                            AuctionHelper.getInstance().pauseAuction();
                            if(AuctionHelper.getInstance().isAuctionDisabled()){
                                reportError("Whoops!", "This event is no longer active", () -> {
                                    goToDashboard();
                                }, () -> {
                                    goToDashboard();
                                });
                                return;
                            }
                            showNoInternet();
                            break;
                        case AuctionHelper.SSE_CLOSED:
                            if(AuctionHelper.getInstance().isAuctionDisabled()){
                                reportError("Whoops!", "This event is no longer active", () -> {
                                    goToDashboard();
                                }, () -> {
                                    goToDashboard();
                                });
                                return;
                            }
                            if(!AuctionHelper.getInstance().auctionIsPaused() && connected)
                            {
                                // For example, OPEN then CLOSED reconnects once. A second CLOSED
                                // with no OPEN between does nothing, and neither does any CLOSED
                                // while the auction is paused.
                                AuctionHelper.getInstance().establishSSEConnection();
                                connected = false;
                            }
                            break;
                        case AuctionHelper.SSE_OPEN:
                            connected = true;
                            break;
                    }
                }
                @Override public void onComplete() { }
            });
            // Reset only when the auction check passes; the else branch leaves it as it was.
            underway = false;

            // Subscribe to banner updates if we have any
            if (usesNotifications) {
                // Subscribes only screens that set usesNotifications, and only after the SSE
                // observer is in place.
                AuctionHelper.getInstance().subscribeAuctionNotificationObserver(getNotificationBannerObserver());
            }
        } else {
            // Without an auction id above zero and a ticket holder there is no auction to show, so
            // the user is sent to the dashboard.
            goToDashboard();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseEmissions = true;
        // Emissions are flagged paused either way; the auction itself is paused only when
        // foregrounded() returns false.
        if (!foregrounded()) {
            AuctionHelper.getInstance().pauseAuction();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses emissions and the auction as soon as the helper reports the internet down,
        // without waiting for onStop.
        if (AuctionHelper.getInstance().internetDowned()) {
            pauseEmissions = true;
            AuctionHelper.getInstance().pauseAuction();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same foregrounded() check as onStop, so destroying one screen does not pause
        // the auction when foregrounded() returns true.
        if (!foregrounded()) {
            AuctionHelper.getInstance().pauseAuction();
        }
    }

}
