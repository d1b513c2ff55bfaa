/*
 * Shows the user's stored payment methods in a list. Depending on the launching Intent's extras,
 * the user can open a method for editing, swipe one away to delete it, or pick one to return to
 * the caller. onCreate reads those extras into mode flags and sets up the list and adapter.
 * onResume subscribes an observer to DataRequestQueue's payment-method stream; each emission is
 * copied into paymentMethods and pushed to the adapter by buildPaymentList. Deletion goes through
 * a confirmation dialog and then a POST to the payments endpoint, and endActivity(false) alone
 * turns selectedMethod, sendActivityResult and samePersonal into a result Intent.
 */
package com.fentavel.givi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.adapter.PaymentMethodDetailAdapter;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.model.PaymentFilter;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.touchhelper.PaymentItemTouchHelper;
import com.fentavel.givi.view_widget.EmptyResults;
import com.fentavel.givi.viewholder.PaymentItemViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PaymentListActivity extends BaseActivity implements PaymentItemTouchHelper.RecyclerItemTouchHelperListener,
        PaymentItemViewHolder.PaymentMethodHolderClick {

    /**
     * Result code set by endActivity when it has a selection or a profile change to report;
     * callers compare resultCode with it.
     */
    public static final int PAYMENT_LIST_RESULT = 10002;

    private EmptyResults emptyResults;
    private RecyclerView paymentMethodsListView;
    private PaymentMethodDetailAdapter listAdapter;
    private TextView doneButton;

    /**
     * Working copy of the latest emitted set, keyed by payment method id and replaced on every
     * emission.
     */
    private LongSparseArray<PaymentMethod> paymentMethods;
    private PaymentMethod selectedPayment;
    private int selectedPosition;

    /**
     * Set in onActivityResult when the editor reports a profile change; it makes endActivity
     * attach type "profile" to the result.
     */
    private boolean sendActivityResult = false;
    private boolean samePersonal = false;

    private boolean forSelection = false;
    private boolean fromEvent = false;
    /**
     * Id of the chosen method; 0 means none, and endActivity only returns it when it is above 0.
     */
    private long selectedMethod = 0;
    private boolean fromAuction = false;
    private boolean returnOnSelection = false;
    /**
     * A non-zero value makes showOfflineMethodWarning ask before returning; 4 is shown as check
     * and any other non-zero value as cash.
     */
    private int offlineType = 0;

    /**
     * Replaced by the caller's filter when one is passed; otherwise onCreate applies
     * acceptElectronicOnly to this default.
     */
    private PaymentFilter paymentFilter = new PaymentFilter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        isAuctionKiller = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_list);


        Intent startingIntent = getIntent();

        forSelection = startingIntent.getBooleanExtra("forSelection", false);
        fromEvent = startingIntent.getBooleanExtra("fromEvent", false);
        fromAuction = startingIntent.getBooleanExtra("fromAuction", false);
        selectedMethod = startingIntent.getLongExtra("selectedMethod", 0);
        returnOnSelection = startingIntent.getBooleanExtra("returnOnSelection", false);
        offlineType = startingIntent.getIntExtra("offlineType", 0);

        // The extra is optional; a null here keeps the field's own filter.
        PaymentFilter filter = (PaymentFilter) startingIntent.getSerializableExtra("paymentFilter");
        if (filter != null) {
            paymentFilter = filter;
        } else {
            paymentFilter.acceptElectronicOnly();
        }

        emptyResults = findViewById(R.id.empty_payments);
        doneButton = findViewById(R.id.done_button);

        paymentMethodsListView = findViewById(R.id.payment_method_list_view);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        paymentMethodsListView.setLayoutManager(llm);
        paymentMethodsListView.setItemAnimator(new DefaultItemAnimator());

        // Swipe-to-delete is attached only in plain browsing mode, so no row can be deleted while
        // the screen is used to pick a method.
        if (!forSelection && !returnOnSelection) {
            ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new PaymentItemTouchHelper(0,
                                                                                                ItemTouchHelper.LEFT,
                                                                                                this);
            new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(paymentMethodsListView);
        }

        listAdapter = new PaymentMethodDetailAdapter(this, paymentFilter, this);

        // Do not show the done button if it is not needed.
        if (fromEvent) {
            if (!fromAuction) {
                doneButton.setVisibility(View.VISIBLE);
            } else {
                doneButton.setVisibility(View.GONE);
            }

            // Pre-marks the caller's current method only in the event flow and only for a positive
            // id; 0 leaves the adapter's selection mode off.
            if (selectedMethod > 0) {
                listAdapter.setForSelection(true);
                listAdapter.setSelectedMethod(selectedMethod);
            }
        } else {
            doneButton.setVisibility(View.GONE);
        }

        paymentMethodsListView.setAdapter(listAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting listAdapter to null makes buildPaymentList ignore any emission that arrives
        // after the screen is gone.
        if (paymentMethodsListView != null) {
            paymentMethodsListView.setAdapter(null);
            listAdapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribed on each resume; the observer's onSubscribe puts its Disposable in the dispose
        // bag alongside the click subscriptions.
        DataRequestQueue.getInstance().subscribePaymentMethodObserver(getPaymentObserver());

        // throttleFirst passes the first tap and drops the rest for two seconds. This toolbar
        // button calls endActivity(true), which finishes without setting any result, unlike the
        // system back key.
        getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
                                    .throttleFirst(2, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(event -> endActivity(true)));

        // Visibility was fixed in onCreate, so the done handler is bound only when the event flow
        // showed the button.
        if (doneButton.getVisibility() == View.VISIBLE) {
            getDisposeBag().add(RxView.clicks(findViewById(R.id.done_button))
                                        .throttleFirst(2, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(event -> showOfflineMethodWarning()));
        }

        FloatingActionButton actionB = findViewById(R.id.action_add_card);
        FloatingActionButton actionC = findViewById(R.id.action_add_echeck);

        // The card button starts the editor with type 1 and the eCheck button with type 2.
        getDisposeBag().add(RxView.clicks(actionB)
                                    .throttleFirst(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(event -> newPaymentMethod(1)));
        getDisposeBag().add(RxView.clicks(actionC)
                                    .throttleFirst(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(event -> newPaymentMethod(2)));
    }

    private Observer<LongSparseArray<PaymentMethod>> getPaymentObserver() {
        return new Observer<LongSparseArray<PaymentMethod>>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(LongSparseArray<PaymentMethod> longSparseArray) {
                // clone gives this screen its own array, so the put below adds the auction method
                // without altering the array held by the publisher.
                paymentMethods = longSparseArray.clone();

                // For a checkout in progress, we don't know if the original payment method chosen still exists.
                if (fromAuction) {
                    PaymentMethod holderPaymentMethod =
                            AuctionHelper.getInstance().getTicketHolder().getPaymentMethod();
                    // Re-adds the ticket holder's method when the fresh list lacks it, so the
                    // method already chosen for the checkout still shows and can be picked; a
                    // method already present is left as emitted.
                    if ((holderPaymentMethod != null) && (paymentMethods.get(holderPaymentMethod.getId()) == null)) {
                        paymentMethods.put(holderPaymentMethod.getId(), holderPaymentMethod);
                    }
                }

                buildPaymentList();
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
     * Pushes paymentMethods to the adapter, marks the default method and switches between the list
     * and the empty view; it does nothing once onDestroy has cleared the adapter.
     */
    private void buildPaymentList() {
        if (listAdapter != null) {
            listAdapter.setItems(paymentMethods);

            // Outside the auction flow the default comes from the first stored Session, and
            // nothing is set when no Session exists; in the auction flow -1 is passed instead.
            if (!fromAuction) {
                Session session = getRealm().where(Session.class).findFirst();
                if (session != null) {
                    listAdapter.setDefaultPayment(session.getDefaultPayment());
                }
            } else {
                listAdapter.setDefaultPayment(-1);
            }

            listAdapter.notifyDataSetChanged();

            // Example: an emission with zero methods hides the list and shows emptyResults, while
            // one or more methods does the reverse.
            if (listAdapter.getItemCount() > 0) {
                emptyResults.setVisibility(View.GONE);
                paymentMethodsListView.setVisibility(View.VISIBLE);
            } else {
                paymentMethodsListView.setVisibility(View.GONE);
                emptyResults.setVisibility(View.VISIBLE);
            }
        }
    }

    private void newPaymentMethod(int type) {
        // Opens the editor for a new method of the given type under request code 10003 and
        // collapses the floating menu after launch; while submitted is true, further taps do
        // nothing.
        if (!submitted) {
            submitted = true;
            Intent paymentIntent = new Intent(getApplicationContext(), PaymentMethodActivity.class);
            paymentIntent.putExtra("payment_method_type", type);
            startActivityForResult(paymentIntent, 10003);
            ((FloatingActionsMenu) findViewById(R.id.add_payment_option)).collapse();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only payment rows can trigger deletion; the dialog decides whether the row is really
        // removed.
        if (viewHolder instanceof PaymentItemViewHolder) {
            showDeleteDialog(viewHolder);
        }
    }

    private void showDeleteDialog(final RecyclerView.ViewHolder holder) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        DialogInterface.OnClickListener deleteYes = (dialog, which) -> {
            // The position is read when YES is tapped rather than when the row was swiped, so it
            // matches the row's place at that moment.
            deletePaymentMethod(holder.getAdapterPosition());
            dialog.dismiss();
        };

        DialogInterface.OnClickListener deleteNo = (dialog, which) -> {
            // Rebinding the row brings back the item the swipe slid off screen, since nothing was
            // removed from the adapter.
            listAdapter.notifyItemChanged(holder.getAdapterPosition());
            dialog.dismiss();
        };

        alertDialog.setTitle("Confirm");
        alertDialog.setMessage("Are you sure you want to delete this payment method?");
        alertDialog.setPositiveButton("YES", deleteYes);
        alertDialog.setNegativeButton("NO", deleteNo);

        alertDialog.create()
                   .show();
    }

    private void deletePaymentMethod(int position) {
        // Guarded by submitted; when no item exists at the position the submission is ended at
        // once, so a later delete can start.
        if (!submitted) {
            startSubmission();

            PaymentMethod item = listAdapter.getItem(position);
            if (item != null) {
                long paymentId = item.getId();

                // The request is a POST to the payments endpoint carrying the account token and
                // the id under "delete".
                String URL = DataRequestQueue.getInstance()
                                             .getAPIUrl("/payments/");
                Response.Listener<String> responseListener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);

                            // Success needs a "success" key that is present and true. On success
                            // the method is removed from the shared store and recurring data is
                            // refetched with true.
                            if (jsonResponse.has("success")
                                    && jsonResponse.getBoolean("success")) {

                                DataRequestQueue.getInstance()
                                                .removePaymentMethod(paymentId);
                                DataRequestQueue.getInstance()
                                                .getLatestRecurring(true);

                                endSubmission();
                            } else {

                                // Server errors are shown from the "errors" array when it has
                                // entries, else as a fixed message; either way the row is redrawn
                                // so the swiped item reappears.
                                if (jsonResponse.has("errors")
                                        && jsonResponse.getJSONArray("errors").length() > 0) {
                                    reportError("Whoops!", jsonResponse.getJSONArray("errors"));
                                } else {
                                    reportError("Whoops!",
                                                "An error has occurred. Please try again. Error Code SRAU100");
                                }

                                listAdapter.notifyItemChanged(position);
                            }

                        } catch (Throwable e) {

                            // Any failure in parsing or handling lands here, such as a body that
                            // is not JSON; only DEBUG builds append the exception message.
                            if (DataRequestQueue.getInstance().DEBUG) {
                                reportError("Whoops!", "Error Code CEAU210. " + e.getMessage());
                            } else {
                                reportError("Whoops!",
                                            "An error has occurred. Please try again. Error Code CEAU210");
                            }

                            listAdapter.notifyItemChanged(position);
                        }
                    }
                };

                StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                                                                responseListener,
                                                                getDefaultNetErrorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> loginParams = new HashMap<>();
                        loginParams.put("api_token", DataRequestQueue.getInstance()
                                                                     .getAccountToken());
                        // paymentId is captured from the enclosing scope, so the id sent is the
                        // one read before the request was queued.
                        loginParams.put("delete", String.valueOf(paymentId));
                        return loginParams;
                    }
                };

                // A 60-second timeout with zero retries and no backoff means Volley sends the
                // delete once and does not repeat it on timeout.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0f));
                NetRequest.getInstance(this.getApplicationContext())
                          .addToRequestQueue(stringRequest);
            } else {
                endSubmission();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted, but only a PAYMENT_RESULT carrying type "profile" marks a
        // profile change; once any such result sets samePersonal, it stays true.
        if (resultCode == PaymentMethodActivity.PAYMENT_RESULT && data != null) {

            if (data.getStringExtra("type") != null && data.getStringExtra("type")
                                                           .equals("profile")) {
                sendActivityResult = true;
                if (data.getBooleanExtra("samePersonal", false)) {
                    samePersonal = true;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the toolbar back button, the system back key goes through the result-building
        // path.
        endActivity();
    }

    private void showOfflineMethodWarning() {
        // Warns only when the caller's current choice is offline (offlineType non-zero) and a
        // method id is set; otherwise it finishes straight away.
        if ((offlineType != 0) && (selectedMethod != 0)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            // YES keeps selectedMethod and returns it; CANCEL resets it to 0, so endActivity adds
            // no selection to the result.
            DialogInterface.OnClickListener just_return = (dialog, which) -> endActivity();

            DialogInterface.OnClickListener wants_payment = (dialog, which) -> {
                selectedMethod = 0;
                endActivity();
            };

            // Example: offlineType 4 produces "pay with check", while offlineType 2 produces "pay
            // with cash".
            String paymentName = offlineType == 4 ? "check" : "cash";

            alertDialog.setTitle("Confirm");
            alertDialog.setMessage("You are currently set to pay with " + paymentName +
                                           ". Are you sure you want to link a payment method to your account to use for payment?");
            alertDialog.setPositiveButton("YES", just_return);
            alertDialog.setNegativeButton("CANCEL", wants_payment);

            alertDialog.create()
                       .show();
        } else {
            endActivity();
        }

    }

    @Override
    public void onItemClick(PaymentItemViewHolder clickedHolder) {
        selectedPosition = clickedHolder.getAdapterPosition();
        selectedPayment = listAdapter.getItem(selectedPosition);

        if (selectedPayment != null) {
            if (forSelection) {
                selectedMethod = selectedPayment.getId();
                this.listAdapter.toggleSelection(clickedHolder);
            } else if (returnOnSelection) {
                selectedMethod = selectedPayment.getId();
                if (fromAuction) {
                    showOfflineMethodWarning();
                } else {
                    endActivity();
                }
            } else {
                Intent paymentIntent = new Intent(getApplicationContext(),
                                                  PaymentMethodActivity.class);
                paymentIntent.putExtra("payment_method_id", selectedPayment.getId());
                startActivityForResult(paymentIntent, 10003);
            }
        }
    }

    private void endActivity() {
        endActivity(false);
    }

    /**
     * With backButton true, no result is set. Otherwise the result Intent gets the selection (in a
     * selection mode with a positive id) and the profile flags, and setResult is skipped when
     * neither applies, leaving Android's default canceled result. Example: returnOnSelection with
     * selectedMethod 42 returns code 10002 with selectedPaymentMethod 42.
     */
    private void endActivity(boolean backButton) {
        if (!backButton) {
            Intent resultIntent = new Intent();
            boolean hasResult = false;
            if ((returnOnSelection || forSelection) && (selectedMethod > 0)) {
                resultIntent.putExtra("selectedPaymentMethod", selectedMethod);
                hasResult = true;
            }

            if (sendActivityResult) {
                resultIntent.putExtra("type", "profile");
                hasResult = true;

                if (samePersonal) {
                    resultIntent.putExtra("samePersonal", true);
                }
            }

            if (hasResult) {
                setResult(PAYMENT_LIST_RESULT, resultIntent);
            }
        }

        finish();
        // The slide animations make the screen exit to the right.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
