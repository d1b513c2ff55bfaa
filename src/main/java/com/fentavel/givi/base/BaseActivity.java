/*
 * Base activity that the app's screens extend, sharing session, loader, dialog, navigation and
 * auction check-in behaviour. The lifecycle hooks restore saved credentials from Realm. They send
 * the user to login or to MainActivity when account data is invalid or not loaded. They also pause
 * and clear a running auction session on resume, and attach or detach the notification banner
 * subscription. The submitted flag gates the network flows: startSubmission sets it and shows the
 * modal loader, while endSubmission and reportError clear it, and each flow does nothing while it
 * is set. The check-in chain runs eventCheckin → onboardTicket → checkinTicket/checkedIn →
 * goToAuction → startAuction. startAuction waits for a valid SSE status, then replaces the task
 * with AuctionMainActivity.
 */
package com.fentavel.givi.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fentavel.givi.GiviApplication;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.CreateAccountActivity;
import com.fentavel.givi.activity.DashboardActivity;
import com.fentavel.givi.activity.DonationActivity;
import com.fentavel.givi.activity.ForgotPWActivity;
import com.fentavel.givi.activity.LoginActivity;
import com.fentavel.givi.activity.MainActivity;
import com.fentavel.givi.activity.NoInternet;
import com.fentavel.givi.activity.OrgDetailActivity;
import com.fentavel.givi.activity.PaymentMethodActivity;
import com.fentavel.givi.activity.ReceiptActivity;
import com.fentavel.givi.auction.AuctionDeepLinkBridge;
import com.fentavel.givi.auction.AuctionRegistrationActivity;
import com.fentavel.givi.auction.auctionMain.navigation.AuctionMainActivity;
import com.fentavel.givi.auction.onboardMessage.AuctionOnboardMessageActivity;
import com.fentavel.givi.auction.selectPaymentMethod.SelectPaymentMethodActivity;
import com.fentavel.givi.auction.ticketDetails.AuctionTicketDetailsActivity;
import com.fentavel.givi.auction.ticketSelection.TicketSelectionActivity;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.func.extension.StringRequestKt;
import com.fentavel.givi.model.Event;
import com.fentavel.givi.model.Form;
import com.fentavel.givi.model.GiviNotification;
import com.fentavel.givi.model.Organization;
import com.fentavel.givi.model.Recurring;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.model.TicketHolder;
import com.fentavel.givi.model.Transaction;
import com.fentavel.givi.service.MyFirebaseMessagingService;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.FirebaseReporter;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.singleton.UIHelper;
import com.fentavel.givi.view_widget.AuctionBanner;
import com.fentavel.givi.view_widget.ProgressBarGWidget;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity
{
    /**
     * Whether the modal loader is currently shown. showLoader returns early while it is true, and
     * hideLoader only animates out while it is true, so repeated show or hide calls have no extra
     * effect.
     */
    public Boolean loaderPresenting = false;
    /**
     * Subscriptions tied to this screen. The bag is created in onCreate or lazily by getDisposeBag
     * and cleared on every pause, which keeps it reusable. onDestroy disposes it and sets it to
     * null. The notification banner observer adds its Disposable here, so the relay subscription
     * made in onResume ends at the next onPause.
     */
    public CompositeDisposable mDisposables;

    /**
     * Fade animations, rebuilt on each showLoader and hideLoader call and released in onDestroy.
     */
    public AlphaAnimation inAnimation;
    public AlphaAnimation outAnimation;
    /**
     * Overlay that holds the loader. It is found by id in the current layout, or comes from
     * inflating modal_loader into the content view when the layout has none.
     */
    public FrameLayout progressBarHolder;
    private ProgressBarGWidget progressBar;

    /**
     * Request queue used by goToOrg, whose requests are tagged with this activity so that
     * cancelAll(this) can drop a previous org lookup.
     */
    public RequestQueue netQueue;

    //Realm DB Handle
    private Realm mRealm = null;

    /**
     * Busy flag for the network flows below. Most of them return immediately while it is true, so
     * a double tap does not send the same request twice.
     */
    public boolean submitted = false;

    /**
     * True after initialize or onRestart, false after onPause or onStop. reportError only builds a
     * dialog while it is true, so errors that arrive after the screen has left the foreground are
     * dropped without a dialog.
     */
    public boolean active = false;

    /**
     * Disposable for the current AuctionHelper SSE status subscription. It is stored by the
     * observer's onSubscribe, replaced on each startAuction and disposed in onDestroy.
     */
    Disposable auctionSSEObserver;

    // Auction-Specific flags.
    protected boolean isAuctionKiller = true;

    /**
     * Set by useNotifications; onResume subscribes the banner observer to the notification relay
     * only when this is true.
     */
    protected boolean usesNotifications = false;

    /**
     * Makes the SSE_VALID_STREAM handler launch AuctionMainActivity at most once per instance. Nothing in this
     * class clears it.
     */
    private boolean loadingAuction = false;

    public boolean isSubmitted() { return submitted; }
    public void setSubmitted(boolean submitted) { this.submitted = submitted; }

    /**
     * Runs only for screens other than the four entry screens. The user goes to login when account
     * data fails validation, otherwise to MainActivity when the data is not yet loaded. Returns
     * false whenever it navigated away; onStart does not use the result.
     */
    private boolean sanityCheck()
    {
        if (canRunSanityCheck()) {
            if (!DataRequestQueue.getInstance().validateAccountData()) {
                goToLoginView();
                return false;
            }
            if (!DataRequestQueue.getInstance().isSeeminglyLoaded()) {
                goToMainActivity();
                return false;
            }
        }

        return true;
    }

    /**
     * Compares the exact runtime class, so a subclass of one of these four screens is still
     * checked.
     */
    private boolean canRunSanityCheck()
    {
        if (getClass() == MainActivity.class) {
            return false;
        }
        if (getClass() == LoginActivity.class) {
            return false;
        }
        if (getClass() == CreateAccountActivity.class) {
            return false;
        }
        if (getClass() == ForgotPWActivity.class) {
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // initialize runs again in onStart and onResume. Calling it here already restores
        // credentials before the subclass's onCreate body continues.
        initialize();

        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }

        // The status bar is tinted with the app's purple on every screen that extends this class.
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorGiviPurple));
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // initialize must come before sanityCheck: it copies the saved Session token into
        // DataRequestQueue, and without that validateAccountData would fail and send a logged-in
        // user back to login.
        initialize();
        sanityCheck();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();

        this.active = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        this.initialize();

        // When an auction session exists and this screen is an auction killer (the default),
        // resuming pauses the auction if needed and clears its session and filters.
        // isAuctionKiller is set to false to keep an auction alive across this screen.
        if (AuctionHelper.hasInstance() && auctionKiller()) {
            // The kill override is one-shot: it is reset here and the method returns. For that
            // resume the notification subscription and the endSubmission call below are also
            // skipped.
            if (AuctionDeepLinkBridge.getKillOverride()) {
                AuctionDeepLinkBridge.setKillOverride(false);
                return;
            }
            if (!AuctionHelper.getInstance().auctionIsPaused()) {
                AuctionHelper.getInstance().pauseAuction();
            }
            AuctionHelper.getInstance().clearSession();
            AuctionHelper.getInstance().getFilter().clearFilters();
        }

        if (usesNotifications) {
            // The observer's Disposable goes into mDisposables, so the subscription is released on
            // onPause and made again on each resume.
            DataRequestQueue.getInstance().subscribeToNotificationRelay(getNotificationBannerObserver());
        }

        // Clears a busy flag and loader left by a flow that navigated away without ending its
        // submission. For example, after returning from TicketSelectionActivity the screen is
        // usable again.
        this.endSubmission();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        this.active = false;
        this.endSubmission();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        this.active = false;

        // clear() disposes the current subscriptions but leaves the bag usable for the next
        // resume; dispose() is kept for onDestroy.
        if (mDisposables != null && mDisposables.size() > 0) {
            mDisposables.clear();
        }

        // The shared banner singleton is dismissed whenever this screen pauses, so a banner shown
        // here is not left open.
        AuctionBanner.getInstance().dismiss();
    }

    @Override
    protected void onDestroy()
    {
        // The Realm instance opened by getRealm is closed before the framework's onDestroy runs;
        // later calls to getRealm then open a new default instance.
        this.endLifecycle();
        super.onDestroy();

        // The bag is only disposed when it still holds subscriptions and is not already disposed;
        // the field is nulled in either case further down.
        if (mDisposables != null && mDisposables.size() > 0 && !mDisposables.isDisposed()) {
            this.mDisposables.dispose();
            mDisposables = null;
        }

        // Disposing the SSE subscription stops status codes from reaching a destroyed activity,
        // whose handler would otherwise call finishAffinity or show dialogs.
        if (auctionSSEObserver != null) {
            if (!auctionSSEObserver.isDisposed()) {
                auctionSSEObserver.dispose();
            }
            auctionSSEObserver = null;
        }

        this.mRealm = null;
        this.inAnimation = null;
        this.outAnimation = null;
        this.progressBarHolder = null;
        this.netQueue = null;
        this.mDisposables = null;
    }

    /**
     * Recreates the bag when it is null, for example after onDestroy, so callers always get a
     * non-null CompositeDisposable.
     */
    public CompositeDisposable getDisposeBag()
    {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        return mDisposables;
    }

    private boolean auctionKiller()
    {
        return isAuctionKiller;
    }

    private void endLifecycle()
    {
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }

    /**
     * Opens the default Realm on first use and reuses it until onDestroy. Realm instances are
     * confined to the thread that opened them, so the first call fixes the thread this one belongs
     * to.
     */
    public Realm getRealm()
    {
        if (mRealm == null) {
            mRealm = Realm.getDefaultInstance();
        }

        return mRealm;
    }

    /**
     * Restores credentials only when DataRequestQueue has none. The first stored Session is used,
     * and only if its token is non-empty and its account id is positive. A session with account id
     * 0 is ignored and the singleton stays without credentials. Country data is queued once per
     * UIHelper load.
     */
    public void initialize()
    {
        try {
            if (!DataRequestQueue.getInstance().hasValidAccountCred()) {
                Session session = getRealm().where(Session.class).findFirst();

                if (session != null) {
                    if (session.getToken() != null && session.getToken().length() > 0 && session.getAccountId() > 0) {
                        DataRequestQueue.getInstance().setAccountToken(session.getToken());
                        DataRequestQueue.getInstance().getUserAccount().setId(session.getAccountId());
                    }
                }
            }

            if (!UIHelper.getInstance().isLoaded()) {
                UIHelper.getInstance().queueCountries(getApplicationContext());
            }

            // Marks the screen active for reportError. Any throwable above is reported to Firebase
            // and swallowed, in which case active is not set here.
            this.active = true;
        }
        catch (Throwable t) {
            FirebaseReporter.getInstance().reportThrowable("Throwable", t, BaseActivity.class, "initialize()");
        }
    }

    /**
     * Pairs with endSubmission. reportError, onResume and onStop all end a submission, so flows
     * only have to end it themselves on success paths that stay on this screen.
     */
    public void startSubmission()
    {
        submitted = true;
        this.showLoader();
    }

    public void endSubmission()
    {
        this.submitted = false;
        this.hideLoader();
    }

    /**
     * Finds the overlay and bar in the current layout. If either is missing, modal_loader is
     * inflated into the content view and both are looked up again. The overlay then fades in over
     * 200 ms. If the views still cannot be found, nothing is shown and loaderPresenting stays
     * false.
     */
    public void showLoader()
    {
        if (loaderPresenting) {
            return;
        }

        if (progressBarHolder == null) {
            progressBarHolder = findViewById(R.id.progressBarHolder);
        }
        if (progressBar == null) {
            progressBar = findViewById(R.id.gProgressBar);
        }

        if (progressBarHolder == null || progressBar == null) {
            ViewGroup content = findViewById(android.R.id.content);
            // attachToRoot is true, so the loader becomes part of the content view and later calls
            // find it by id instead of inflating a second copy.
            LayoutInflater.from(this).inflate(R.layout.modal_loader, content, true);
            progressBarHolder = findViewById(R.id.progressBarHolder);
            progressBar = findViewById(R.id.gProgressBar);
        }

        if (progressBarHolder != null && progressBar != null) {
            inAnimation = new AlphaAnimation(0f, 1f);
            inAnimation.setDuration(200);
            progressBarHolder.setAnimation(inAnimation);
            progressBarHolder.setVisibility(View.VISIBLE);

            progressBar.startAnimation();

            loaderPresenting = true;
        }
    }

    /**
     * Does nothing unless the views exist and the loader is presenting. Otherwise the overlay
     * fades out over 200 ms, is set to GONE and the bar animation stops.
     */
    public void hideLoader()
    {
        if (progressBarHolder != null && progressBar != null) {
            if (loaderPresenting) {
                outAnimation = new AlphaAnimation(1f, 0f);
                outAnimation.setDuration(200);
                progressBarHolder.setAnimation(outAnimation);
                progressBarHolder.setVisibility(View.GONE);

                progressBar.endAnimation();

                loaderPresenting = false;
            }
        }
    }

    /**
     * Convenience overloads: a missing okText becomes "Ok" and a missing cancelText means no
     * negative button.
     */
    public void reportError(String title, Object extra)
    {
        reportError(title, extra, "Ok", null, null, null);
    }

    public void reportError(String title, Object extra, String okText)
    {
        reportError(title, extra, okText, null, null, null);
    }

    public void reportError(String title, Object extra, Runnable onDismiss)
    {
        reportError(title, extra, "Ok", null, onDismiss, null);
    }

    public void reportError(String title, Object extra, Runnable onDismiss, Runnable onConfirm)
    {
        reportError(title, extra, "Ok", null, onDismiss, onConfirm);
    }

    public void reportError(String title, Object extra, String okText, Runnable onDismiss, Runnable onConfirm)
    {
        reportError(title, extra, okText, null, onDismiss, onConfirm);
    }

    /**
     * Builds and shows the dialog only while the screen is active, ending the submission first so
     * the loader and busy flag are cleared. error can be a String or, as callers here pass it, a
     * JSONArray of server errors. Utilities.extractMessage turns it into the message text.
     */
    public void reportError(String title, Object error, String okText, String cancelText, Runnable onDismiss, Runnable onConfirm)
    {
        if (this.active) {
            this.endSubmission();

            String message = Utilities.extractMessage(error);
            // A null or empty okText falls back to "Ok", so the dialog always has a positive
            // button.
            String okTxt = (okText == null || okText.isEmpty()) ? "Ok" : okText;

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            // onDismiss runs only when the dialog is cancelled by back or an outside tap; it does
            // not run when either button dismisses the dialog.
            if (onDismiss != null) {
                builder.setOnCancelListener(dialogInterface -> onDismiss.run());
            }
            // The negative button only dismisses and runs no callback.
            if (cancelText != null) {
                builder.setNegativeButton(cancelText, (dialogInterface, i) -> dialogInterface.dismiss());
            }

            if (onConfirm != null) {
                // onConfirm runs before the dialog is dismissed.
                builder.setPositiveButton(okTxt, (dialogInterface, i) -> {
                    onConfirm.run();
                    dialogInterface.dismiss();
                });
            }
            else {
                builder.setPositiveButton(okTxt, (dialogInterface, i) -> dialogInterface.dismiss());
            }
            AlertDialog alert = builder.show();
            TextView textView = alert.findViewById(android.R.id.message);
            // Adds 5 dp of extra line spacing, converted to pixels for this screen. For example,
            // at a display density of 2.0 this is 10 px between lines.
            float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.f, getResources().getDisplayMetrics());
            textView.setLineSpacing(spacing, 1.f);
        }

    }

    public Response.ErrorListener getDefaultNoInternetErrorListener()
    {
        // Any Volley error opens the NoInternet screen instead of showing a dialog.
        return error -> showNoInternet();
    }

    public Response.ErrorListener getDefaultNetErrorListener()
    {
        return error -> reportError("Whoops!", getResources().getString(R.string.generic_net_error));
    }

    public Response.ErrorListener getDefaultNetErrorListener(Runnable alsoRun)
    {
        // The generic network error dialog is shown first; alsoRun then lets the caller undo its
        // own state.
        return error -> {
            reportError("Whoops!", getResources().getString(R.string.generic_net_error));
            if (alsoRun != null) {
                alsoRun.run();
            }
        };
    }

    public void snack(String text)
    {
        Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Types 1, 2 and 3 choose a background colour and switch the text to white 18 sp with up to
     * three lines. Any other value keeps the default style. This variant always uses LENGTH_LONG,
     * unlike snack(String).
     */
    public void snack(String text, int snackType)
    {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        switch (snackType) {
            case 1:
                snackbarView.setBackgroundResource(R.color.auction_standard_action);
                break;
            case 2:
                snackbarView.setBackgroundResource(R.color.colorQgivOrangeFaded);
                break;
            case 3:
                snackbarView.setBackgroundResource(R.color.auction_red_label);
                break;
            default:
        }

        if (snackType > 0 && snackType < 4) {
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setMaxLines(3);

            snackbar.setActionTextColor(ContextCompat.getColor(BaseActivity.this, R.color.white));
        }

        snackbar.show();
    }

    public void toast(String text)
    {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard()
    {
        // When nothing has focus, a new View is used so the hide call still has a view to read a
        // window token from.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(BaseActivity.this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Starts the target and finishes this screen, so back does not return here.
     */
    public void goTo(Intent intent)
    {
        startActivity(intent);
        finish();
    }

    public void goToLoginView()
    {
        goToLoginView(null);
    }

    /**
     * Resets the "lastLogin" preference to 0 and finishes every activity in this task's affinity
     * before opening login. The optional message goes in as the "message" extra only when it is
     * non-empty.
     */
    public void goToLoginView(String extra)
    {
        DataRequestQueue.getInstance().setSharedPreference("lastLogin", 0);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        finishAffinity();
        if (extra != null && extra.length() > 0) {
            intent.putExtra("message", extra);
        }
        startActivity(intent);
    }

    /**
     * Like goToLoginView, this clears the task so MainActivity becomes the only screen.
     */
    public void goToMainActivity()
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        finishAffinity();
        startActivity(intent);
    }

    public void launchGivi()
    {
        goToDashboard();
    }

    public void goToDashboard()
    {
        goToDashboard(0);
    }

    /**
     * Forwards an auction id from this screen's own "data" extra, a JSON string, to the dashboard.
     * For example, data {"auctionId":42} adds auctionId=42. An id of 0 or a missing key adds
     * nothing, and malformed JSON is printed and ignored. A tab above 0 is passed as "location";
     * tab 0 leaves the extra out.
     */
    public void goToDashboard(int tab)
    {
        Intent intent = new Intent(this, DashboardActivity.class);
        if (getIntent() != null && getIntent().hasExtra("data")) {
            try {
                JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
                if (data.has("auctionId") && data.getLong("auctionId") != 0) {
                    intent.putExtra("auctionId", data.getLong("auctionId"));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (tab > 0) {
            intent.putExtra("location", tab);
        }
        startActivity(intent);
        finish();
    }

    /**
     * POSTs to /orgs/ with getForm=1 and either orgId or, when org is null, formId, so formId is
     * ignored whenever an org is given. Only a successful reply whose form parses and allows
     * donations is accepted. It is stored with the org in UIHelper and then the completion handler
     * runs. Every other reply shows errorMessage. The success path does not end the submission;
     * the handler or a later onResume does.
     */
    public void loadForm(Organization org, long formId, String errorMessage, Runnable completionHandler)
    {
        this.startSubmission();
        String URL = DataRequestQueue.getInstance().getAPIUrl("/orgs/");

        Response.Listener<String> response = response1 -> {
            try {
                JSONObject json = new JSONObject(response1);
                if (json.has("success") && json.getBoolean("success")) {
                    if (json.has("form") && json.get("form") instanceof JSONObject) {
                        JSONObject formObject = json.getJSONObject("form");

                        Form form = new Form();
                        if (form.readForm(formObject) && form.canDonate()) {
                            UIHelper.getInstance().setForm(form);
                            UIHelper.getInstance().setOrg(org);

                            if (completionHandler != null) {
                                completionHandler.run();
                            }
                        }
                        else {
                            this.reportError("Whoops!", errorMessage);
                        }
                    }
                    else {
                        this.reportError("Whoops!", errorMessage);
                    }
                }
                else {
                    this.reportError("Whoops!", errorMessage);
                }
            }
            catch (Throwable t) {
                // Catches parse errors as well as exceptions thrown by the completion handler, so
                // both end in the same errorMessage dialog.
                this.reportError("Whoops!", errorMessage);
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, URL, response, getDefaultNetErrorListener()) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("api_token", DataRequestQueue.getInstance().getAccountToken());

                params.put("getForm", "1");

                if (org != null) {
                    params.put("orgId", String.valueOf(org.getId()));
                }
                else {
                    params.put("formId", String.valueOf(formId));
                }

                return params;
            }
        };

        StringRequestKt.print(request);
        // 30 s timeout with one retry and backoff multiplier 2. Volley grows the timeout by
        // timeout × multiplier, so the retry waits 30 + 60 = 90 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 2));

        NetRequest.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    public void goToDonationForm(Organization org)
    {
        // The org path of loadForm. DonationActivity is started only after the form and org are
        // stored in UIHelper.
        this.loadForm(org, 0L, "An error has occurred while attempting to load this organization's information. Please try again.",
                () -> BaseActivity.this.startActivity(new Intent(BaseActivity.this, DonationActivity.class)));
    }

    /**
     * Static variant usable from any Activity. Besides hiding the keyboard it clears focus from
     * the focused view, which hideKeyboard does not.
     */
    public static void hideSoftKeyboard(Activity activity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        View currentView = activity.getCurrentFocus();
        if (currentView != null) {
            currentView.clearFocus();
        }
    }

    /**
     * The switch's tag holds the recurring entry id as text, and the new state is read when the
     * toggle happens: checked sends status "1", unchecked sends "5". On success the cached entry's
     * status becomes "active" or "paused", the recurring list is refreshed and a snackbar
     * confirms. On any failure the switch is flipped back to its previous position.
     */
    public void toggleRecurring(Switch view)
    {
        if (!this.submitted) {
            this.startSubmission();

            final String recurring = view.getTag().toString();
            final String status = view.isChecked() ? "1" : "5";

            String URL = DataRequestQueue.getInstance().getAPIUrl("/recurring/");
            Response.Listener<String> reply = response -> {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("success") && json.getBoolean("success")) {
                        // parseInt throws when the tag is not a number; the catch below reports
                        // that as CECW210.
                        int recurringInt = Integer.parseInt(recurring);
                        String statusString = view.isChecked() ? "active" : "paused";
                        Recurring recurringEntry = DataRequestQueue.getInstance().getRecurringEntries().get(recurringInt);
                        recurringEntry.setStatus(statusString);
                        DataRequestQueue.getInstance().getLatestRecurring(false);
                        this.snack("Recurring entry successfully updated");
                        this.endSubmission();
                    }
                    else {
                        view.setChecked(!view.isChecked());
                        if (json.has("errors") && json.getJSONArray("errors").length() > 0) {
                            this.reportError("Whoops!", json.getJSONArray("errors"));
                        }
                        else {
                            this.reportError("Whoops!", "An error has occurred. Please try again. Error Code SRCW100");
                        }
                    }
                }
                catch (Throwable e) {
                    // In debug builds the exception message is appended to the error code.
                    if (DataRequestQueue.getInstance().DEBUG) {
                        this.reportError("Whoops!", "Error Code CECW210. " + e.getMessage());
                    }
                    else {
                        this.reportError("Whoops!", "An error has occurred. Please try again. Error Code CECW210");
                    }
                }
            };

            Response.ErrorListener errorCall = error -> {
                // A network error also flips the switch back, so it keeps matching the server
                // state.
                view.setChecked(!view.isChecked());
                this.reportError("Whoops!", getApplicationContext().getResources().getString(R.string.generic_net_error));
            };

            StringRequest request = new StringRequest(Request.Method.POST, URL, reply, errorCall) {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_token", DataRequestQueue.getInstance().getAccountToken());

                    params.put("update_state", "1");
                    params.put("recurring_status", status);
                    params.put("recurring", recurring);

                    return params;
                }
            };

            StringRequestKt.print(request);
            // 60 s timeout with no retries, so the status update is attempted only once.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0f));
            NetRequest.getInstance(getApplicationContext()).addToRequestQueue(request);
        }
    }

    /**
     * Chains three steps: fetch the recurring entry's data, then load its form by formId (org is
     * null), then open the receipt. Either failure shows the same message. loadForm calls
     * startSubmission again, which only sets the flag, because showLoader returns early while the
     * loader is already presenting.
     */
    public void launchRecurring(Recurring recurring, View view)
    {
        if (!this.submitted) {
            this.startSubmission();
            DataRequestQueue.getInstance().getRecurringData(recurring.getId(), () -> loadForm(null, recurring.getFormId(), "Something went wrong while looking up details for this recurring transaction.", () -> BaseActivity.this.goToRecurring(recurring, view)), () -> reportError("Whoops!", "Something went wrong while looking up details for this recurring transaction."));
        }
    }

    /**
     * Re-reads the entry from DataRequestQueue by id, because the one passed in may lack the data
     * just fetched. Only the loader is hidden here; submitted stays true until this screen's next
     * onResume.
     */
    private void goToRecurring(Recurring incompleteRecurring, View view)
    {
        Recurring recurring = DataRequestQueue.getInstance().getRecurringEntries().get(incompleteRecurring.getId());
        hideLoader();
        Intent intent = new Intent(getApplicationContext(), ReceiptActivity.class);
        intent.putExtra("recurring", recurring.getId());
        animateIntent(intent, view, getString(R.string.activity_transition_string), 1352);
    }

    public void goToOrg(final Organization org) { this.goToOrg(org, null); }

    /**
     * Cancels earlier requests tagged with this activity, then asks the server for the org's event
     * count; a reply without eventCount sets it to 0. The org is passed as a serializable extra.
     * With a start view a shared element transition is used, otherwise a slide, and both start for
     * result with REQUEST_CODE_FAVORITE.
     */
    public void goToOrg(final Organization org, final View view)
    {
        if (!this.submitted) {
            this.startSubmission();
            netQueue.cancelAll(this);
            Response.Listener<String> orgReply = response -> {
                try {
                    JSONObject reply = new JSONObject(response);
                    if (reply.has("eventCount")) {
                        org.setEventCount(reply.getInt("eventCount"));
                    }
                    else {
                        org.setEventCount(0);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("org", org);
                    hideLoader();

                    final Intent intent = new Intent(getApplicationContext(), OrgDetailActivity.class);
                    intent.putExtras(bundle);
                    if (view != null) {
                        intent.putExtra("hasViewStart", true);
                        this.animateIntent(intent, view, getString(R.string.transition_string), OrgDetailActivity.REQUEST_CODE_FAVORITE);
                    }
                    else {
                        this.startActivityWithAnimation(intent, R.anim.slide_in_from_right, R.anim.slide_out_left, OrgDetailActivity.REQUEST_CODE_FAVORITE);
                    }
                }
                catch (JSONException error) {
                    this.reportError("Whoops!", "An error has occurred. Please try again.");
                }
            };

            Response.ErrorListener orgError = error -> this.reportError("Whoops!", "An error has occurred. Please try again.");

            String URL = DataRequestQueue.getInstance().getAPIUrl("/orgs/");
            StringRequest orgListRequest = new StringRequest(Request.Method.POST, URL, orgReply, orgError) {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_token", DataRequestQueue.getInstance().getAccountToken());
                    params.put("getEventCountForOrg", String.valueOf(org.getId()));

                    return params;
                }
            };

            StringRequestKt.print(orgListRequest);
            // 30 s timeout, two retries, multiplier 2: attempts wait 30 s, then 90 s, then 270 s.
            orgListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 2, 2f));
            // The tag lets the cancelAll(this) call at the top of the next goToOrg drop this
            // request if it is still pending.
            orgListRequest.setTag(this);
            netQueue.add(orgListRequest);
        }
    }

    /**
     * Resets the cached form and auction and sets the new auction id before AuctionHelper parses
     * the auction for registration. Because the form was set to null above, the success check only
     * passes if this parse stored a new form, never a stale one from an earlier screen.
     * bypassDetails is handed on to AuctionRegistrationActivity.
     */
    public void goToEvent(final Long auctionId, View view, boolean bypassDetails)
    {
        if (!this.submitted) {
            this.startSubmission();

            UIHelper.getInstance().setForm(null);
            AuctionHelper.getInstance().setAuction(null);
            AuctionHelper.getInstance().setAuctionId(auctionId);

            // On failure the auction state set up above is shut down through AuctionHelper.
            Runnable onFailure = () -> {
                BaseActivity.this.endSubmission();
                BaseActivity.this.reportError("Whoops!","An error has occurred while loading this event. Please try again.");
                AuctionHelper.getInstance().shutDownAuction();
            };

            Runnable onSuccess = () -> {
                BaseActivity.this.hideLoader();
                if (UIHelper.getInstance().getForm() != null) {
                    Intent intent = new Intent(getApplicationContext(), AuctionRegistrationActivity.class);
                    intent.putExtra("bypassDetails", bypassDetails);
                    if (view != null) {
                        intent.putExtra("hasViewStart", true);
                        BaseActivity.this.animateIntent(intent, view, BaseActivity.this.getResources().getString(R.string.event_transition_string));
                    }
                    else {
                        BaseActivity.this.startActivityWithAnimation(intent, R.anim.slide_in_from_right, R.anim.slide_out_left);
                    }
                }
                else {
                    BaseActivity.this.reportError("Whoops!", "An error occurred while attempting to gather details for this Event. Please try again.");
                }
            };

            AuctionHelper.getInstance().parseAuctionForRegistration(onSuccess, onFailure);
        }
    }

    /**
     * Forgets the saved last ticket by removing its keys from DataRequestQueue's shared
     * preferences, then forces a refresh of upcoming events.
     */
    private void removeLastTicket()
    {
        DataRequestQueue.getInstance().getSharedPreferences()
                        .edit()
                        .remove("lastTicketId")
                        .remove("lastTicketAuctionId")
                        .remove("lastTicketEventId")
                        .remove("lastTicketBidNumber")
                        .apply();
        DataRequestQueue.getInstance().getLatestUpcomingEvents(true);
    }

    /**
     * ticketId and subId of 0 mean none was requested.
     */
    public void eventCheckin(final long auctionId, boolean goTo)
    {
        this.eventCheckin(auctionId, goTo, 0, 0);
    }

    public void eventCheckin(long auctionId, boolean goTo, long ticketId)
    {
        this.eventCheckin(auctionId, goTo, ticketId, 0);
    }

    /**
     * POSTs to /api/v2/auctions/{auctionId}/checkin/. Each ticket that parses is stamped with
     * auctionId as its form id and stored in AuctionHelper. With a requested ticketId, that ticket
     * is onboarded, or ETH007 is shown and the saved last ticket is forgotten. Without one,
     * several tickets open the selection screen, and a single ticket is onboarded when its event
     * is among the upcoming events. An empty list gives ETH006 or ETH002.
     */
    public void eventCheckin(final long auctionId, boolean goTo, long ticketId, final long subId)
    {
        if (!this.submitted) {
            this.startSubmission();

            // Auction screens keep their current auction; every other screen drops it before
            // checking in.
            if (!(this instanceof BaseAuctionActivity)) {
                AuctionHelper.getInstance().setAuction(null);
            }

            final DataRequestQueue dataQueue = DataRequestQueue.getInstance();
            // The token is read once here, while the account id is read when Volley asks for the
            // params.
            final String token = dataQueue.getAccountToken();

            Response.Listener<String> response = response1 -> {
                try {
                    JSONObject eventResponse = new JSONObject(response1);
                    if (eventResponse.has("status_code") && eventResponse.getInt("status_code") == 200) {
                        JSONObject jsonObject = eventResponse.getJSONObject("response");
                        if (jsonObject.has("tickets")) {
                            JSONArray ticketArray = jsonObject.getJSONArray("tickets");
                            ArrayList<TicketHolder> ticketHolderArray = new ArrayList<>();
                            TicketHolder targetTicketHolder = null;
                            for (int i = 0; i < ticketArray.length(); i++) {
                                JSONObject object = ticketArray.getJSONObject(i);
                                TicketHolder ticketHolder = new TicketHolder();
                                if (ticketHolder.readTicketHolder(object)) {
                                    ticketHolder.setFormId(auctionId);
                                    ticketHolderArray.add(ticketHolder);
                                    if (ticketId > 0 && ticketHolder.getId() == ticketId) {
                                        targetTicketHolder = ticketHolder;
                                    }
                                }
                            }
                            if (ticketHolderArray.size() > 0) {
                                AuctionHelper.getInstance().setEventTicketHolders(ticketHolderArray);
                                if (ticketId > 0) {
                                    if (targetTicketHolder != null) {
                                        // submitted is reset because goToAuction does nothing
                                        // while it is true. The loader stays up, since the next
                                        // startSubmission finds it already presenting.
                                        this.submitted = false;
                                        this.onboardTicket(targetTicketHolder);
                                    }
                                    else {
                                        this.reportError("Whoops!", "This ticket is no longer available. Please re-register for the auction or try another ticket. ETH007");
                                        removeLastTicket();
                                    }
                                }
                                else {
                                    if (ticketHolderArray.size() > 1) {
                                        // For example, with ticketId 0 and two parsed tickets,
                                        // TicketSelectionActivity opens with goTo and subId. goTo
                                        // also selects the slide animation, and the busy flag
                                        // stays set until this screen resumes.
                                        Intent selectTicket = TicketSelectionActivity.Companion.newIntent(this, true, goTo, subId);
                                        if (goTo) {
                                            this.startActivityWithAnimation(selectTicket, R.anim.slide_in_from_right, R.anim.slide_out_left);
                                        }
                                        else {
                                            this.startActivity(selectTicket);
                                        }
                                    }
                                    else {
                                        TicketHolder ticketHolder = ticketHolderArray.get(0);
                                        // The single ticket is only onboarded when its event id is
                                        // found in DataRequestQueue's upcoming events.
                                        Event event = DataRequestQueue.getInstance().getUpcomingEvents().get(ticketHolder.getEvent());
                                        if (event != null) {
                                            this.submitted = false;
                                            this.onboardTicket(ticketHolder, subId);
                                        }
                                        else {
                                            this.reportError("Whoops!", "An error has occurred while loading your ticket. Please try again. Code ETH001");
                                        }
                                    }
                                }
                            }
                            else {
                                if (ticketId > 0) {
                                    this.reportError("Whoops!", "This ticket is no longer available. Please re-register for the auction or try another ticket. Code ETH006");
                                    removeLastTicket();
                                }
                                else {
                                    this.reportError("Whoops!", "An error has occurred while loading your tickets. Please reload events and try again. Code ETH002");
                                }
                            }
                        }
                    }
                    else {
                        this.reportError("Whoops!", "An error has occurred while loading your tickets. Please try again. Code ETH003");
                    }
                }
                catch (JSONException error) {
                    this.reportError("Whoops!", "An error has occurred while loading your tickets. Please try again. Code ETH004");
                }
            };

            Response.ErrorListener errorCall = error -> {
                this.reportError("Whoops!", "An error has occurred while loading your tickets. Please try again. Code ETH005");
            };

            String URL = dataQueue.getEnvironmentUrl() + "/api/v2/auctions/" + auctionId + "/checkin/";
            StringRequest eventCheckinRequest = new StringRequest(Request.Method.POST, URL, response, errorCall) {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("accountId", String.valueOf(dataQueue.getUserAccount().getId()));
                    params.put("api_token", token);

                    return params;
                }
            };

            StringRequestKt.print(eventCheckinRequest);
            // 30 s timeout with one retry at 90 s, as in loadForm.
            eventCheckinRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 2f));

            NetRequest.getInstance(getApplicationContext()).addToRequestQueue(eventCheckinRequest);
        }
    }

    protected void onboardTicket(TicketHolder ticketHolder)
    {
        onboardTicket(ticketHolder, 0);
    }

    /**
     * Goes to the auction only when the bidder status is non-zero and the ticket either has a
     * payment method or an offline type of 3 or 4. Every other ticket opens the ticket editor. For
     * example, status 1 with no payment method and offline type 0 opens the editor. itemId is
     * handed on to AuctionMainActivity.
     */
    protected void onboardTicket(TicketHolder ticketHolder, long itemId)
    {
        if (!(ticketHolder.getBidderStatus() == 0 || (ticketHolder.getPaymentMethod() == null && ticketHolder.getOfflineType() != 3 && ticketHolder.getOfflineType() != 4))) {
            this.goToAuction(ticketHolder, itemId);
        }
        else {
            this.goToOnboardingEditTicket(ticketHolder);
        }
    }

    /**
     * Users with stored payment methods pick one of them; otherwise PaymentMethodActivity opens in
     * event onboarding mode with the ticket holder.
     */
    public void goToOnboardingPaymentSelection(TicketHolder ticketHolder, Event event)
    {
        boolean hasStoredPMs = DataRequestQueue.getInstance().getPaymentMethods().size() > 0
                && DataRequestQueue.getInstance().getPaymentMethods().size() > 0;

        if (hasStoredPMs) {
            startActivityWithAnimation(SelectPaymentMethodActivity.newIntent(BaseActivity.this, ticketHolder), R.anim.slide_in_from_right, R.anim.slide_out_left);
        }
        else {
            // The Form only carries the event's payment filter to PaymentMethodActivity.
            Form patchForm = new Form();
            patchForm.setPaymentFilter(event.getPaymentFilter());
            Intent intent = new Intent(BaseActivity.this, PaymentMethodActivity.class);
            intent.putExtra("ticketHolder", ticketHolder);
            intent.putExtra("eventOnboarding", true);
            intent.putExtra("form", patchForm);

            startActivityWithAnimation(intent, R.anim.slide_in_from_right, R.anim.slide_out_left);

        }
    }

    public void goToOnboardingEditTicket(TicketHolder ticketHolder)
    {
        // The true argument opens AuctionTicketDetailsActivity in its onboarding variant.
        startActivityWithAnimation(AuctionTicketDetailsActivity.newIntent(this, ticketHolder, true), R.anim.slide_in_from_right, R.anim.slide_out_left);
    }

    public void checkinTicket(TicketHolder ticketHolder, long paymentMethod)
    {
        this.checkinTicket(ticketHolder, paymentMethod, false);
    }

    public void checkinTicket(final TicketHolder ticketHolder, final long paymentMethod, final boolean update)
    {
        this.checkinTicket(ticketHolder, paymentMethod, update, false, null);
    }

    /**
     * POSTs to /api/v2/auctions/{formId}/checkin/{ticketId}/. The form id holds the auction id
     * stamped on in eventCheckin. The paymentMethod is always sent, and updating=1 is added only
     * when update is true. The response ticket is read back into the same TicketHolder object
     * before any follow-up step.
     */
    public void checkinTicket(final TicketHolder ticketHolder, final long paymentMethod, final boolean update, final boolean fromSignature, final Runnable alsoRun)
    {
        if (!this.submitted) {
            this.startSubmission();
            String URL = DataRequestQueue.getInstance().getEnvironmentUrl() + "/api/v2/auctions/" + ticketHolder.getFormId() + "/checkin/" + ticketHolder.getId() + "/";

            Response.Listener<String> triggerCheckin = response -> {
                // Collects the error cases so that exactly one THCI001 dialog is shown. A reply
                // with an "errors" array shows those messages instead.
                boolean failed = false;
                try {
                    JSONObject checkinResponse = new JSONObject(response);
                    if (checkinResponse.getInt("status_code") == 200) {
                        JSONObject jsonObject = checkinResponse.getJSONObject("response");
                        if (jsonObject.has("ticket")) {
                            if (ticketHolder.readTicketHolder(jsonObject.getJSONObject("ticket"))) {
                                // Failures past this point are not reported as a failed check-in.
                                try {
                                    // Update path: the new payment method is copied onto the
                                    // ticket holder AuctionHelper already holds. A non-zero
                                    // paymentMethod also resets that holder's offline type to 0.
                                    // The user stays on this screen with a confirmation snackbar.
                                    if (update) {
                                        AuctionHelper.getInstance().getTicketHolder().setPaymentMethod(ticketHolder.getPaymentMethod());
                                        if (paymentMethod != 0) {
                                            AuctionHelper.getInstance().getTicketHolder().setOfflineType(0);
                                        }
                                        this.snack("Your payment preferences have been updated!");
                                        this.endSubmission();
                                    }
                                    else {
                                        // New check-in path: checkedIn decides where to go next.
                                        // With fromSignature it is skipped and only alsoRun
                                        // continues the flow.
                                        if (!fromSignature) {
                                            this.checkedIn(ticketHolder);
                                        }
                                    }

                                    // Runs for both paths: the ticket's status in AuctionHelper is
                                    // set to 1 and observers of the ticket holder are notified.
                                    AuctionHelper.getInstance().updateTicketHolderStatus(ticketHolder.getId(), 1);
                                    AuctionHelper.getInstance().notifyTicketHolder();

                                    if (alsoRun != null) {
                                        alsoRun.run();
                                    }
                                }
                                catch (Throwable ignored) {
                                }
                            }
                            else {
                                failed = true;
                            }
                        }
                        else {
                            if (jsonObject.has("errors")) {
                                try {
                                    this.reportError("Whoops!", jsonObject.getJSONArray("errors"));
                                }
                                catch (Throwable ignored) {
                                }
                            }
                            else {
                                failed = true;
                            }
                        }
                    }
                    else {
                        failed = true;
                    }
                }
                catch (Throwable t) {
                    failed = true;
                }

                if (failed) {
                    this.reportError("Whoops!", "An error has occurred. Please try again. Code THCI001");
                }
            };

            Response.ErrorListener errorCall = error -> this.reportError("Whoops!", "An error has occurred. Please try again. Code THCI002");

            StringRequest request = new StringRequest(Request.Method.POST, URL, triggerCheckin, errorCall) {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_token", DataRequestQueue.getInstance().getAccountToken());
                    params.put("accountId", String.valueOf(DataRequestQueue.getInstance().getUserAccount().getId()));

                    params.put("paymentMethod", String.valueOf(paymentMethod));

                    if (update) {
                        params.put("updating", "1");
                    }

                    return params;
                }
            };

            StringRequestKt.print(request);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 2f));

            NetRequest.getInstance(getApplicationContext()).addToRequestQueue(request);
        }
    }

    /**
     * Looks up the ticket's event among upcoming events. If the lookup throws, for example because
     * the event is missing and getCheckinText is called on null, the user goes straight to the
     * auction. A non-empty check-in text opens the onboarding message screen instead.
     */
    protected void checkedIn(TicketHolder ticketHolder)
    {
        Event relevant;
        String checkinText;
        try {
            relevant = DataRequestQueue.getInstance().getUpcomingEvents().get(ticketHolder.getEvent());
            checkinText = relevant.getCheckinText();
        }
        catch (Throwable t) {
            // submitted is cleared before each goToAuction call because goToAuction ignores calls
            // while it is set.
            this.submitted = false;
            this.goToAuction(ticketHolder);
            return;
        }

        if (checkinText != null && checkinText.length() > 0) {
            startActivity(AuctionOnboardMessageActivity.newIntent(this, ticketHolder));

            // When check-in was started from PaymentMethodActivity, that screen finishes so back
            // from the message screen does not return to it.
            if (this.getClass() == PaymentMethodActivity.class) {
                this.finish();
            }
        }
        else {
            this.submitted = false;
            this.goToAuction(ticketHolder);
        }
    }

    public void goToAuction(TicketHolder ticketHolder)
    {
        this.goToAuction(ticketHolder, 0);
    }

    /**
     * Stores the ticket holder in AuctionHelper and points the matching cached transaction at this
     * ticket and account. Any error in that bookkeeping is ignored so the auction still starts.
     */
    private void goToAuction(TicketHolder ticketHolder, long itemId)
    {
        if (!this.submitted) {
            this.startSubmission();
            AuctionHelper.getInstance().setTicketHolder(ticketHolder);
            try {
                Transaction transaction = DataRequestQueue.getInstance().getUserActivity().getTransaction(ticketHolder.getTransaction());
                if (transaction != null) {
                    transaction.updateTicketHolder(ticketHolder.getId(), DataRequestQueue.getInstance().getUserAccount().getId());
                }
            }
            catch (Throwable ignored) {
            }

            startAuction(itemId);
        }
    }

    /**
     * Uses the auction id already set in AuctionHelper. The device is registered for that
     * auction's push messages once, and the filter is reset before the auction is pre-resumed. Any
     * previous SSE observer is replaced, and the new one is subscribed before the connection is
     * opened and the auction unpaused. Navigation happens later, when the SSE_VALID_STREAM code
     * arrives.
     */
    private void startAuction(final long itemId)
    {
        final long auctionId = AuctionHelper.getInstance().getAuctionId();

        // Register this device for the auction's notifications once.
        final SharedPreferences preferences = DataRequestQueue.getInstance().getSharedPreferences();
        // The flag is kept per auction; for auction 42 the key is "auction_42_subscribed".
        boolean eventSubscription = preferences.getBoolean("auction_" + auctionId + "_subscribed", false);
        if (!eventSubscription) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        // A failed token fetch leaves the flag unset, so registration is tried
                        // again on the next start.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        try {
                            String token = task.getResult();
                            String uuid = DataRequestQueue.getInstance().getUUID();

                            MyFirebaseMessagingService.sendRegistrationToServer(token, uuid, 1, null, null, null);
                            // The flag is written only after sendRegistrationToServer returns
                            // without throwing.
                            DataRequestQueue.getInstance().setSharedPreference("auction_" + auctionId + "_subscribed", true);
                        }
                        catch (Throwable t) {
                            // Registration failures are ignored.
                        }
                    });
        }

        AuctionHelper.getInstance().resetFilter();
        AuctionHelper.getInstance().preResumeAuction();
        // Captured now, so the preferences written on SSE_VALID_STREAM use this ticket holder.
        TicketHolder ticketHolder = AuctionHelper.getInstance().getTicketHolder();

        // Dispose and remove old connection observers.
        if (auctionSSEObserver != null) {
            if (!auctionSSEObserver.isDisposed()) {
                auctionSSEObserver.dispose();
            }
            auctionSSEObserver = null;
        }

        // Register connection observers.
        Observer<Integer> auctionSSEObserverSubscriber = new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d)
            {
                // Keeping the Disposable lets the next startAuction or onDestroy end this
                // subscription.
                auctionSSEObserver = d;
            }

            @Override
            public void onNext(Integer integer)
            {
                // Connection status codes sent by AuctionHelper.
                switch (integer) {
                    // SSE_ERRED and SSE_BAD_STREAM both shut the auction down, drop this subscription and report
                    // an error, each with its own code.
                    case AuctionHelper.SSE_ERRED: {
                        AuctionHelper.getInstance().shutDownAuction();
                        if (auctionSSEObserver != null) {
                            // Disposing from inside onNext stops any further status codes from
                            // reaching this observer.
                            auctionSSEObserver.dispose();
                        }

                        BaseActivity.this.reportError("Whoops!", "An error has occurred while attempting to load this auction. Please try again. Error Code SE001");
                    } break;
                    case AuctionHelper.SSE_BAD_STREAM: {
                        AuctionHelper.getInstance().shutDownAuction();
                        if (auctionSSEObserver != null) {
                            auctionSSEObserver.dispose();
                        }

                        BaseActivity.this.reportError("Whoops!", "An error has occurred while attempting to load this auction. Please try again. Error Code SE002.");
                    } break;
                    case AuctionHelper.SSE_VALID_STREAM: {
                        // Only the first SSE_VALID_STREAM acts. The ticket and auction are saved to
                        // GiviPrefs, and this task's activities are replaced by AuctionMainActivity.
                        if (!BaseActivity.this.loadingAuction) {
                            BaseActivity.this.loadingAuction = true;

                            // Written through the application context, since this activity is
                            // about to be finished.
                            SharedPreferences.Editor prefs = GiviApplication.getAppContext().getSharedPreferences("GiviPrefs", MODE_PRIVATE).edit();
                            prefs.putLong("lastTicketId", ticketHolder.getId());
                            prefs.putString("lastTicketPackageName", ticketHolder.getPackageName());
                            prefs.putString("lastTicketName", ticketHolder.getName());
                            prefs.putInt("lastTicketBidNumber", ticketHolder.getBidderNumber());
                            // These three values are read from the auction held by AuctionHelper
                            // when the valid stream arrives.
                            prefs.putLong("lastTicketAuctionId", AuctionHelper.getInstance().getAuction().getId());
                            prefs.putLong("lastTicketEventId", AuctionHelper.getInstance().getAuction().getEventId());
                            prefs.putString("lastTicketEventName", AuctionHelper.getInstance().getAuction().getName());
                            prefs.apply();

                            // itemId is forwarded to AuctionMainActivity; it is 0 when none was
                            // requested.
                            Intent intent = AuctionMainActivity.Companion.newIntent(BaseActivity.this.getApplicationContext(), itemId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            // finishAffinity plus CLEAR_TOP and NEW_TASK leave AuctionMainActivity
                            // as the only screen, so back does not return into the check-in flow.
                            BaseActivity.this.finishAffinity();
                            BaseActivity.this.startActivity(intent);
                        }
                    } break;
                }
            }

            // Nothing is done on stream errors or completion; connection failures arrive as
            // SSE_ERRED and SSE_BAD_STREAM codes in onNext.
            @Override
            public void onError(Throwable e)
            {
            }

            @Override
            public void onComplete()
            {
            }
        };

        // Subscribe Observer.
        AuctionHelper.getInstance().subscribeAuctionSSEObserver(auctionSSEObserverSubscriber);

        // Establish connection.
        AuctionHelper.getInstance().establishSSEConnection();

        // Resume Auction Helper.
        AuctionHelper.getInstance().setAuctionIsPaused(false);
    }

    /**
     * Checks the importance of this app's process, so it tells whether the app is in the
     * foreground or visible, not whether this screen is.
     */
    public boolean foregrounded()
    {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
    }

    /**
     * Uses the same three colour types as snack(String, int). getView can return null, as Android
     * does for text toasts in apps targeting API 30 or higher; the method then returns before
     * show(), so no toast appears.
     */
    public void toast(String text, int toastType)
    {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view == null) {
            return;
        }
        switch (toastType) {
            case 1:
                view.setBackgroundResource(R.color.auction_standard_action);
                break;
            case 2:
                view.setBackgroundResource(R.color.colorQgivOrangeFaded);
                break;
            case 3:
                view.setBackgroundResource(R.color.auction_red_label);
                break;
        }

        if (toastType > 0 && toastType < 4) {
            // The text is recoloured only when a view with the snackbar_text id exists inside the
            // toast.
            TextView textView = view.findViewById(R.id.snackbar_text);
            if (textView != null) {
                textView.setTextColor(Color.WHITE);
            }
        }

        toast.show();
    }

    public void showNoInternet()
    {
        Intent intent = new Intent(this, NoInternet.class);
        // The "from" extra carries MainActivity's Class object, which is Serializable.
        intent.putExtra("from", MainActivity.class);
        startActivityForResult(intent, 10001);
    }

    /*
     * Animation methods
     */
    public void startActivityWithAnimation(Intent intent, int inAnimation, int outAnimation)
    {
        startActivityWithAnimation(intent, inAnimation, outAnimation, null);
    }

    /**
     * overridePendingTransition right after starting applies the given enter and exit animations
     * to this transition. A null startForResult starts without expecting a result.
     */
    public void startActivityWithAnimation(Intent intent, int inAnimation, int outAnimation, Integer startForResult)
    {
        if (startForResult != null) {
            startActivityForResult(intent, startForResult);
        }
        else {
            startActivity(intent);
        }
        overridePendingTransition(inAnimation, outAnimation);
    }

    public void animateIntent(Intent intent, View view, String transitionName)
    {
        this.animateIntent(intent, view, transitionName, null);
    }

    /**
     * Builds a shared element transition from view. The started screen must give its matching view
     * the same transitionName for the element to animate between the two.
     */
    public void animateIntent(Intent intent, View view, String transitionName, Integer startForResult)
    {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, transitionName);
        if (startForResult != null) {
            ActivityCompat.startActivityForResult(BaseActivity.this, intent, startForResult, optionsCompat.toBundle());
        }
        else {
            ActivityCompat.startActivity(BaseActivity.this, intent, optionsCompat.toBundle());
        }
    }

    /**
     * Must be called after setContentView, since it needs the main_view root, and before onResume,
     * because the notification subscription is made there. A missing main_view throws instead of
     * silently showing no banners.
     */
    protected void useNotifications()
    {
        if (this.findViewById(R.id.main_view) == null) {
            throw new UnsupportedOperationException("Notifications require root view to have id \"main_view\". Make sure this method is called AFTER setContentView.");
        }

        this.usesNotifications = true;
    }

    protected Observer<GiviNotification> getNotificationBannerObserver()
    {
        return new Observer<GiviNotification>() {
            @Override
            public void onSubscribe(Disposable d)
            {
                // Added to the bag so that onPause's clear ends the relay subscription.
                mDisposables.add(d);
            }

            @Override
            public void onNext(GiviNotification notification)
            {
                // Every notification ends any running submission, even one that is filtered out
                // below.
                BaseActivity.this.endSubmission();
                // Notifications from the SSE stream only show inside BaseAuctionActivity screens.
                // Notifications with an empty message, or that arrive while
                // shouldSuppressNotification returns true, are skipped.
                if (notification.isFromSse() && !(BaseActivity.this instanceof BaseAuctionActivity)) {
                    return;
                }

                if (BaseActivity.this.shouldSuppressNotification() || notification.getMessage().length() <= 0) {
                    return;
                }

                // Tapping the banner opens checkout for checkout notifications on auction screens.
                // Every other tap checks in to the notification's auction with goTo true. The
                // banner dismisses itself after 5000 ms.
                AuctionBanner.getInstance().make(notification)
                             .setListener(event -> {
                                 if (BaseActivity.this instanceof BaseAuctionActivity) {
                                     if (event.getType() == GiviNotification.NOTICE_CATEGORY_CHECKOUT) {
                                         ((BaseAuctionActivity) BaseActivity.this).openCheckout();
                                     }
                                     else {
                                         BaseActivity.this.eventCheckin(notification.getAuctionId(), true);
                                     }
                                 }
                                 else {
                                     BaseActivity.this.eventCheckin(notification.getAuctionId(), true);
                                 }
                             }).show(BaseActivity.this).dismissIn(5000);
            }

            @Override
            public void onError(Throwable e)
            {
            }

            @Override
            public void onComplete()
            {
            }
        };
    }

    /**
     * Hook for subclasses to hide banners, for example while a screen already shows the same
     * content; the default shows them.
     */
    protected boolean shouldSuppressNotification() { return false; }
}
