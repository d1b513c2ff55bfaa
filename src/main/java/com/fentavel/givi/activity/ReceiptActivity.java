/*
 * Shows the receipt for either one transaction or one recurring gift, picked by the ids passed in
 * the launching intent. onCreate reads those ids and closes the screen if neither is positive;
 * otherwise init binds the views. onResume wires throttled click streams and subscribes to a
 * DataRequestQueue stream, transactions when transactionId is positive and recurring gifts
 * otherwise. Each emission looks the record up by id and either redraws the shared views or closes
 * the screen. Recurring receipts can open RecurringActivity (request 12, answered by a snackbar in
 * onActivityResult) or be deleted by a POST that returns RECEIPT_RESULT to the caller.
 */
package com.fentavel.givi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.auction.AuctionTicketInvitesActivity;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.func.ViewHelper;
import com.fentavel.givi.model.ItemPurchase;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.model.Recurring;
import com.fentavel.givi.model.Restriction;
import com.fentavel.givi.model.Ticket;
import com.fentavel.givi.model.TransDonation;
import com.fentavel.givi.model.TransRefund;
import com.fentavel.givi.model.Transaction;
import com.fentavel.givi.model.UserActivity;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.view_widget.CustomSnackbar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ReceiptActivity extends BaseActivity {

    /**
     * Result code set by deleteRecurring after a successful delete, together with an "action"
     * extra of "recurring_deleted", so the caller can react.
     */
    public static final int RECEIPT_RESULT = 1352;
    /**
     * Set from the intent; when true, back and Done refresh upcoming events and go to the
     * dashboard instead of just closing.
     */
    private boolean fromEventRegistration = false;
    /**
     * Set from the intent; together with fromEventRegistration it only swaps the back button for
     * the Done button in init.
     */
    private boolean fromDonation = false;

    private RelativeLayout back_button, done_button;
    private TextView transaction_total_label, transaction_total, transaction_id, transaction_date, personal_info, payment_name, payment_number, manage_recurring;
    private ImageView payment_icon;
    private LinearLayout item_container, payment_history, payment_history_wrapper;
    /**
     * Filled by the observers from the looked-up record; the click handlers test which of
     * transaction and recurring is non-null to decide whether an action applies.
     */
    private Transaction transaction;
    private Recurring recurring;
    /**
     * Read once in onCreate; a value of 0 or less means that kind of receipt was not requested.
     */
    private long transactionId, recurringId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        useNotifications();

        Intent i = getIntent();
        fromEventRegistration = i.getBooleanExtra("fromEventRegistration", false);
        fromDonation = i.getBooleanExtra("fromDonation", false);

        try {
            // Missing extras default to 0, which the check below treats as not given.
            transactionId = i.getLongExtra("transaction", 0);
            recurringId = i.getLongExtra("recurring", 0);

            // Example: transaction=0 and recurring=0 throws and lands in the catch; transaction=5
            // calls init even if a recurring id is also present.
            if ((transactionId <= 0) && (recurringId <= 0))
                throw new Throwable("Invalid transaction id or recurring id");
            else
                init();
        } catch (Throwable e) {
            // The thrown Throwable only routes the no-valid-id case here, so the screen closes
            // without binding its views.
            endActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Click streams are added to the base class's dispose bag each time the screen resumes.
        bindRx();

        // transactionId takes precedence: the recurring stream is used only when transactionId is
        // 0 or less.
        if (transactionId > 0)
            DataRequestQueue.getInstance().subscribeTransactionObserver(getTransactionObserver(transactionId));
        else
            DataRequestQueue.getInstance().subscribeRecurringObserver(getRecurringObserver(recurringId));
    }

    @Override
    public void onBackPressed() {
        // After event registration, back does not close the screen; the upcoming-events observer
        // moves to the dashboard once fresh data arrives.
        if (fromEventRegistration) {
            // Only the first press starts the refresh; later presses while submitted is true do
            // nothing.
            if (!submitted) {
                startSubmission();
                DataRequestQueue.getInstance().subscribeUpcomingEventsSubjectObserver(getUpcomingEventsObserver());
                DataRequestQueue.getInstance().getLatestUpcomingEvents(true);
            }
        } else {
            endActivity();
        }
    }

    private void endActivity() {
        supportFinishAfterTransition();
    }

    /**
     * Each emitted map of recurring gifts is searched for the captured id, so every update redraws
     * the receipt.
     */
    private Observer<LongSparseArray<Recurring>> getRecurringObserver(final long recurringId) {
        return new Observer<LongSparseArray<Recurring>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeping the disposable in the dispose bag ties this subscription to the
                // activity's bag.
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(LongSparseArray<Recurring> recurringLongSparseArray) {
                // A missing entry, for example after the gift was removed from the map, leads to
                // closing the screen.
                recurring = recurringLongSparseArray.get(recurringId);

                if (recurring != null)
                    renderRecurringReceipt();
                else
                    endActivity();
            }

            // Errors are ignored; the screen keeps whatever was last drawn.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Same pattern as the recurring observer, but the record is found through
     * UserActivity.getTransaction by id.
     */
    private Observer<UserActivity> getTransactionObserver(final long transactionId) {
        return new Observer<UserActivity>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(UserActivity userActivity) {
                // Null here, meaning the id is not in the emitted activity, closes the screen
                // instead of drawing it.
                transaction = userActivity.getTransaction(transactionId);

                if (transaction != null)
                    renderTransactionReceipt();
                else
                    endActivity();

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
     * Must run before bindRx and either render method, since both read these view fields.
     */
    private void init() {
        back_button = findViewById(R.id.back_button);
        done_button = findViewById(R.id.done_button);
        transaction_total_label = findViewById(R.id.transaction_total_label);
        transaction_total = findViewById(R.id.transaction_total);
        transaction_id = findViewById(R.id.transaction_id);
        transaction_date = findViewById(R.id.transaction_date);
        personal_info = findViewById(R.id.personal_info);
        payment_icon = findViewById(R.id.payment_icon);
        payment_name = findViewById(R.id.payment_name);
        payment_number = findViewById(R.id.payment_number);
        item_container = findViewById(R.id.item_container);
        manage_recurring = findViewById(R.id.manage_recurring);
        payment_history_wrapper = findViewById(R.id.payment_history_wrapper);
        payment_history = findViewById(R.id.payment_history);

        // Both flows that arrive from a completed action show Done in place of back.
        if (fromEventRegistration || fromDonation) {
            back_button.setVisibility(View.GONE);
            done_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each stream keeps only the first click in any 2-second window, so a double tap cannot open
     * two screens or two dialogs.
     */
    private void bindRx() {

        // Back Button
        getDisposeBag().add(RxView.clicks(back_button)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> endActivity()));

        // Done Button
        getDisposeBag().add(RxView.clicks(done_button)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Same refresh-then-dashboard path as onBackPressed, but without the submitted
                    // check.
                    if (fromEventRegistration) {
                        startSubmission();
                        DataRequestQueue.getInstance().subscribeUpcomingEventsSubjectObserver(getUpcomingEventsObserver());
                        DataRequestQueue.getInstance().getLatestUpcomingEvents(true);
                    } else {
                        endActivity();
                    }
                }));

        // Recurring Management
        getDisposeBag().add(RxView.clicks(manage_recurring)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Acts only while a recurring receipt is shown; request code 12 is the one
                    // handled in onActivityResult.
                    if ((transaction == null) && (recurring != null)) {
                        Intent i = new Intent(this, RecurringActivity.class);
                        i.putExtra("recurring", recurring);
                        startActivityForResult(i, 12);
                    }
                }));

        // Delete Recurring
        getDisposeBag().add(RxView.clicks(findViewById(R.id.delete_icon))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Deletion asks for confirmation first; only the YES button calls
                    // deleteRecurring.
                    if ((transaction == null) && (recurring != null)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        // YES runs deleteRecurring and then closes the dialog; NO only closes it.
                        DialogInterface.OnClickListener dialogYesClickListener = (dialog, which) -> {
                            deleteRecurring();
                            dialog.dismiss();
                        };

                        DialogInterface.OnClickListener dialogNoClickListener = (dialog, which) -> {
                            dialog.dismiss();
                        };

                        builder.setTitle("Confirm");
                        builder.setMessage("Are you sure you want to delete this recurring gift?");
                        builder.setPositiveButton("YES", dialogYesClickListener);
                        builder.setNegativeButton("NO", dialogNoClickListener);
                        builder.create().show();
                    }
                }));

        // View Web Receipt
        getDisposeBag().add(RxView.clicks(findViewById(R.id.view_web_receipt))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Builds the link as environment base URL + the transaction's receipt path +
                    // "?fromGivi=1" and hands it to whatever app handles ACTION_VIEW.
                    if ((transaction != null) && (recurring == null)) {
                        Uri u = Uri.parse(DataRequestQueue.getInstance().getEnvironmentUrl() + transaction.getReceiptURL() + "?fromGivi=1");
                        Intent intent = new Intent(Intent.ACTION_VIEW, u);
                        startActivity(intent);
                    }
                }));

        // Assign Tickets
        getDisposeBag().add(RxView.clicks(findViewById(R.id.assign_tickets))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Passes the transaction id; renderTransactionReceipt shows this button only
                    // for auction transactions that have tickets.
                    Intent i = new Intent(this, AuctionTicketInvitesActivity.class);
                    i.putExtra("transaction", transaction.getId());
                    startActivity(i);
                }));
    }

    /**
     * The Boolean value is not used; any emission moves to dashboard section 2.
     */
    private Observer<Boolean> getUpcomingEventsObserver() {
        return new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                goToDashboard(2);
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
     * Called on every recurring emission, so each list container is cleared before rows are added
     * again.
     */
    private void renderRecurringReceipt() {
        // Set View
        findViewById(R.id.delete_icon).setVisibility(View.VISIBLE);
        // The total label is changed only here; transaction receipts keep the label from the
        // layout.
        transaction_total_label.setText(getString(R.string.label_recurring_total));
        transaction_total.setText(Utilities.displayCurrency(recurring.getAmount()));
        transaction_id.setText(String.format(getString(R.string.label_pound_number_format), recurring.getId()));
        ViewHelper.setPaymentIcon(payment_icon, recurring.getCcType());
        // Set Transaction Data
        transaction_id.setText(String.format(getString(R.string.label_pound_number_format), recurring.getId()));
        transaction_date.setText(Utilities.formatDate(recurring.getDate()));
        personal_info.setText(recurring.getPersonalInformation());

        // A promise gift is paid by invoice: no card icon or number, and no manage link.
        if (recurring.isPromise()) {
            payment_name.setText("Invoice");
            ViewHelper.setPaymentIcon(payment_icon, null);
            payment_number.setVisibility(View.GONE);
            manage_recurring.setVisibility(View.GONE);
        } else {
            boolean hasPaymentMethod = false;
            PaymentMethod pm;

            // A saved payment method id is tried first in DataRequestQueue's payment methods; if
            // the id is 0 or not found, the card fields stored on the recurring gift are used
            // below.
            if (recurring.getPaymentMethod() > 0) {
                pm = DataRequestQueue.getInstance().getPaymentMethods().get(recurring.getPaymentMethod());

                if (pm != null) {
                    hasPaymentMethod = true;
                    payment_name.setText(pm.getPaymentNickname());
                    ViewHelper.setPaymentIcon(payment_icon, pm.getCcType());
                    // The saved method supplies its last two digits, while the fallback below uses
                    // the gift's last four.
                    ViewHelper.maskPaymentAccountNumber(payment_number, pm.getLastTwo());
                }
            }

            // OK so the above failed to find a payment method, lets try what is already in the recurring model.
            if (!hasPaymentMethod) {
                payment_name.setText(recurring.getPaymentType());
                ViewHelper.setPaymentIcon(payment_icon, recurring.getCcType());
                ViewHelper.maskPaymentAccountNumber(payment_number, recurring.getLastFour());
            }

            payment_number.setVisibility(View.VISIBLE);
            manage_recurring.setVisibility(View.VISIBLE);
        }

        payment_history_wrapper.setVisibility(View.VISIBLE);
        findViewById(R.id.frequency_wrapper).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.frequency)).setText(recurring.getFrequencyShort());
        ((TextView) findViewById(R.id.dates)).setText(recurring.getRecurringDates());

        // Set List
        item_container.removeAllViews();

        // Writes one row per restriction, replacing a blank name with the no-restriction label.
        // Example: restrictions ("A", 10) and ("", 5) give rows "A | 10" and "<no restriction> |
        // 5"; with no restrictions, a single no-restriction row shows the whole amount.
        if (recurring.getRestrictions().size() > 0) {
            for (Restriction r : recurring.getRestrictions()) {
                View v = getLayoutInflater().inflate(R.layout.widget_text_dotline_text, null);
                String restrictionName = r.getName();

                if ((restrictionName == null) || (restrictionName.length() < 1)) {
                    restrictionName = getString(R.string.label_recurring_no_restriction);
                }

                ((TextView) v.findViewById(R.id.text_one)).setText(restrictionName);
                ((TextView) v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(r.getAmount()));
                item_container.addView(v);
            }
        } else {
            View v = getLayoutInflater().inflate(R.layout.widget_text_dotline_text, null);
            ((TextView) v.findViewById(R.id.text_one)).setText(getString(R.string.label_recurring_no_restriction));
            ((TextView) v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(recurring.getAmount()));
            item_container.addView(v);
        }

        // The fee-coverage row appears only for a positive amount.
        if (recurring.getFeeCoverage() > 0) {
            View v = getLayoutInflater().inflate(R.layout.widget_text_dotline_text, null);
            ((TextView) v.findViewById(R.id.text_one)).setText(getString(R.string.label_gift_assist));
            ((TextView) v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(recurring.getFeeCoverage()));
            item_container.addView(v);
        }

        // Payment History for Recurring
        List<Transaction> recurringDonations = DataRequestQueue.getInstance().getUserActivity().getTransactionsForRecurring(recurring.getId(), "desc");
        payment_history.removeAllViews();

        for (Transaction t : recurringDonations) {
            View v = getLayoutInflater().inflate(R.layout.widget_text_text_white, null);
            ((TextView) v.findViewById(R.id.text_one)).setText(Utilities.formatDate(t.getDate()));
            ((TextView) v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(t.getAmount()));
            payment_history.addView(v);
        }
    }

    /**
     * Fills the shared views for a single transaction and builds one row per purchased part:
     * tickets, donations, auction items, registration, cart and fee coverage.
     */
    private void renderTransactionReceipt() {
        // Set View
        findViewById(R.id.view_web_receipt).setVisibility(View.VISIBLE);
        transaction_total.setText(Utilities.displayCurrency(transaction.getAmount()));
        transaction_id.setText(String.format(getString(R.string.label_pound_number_format), transaction.getId()));
        transaction_date.setText(Utilities.formatDate(transaction.getDate()));
        personal_info.setText(transaction.getPersonalInformation());

        // The payment section is shown only when a card's last four digits exist; otherwise the
        // whole payment wrapper is hidden.
        if (transaction.getCcLastFour().length() > 0) {
            payment_name.setText(transaction.getPaymentType());
            ViewHelper.maskPaymentAccountNumber(payment_number, transaction.getCcLastFour());
        } else {
            findViewById(R.id.payment_wrapper).setVisibility(View.GONE);
        }

        // Replaces the visibility set at the top: the web receipt link stays only when the receipt
        // URL is non-empty.
        if ((transaction != null) && (transaction.getReceiptURL() != null) && (transaction.getReceiptURL().length() > 0))
            findViewById(R.id.view_web_receipt).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.view_web_receipt).setVisibility(View.GONE);

        ViewHelper.setPaymentIcon(payment_icon, transaction.getCcType());

        // Display Tickets
        item_container.removeAllViews();

        // A heading with the first ticket's event name comes first, then one row per ticket
        // formatted from its quantity sold and title.
        if (transaction.getTickets().size() > 0) {
            TextView tv = new TextView(this);
            tv.setText(transaction.getTickets().get(0).getEventName());
            tv.setTextSize(20);
            item_container.addView(tv);

            for (Ticket t : transaction.getTickets()) {
                View v = getLayoutInflater().inflate(R.layout.widget_text_dotline_text, null);
                String packageTitle = t.getTitle();
                packageTitle = String.format(getString(R.string.label_package_quantity_format), t.getQtySold(), packageTitle);
                ((TextView) v.findViewById(R.id.text_one)).setText(packageTitle);
                ((TextView) v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(t.getTotalCharged()));
                item_container.addView(v);
            }
        }

        // Display Donation
        if (transaction.getDonations().size() > 0) {
            // All donations are merged into one row. Example: original amounts 10.0 and 15.5 give
            // a single donation row for 25.5.
            double amount = 0.00;

            for (TransDonation d : transaction.getDonations()) {
                amount += d.getOriginalAmount();
            }

            View v = getLayoutInflater().inflate(R.layout.widget_text_dotline_text, null);
            ((TextView) v.findViewById(R.id.text_one)).setText(getString(R.string.label_donation));
            ((TextView) v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(amount));
            item_container.addView(v);
        }

        // Display Auction Purchases
        if (transaction.getPurchases().size() > 0) {

            // Auction purchases use the checkout summary layout with its dotted filler hidden.
            for (ItemPurchase ip : transaction.getPurchases()) {
                View v = getLayoutInflater().inflate(R.layout.list_item_auction_checkout_summary, null);
                v.findViewById(R.id.dot_dot_dot).setVisibility(View.GONE);
                ((TextView) v.findViewById(R.id.item_name)).setText(ip.getProductName());
                ((TextView) v.findViewById(R.id.item_description)).setText(ip.getDescription());
                ((TextView) v.findViewById(R.id.item_price)).setText(Utilities.displayCurrency(ip.getTotal()));
                item_container.addView(v);
            }
        }

        // If User has a registration
        if (transaction.getRegistration() != null) {
            View v = getLayoutInflater().inflate(R.layout.widget_text_dotline_text, null);
            ((TextView) v.findViewById(R.id.text_one)).setText(transaction.getRegistration().getRegistrationDetailsNoAmount(false));
            ((TextView) v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(transaction.getRegistration().getRegistrationTotal()));
            item_container.addView(v);
        }

        // If User placed an order
        if (transaction.getCart() != null) {
            View v = getLayoutInflater().inflate(R.layout.widget_text_dotline_text, null);
            ((TextView) v.findViewById(R.id.text_one)).setText(transaction.getCart().getCartDetailsNoAmount());
            ((TextView) v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(transaction.getCart().getOriginalAmount()));
            item_container.addView(v);
        }

        // The fee-coverage row appears only for a positive amount.
        if (transaction.getFeeCoverage() > 0) {
            View v = getLayoutInflater().inflate(R.layout.widget_text_dotline_text, null);
            ((TextView) v.findViewById(R.id.text_one)).setText(getString(R.string.label_gift_assist));
            ((TextView) v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(transaction.getFeeCoverage()));
            item_container.addView(v);
        }

        // Refunds
        if (transaction.getRefunds().size() > 0) {
            // Refunds reuse the payment history section under a refund label; without refunds the
            // section is hidden.
            payment_history_wrapper.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.payment_history_label)).setText(getString(R.string.label_refund_history));
            payment_history.removeAllViews();

            for (TransRefund r : transaction.getRefunds()) {
                View v = getLayoutInflater().inflate(R.layout.widget_text_text_green, null);
                ((TextView) v.findViewById(R.id.text_one)).setText(String.format(getString(R.string.label_refund_text_one_format), r.getType(), Utilities.formatDate(r.getDate())));
                ((TextView) v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(r.getAmount()));
                payment_history.addView(v);
            }
        } else {
            payment_history_wrapper.setVisibility(View.GONE);
        }

        // Ticket assignment is offered only for auction transactions that include tickets.
        if ((transaction.getAuction() != null) && (transaction.getTickets().size() > 0)) {
            findViewById(R.id.assign_tickets).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.assign_tickets).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the manage-recurring request (12) are handled, and only an "action"
        // extra of "recurring_updated" shows the snackbar.
        if (requestCode == 12) {
            if ((data != null) && (data.getStringExtra("action") != null) && data.getStringExtra("action").equals("recurring_updated")) {
                CustomSnackbar snackbar = CustomSnackbar.make((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content), 0);
                snackbar.setText("Your recurring payment was successfully updated!")
                        .setAction("DISMISS", view -> snackbar.dismiss())
                        .show();
            }
        }
    }

    /**
     * Runs at most once while submitted is false, posting the gift's id as "delete" with the
     * account token to the /recurring/ endpoint.
     */
    public void deleteRecurring() {
        if (!submitted) {
            startSubmission();
            String urlEndPoint = "/recurring/";
            String url = DataRequestQueue.getInstance().getAPIUrl(urlEndPoint);

            Response.Listener<String> stringListener = response -> {
                try {
                    JSONObject response1 = new JSONObject(response);
                    // On success the gift is removed locally, the recurring list is requested
                    // again, and the caller gets RECEIPT_RESULT before the screen finishes.
                    if (response1.has("success") && response1.getBoolean("success")) {
                        DataRequestQueue.getInstance().removeRecurring(recurring.getId());
                        DataRequestQueue.getInstance().getLatestRecurring(false);
                        Intent i = new Intent();
                        i.putExtra("action", "recurring_deleted");
                        setResult(ReceiptActivity.RECEIPT_RESULT, i);
                        finish();
                    } else if (response1.has("errors") && (response1.getJSONArray("errors").length() > 0)) {
                        reportError("Whoops!", response1.getJSONArray("errors"));
                    } else {
                        reportError("Whoops!", "An error has occurred. Please try again. Error Code SRCW100");
                    }
                } catch (Throwable e) {
                    // Debug builds add the exception message to the CECW210 error text.
                    if (DataRequestQueue.getInstance().DEBUG) {
                        reportError("Whoops!", "Error Code CECW210. " + e.getMessage());
                    } else {
                        reportError("Whoops!", "An error has occurred. Please try again. Error Code CECW210");
                    }
                }
            };

            // For a POST, Volley sends the map from getParams as form-encoded body fields.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, stringListener, getDefaultNetErrorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_token", DataRequestQueue.getInstance().getAccountToken());
                    params.put("delete", String.valueOf(recurring.getId()));
                    return params;
                }
            };

            // 60-second timeout with zero retries and no backoff, so the delete request is never
            // sent a second time.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0f));
            NetRequest.getInstance(this).addToRequestQueue(stringRequest);
        }
    }
}
