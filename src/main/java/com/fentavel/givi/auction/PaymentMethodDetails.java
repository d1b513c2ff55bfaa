/*
 * Shows the ticket holder's current payment method, taken from the AuctionHelper singleton, as a
 * styled card, and offers to edit or change it. renderPaymentDetails fills the card on create and
 * again after each result. onResume wires the back, edit and change buttons. Edit opens
 * PaymentMethodActivity, but only for a method found in DataRequestQueue's account payment
 * methods. Change opens PaymentListActivity, directly or after a confirmation dialog when the
 * method is not in the account or the holder pays offline. onActivityResult applies the outcome,
 * either checking the ticket in with a newly chosen method or copying an edited method into the
 * holder's, and then re-renders.
 */
package com.fentavel.givi.auction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.PaymentListActivity;
import com.fentavel.givi.activity.PaymentMethodActivity;
import com.fentavel.givi.base.BaseAuctionActivity;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.model.TicketHolder;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Activity showing the ticket holder's payment method, with options to edit or change it
 */

public class PaymentMethodDetails extends BaseAuctionActivity{

    /**
     * Resources keyed by payment type code; in this class only the "cash" and "check" entries are
     * read, for offline holders.
     */
    private HashMap<String, Integer> paymentIcons = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        paymentIcons.put("VS", R.drawable.img_visa_logo);
        paymentIcons.put("MC", R.drawable.img_mastercard_logo);
        paymentIcons.put("DC", R.drawable.img_discover_logo);
        paymentIcons.put("AM", R.drawable.img_amex_logo);
        paymentIcons.put("ck", R.drawable.img_echeck_logo);
        paymentIcons.put("cash", R.drawable.img_cash_card);
        paymentIcons.put("check", R.drawable.img_check_card);
        super.onCreate(savedInstanceState);
        // The layout must be set before renderPaymentDetails, which looks up its views.
        setContentView(R.layout.activity_payment_method_details);
        renderPaymentDetails();
        getWindow().setStatusBarColor(getResources().getColor(R.color.auction_standard_action));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each button is throttled to one tap per 2 seconds, so a double tap does not start two
        // activities or dialogs.
        getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> endActivity()));

        getDisposeBag().add(RxView.clicks(findViewById(R.id.edit_payment))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    try {
                        // Looks up the holder's method id among the account's payment methods. A
                        // null result means the method is not on the account, so an error is
                        // shown. Any exception, such as a missing holder or method, is swallowed
                        // and the tap does nothing.
                        PaymentMethod toEdit = DataRequestQueue.getInstance().getPaymentMethods().get(AuctionHelper.getInstance().getTicketHolder().getPaymentMethod().getId());
                        if (toEdit != null) {
                            Intent pm = new Intent(getApplicationContext(), PaymentMethodActivity.class);
                            pm.putExtra("payment_method_id", AuctionHelper.getInstance().getTicketHolder().getPaymentMethod().getId());
                            pm.putExtra("fromAuction", true);
                            // onActivityResult tells the outcomes apart by resultCode, not by this
                            // request code.
                            startActivityForResult(pm, 10003);
                        } else {
                            reportError("Whoops!", "This method is not currently associated with your Givi account and therefore cannot be edited. Please see an event administrator to update your payment details.");
                        }
                    } catch (Throwable t) {
                    }
                }));

        getDisposeBag().add(RxView.clicks(findViewById(R.id.change_payment_info))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    TicketHolder holder = AuctionHelper.getInstance().getTicketHolder();
                    // Offline type 0 means the holder pays with an attached method. The list opens
                    // directly only when that method is attached, online and found on the account;
                    // every other case, including a failed lookup, goes through the confirmation
                    // dialog first.
                    if (holder.getPaymentMethod() != null && holder.getOfflineType() == 0) {
                        try {
                            PaymentMethod paymentMethod = DataRequestQueue.getInstance().getPaymentMethods().get(holder.getPaymentMethod().getId());
                            if (paymentMethod != null) {
                                //Existing
                                changePaymentMethod();
                            } else {
                                showConfirmation();
                            }
                        } catch (Throwable e) {
                            showConfirmation();
                        }
                    } else {
                        showConfirmation();
                    }
                }));
    }

    /**
     * Set up the payment details dependent on the ticket holder's payment method
     */
    private void renderPaymentDetails() {
        //Get ticket holder to get payment method for details and options to display
        TicketHolder ticketHolder = AuctionHelper.getInstance().getTicketHolder();

        //Dim the edit button unless an online payment method is attached
        try {
            // The dimmed edit button (alpha 0.6) stays clickable, and its click handler does its
            // own check. If the holder cannot be read, the activity ends and nothing is rendered.
            if(ticketHolder.getOfflineType() == 0 && ticketHolder.getPaymentMethod() != null)
                findViewById(R.id.edit_payment).setAlpha(1);
            else
                findViewById(R.id.edit_payment).setAlpha((float) .6);
        }catch(Throwable t) {
            endActivity();
            return;
        }

        ImageView paymentIcon = findViewById(R.id.payment_icon);
        boolean onlyWhite = true;
        TextView paymentNickName = findViewById(R.id.payment_nickname);
        TextView paymentNumder = findViewById(R.id.payment_number);
        TextView paymentExpiration = findViewById(R.id.payment_expiration);
        TextView paymentName = findViewById(R.id.payment_name);

        // The three cases are an attached method, an offline holder without one, and neither. In
        // the last case the fields keep their layout defaults and only the text color below is
        // applied.
        if(ticketHolder.getPaymentMethod() != null){
            paymentIcon.setVisibility(View.VISIBLE);
            PaymentMethod pm = ticketHolder.getPaymentMethod();

            findViewById(R.id.details_container).setVisibility(View.VISIBLE);

            paymentNickName.setText(pm.getPaymentNickname());
            paymentNumder.setText(pm.getAsteriskNum());

            // Codes VS, MC, DC and AM each get their own logo and border. Any other code,
            // including "ck", gets the e-check logo and the white border.
            if(pm.getCcType().equals("VS")){
                paymentIcon.setImageResource(R.drawable.img_visa_logo);
                findViewById(R.id.bg_container).setBackgroundResource(R.drawable.border_10_dp_visa);
            }
            else if(pm.getCcType().equals("MC")){
                paymentIcon.setImageResource(R.drawable.img_mastercard_logo);
                findViewById(R.id.bg_container).setBackgroundResource(R.drawable.border_10dp_mc);
            }
            else if(pm.getCcType().equals("DC")){
                paymentIcon.setImageResource(R.drawable.img_discover_logo);
                findViewById(R.id.bg_container).setBackgroundResource(R.drawable.border_10dp_ffffff_sb);
            }
            else if(pm.getCcType().equals("AM")){
                paymentIcon.setImageResource(R.drawable.img_amex_logo);
                findViewById(R.id.bg_container).setBackgroundResource(R.drawable.border_10dp_amex);
            }
            else {
                paymentIcon.setImageResource(R.drawable.img_echeck_logo);
                findViewById(R.id.bg_container).setBackgroundResource(R.drawable.border_10dp_ffffff_sb);
            }

            // The decorative sweep appears only for Discover, and for every other type it is
            // removed from the layout.
            if(pm.getCcType().equals("DC"))
                findViewById(R.id.discover_sweep).setVisibility(View.VISIBLE);
            else findViewById(R.id.discover_sweep).setVisibility(View.GONE);

            paymentNumder.setVisibility(View.VISIBLE);
            paymentNickName.setVisibility(View.VISIBLE);

            // For "ck" the expiry and name are hidden with INVISIBLE, which keeps their space in
            // the layout.
            if(pm.getCcType().equals("ck")){
                paymentExpiration.setVisibility(View.INVISIBLE);
                paymentName.setVisibility(View.INVISIBLE);
            }
            else {
                paymentName.setVisibility(View.VISIBLE);
                paymentExpiration.setVisibility(View.VISIBLE);
                paymentExpiration.setText(pm.getExpiry());

                //Handle methods with no billing name.
                try {
                    // A method whose billing cannot be read leaves the name field's previous text
                    // in place.
                    paymentName.setText(pm.getBilling().getName());
                }catch (Throwable t){}
            }

            // White text goes only on the colored borders. For example, "MC" gives true and white
            // text, while "DC" and "ck" both sit on the white border and give false, which selects
            // the primary text color.
            onlyWhite = (!pm.getCcType().equals("DC") && !pm.getCcType().equals("ck"));

        }
        else if(ticketHolder.getOfflineType() != 0){
            //Cash or check
            paymentNumder.setVisibility(View.INVISIBLE);
            // Offline type 3 shows cash and 4 shows check. Any other nonzero type only hides the
            // fields and leaves the name text unchanged.
            paymentExpiration.setVisibility(View.INVISIBLE);
            paymentNickName.setVisibility(View.INVISIBLE);

            paymentIcon.setVisibility(View.GONE);

            onlyWhite = false;

            if(ticketHolder.getOfflineType() == 3) {
                paymentName.setText("Paying with Cash");
                findViewById(R.id.bg_container).setBackgroundResource(paymentIcons.get("cash"));
            } else if(ticketHolder.getOfflineType() == 4) {
                paymentName.setText("Paying with Check");
                findViewById(R.id.bg_container).setBackgroundResource(paymentIcons.get("check"));
            }

        }

        //No payment method yet.

        //Let's just get this all white :)
        if(onlyWhite){
            // onlyWhite starts as true, so a holder with neither a method nor an offline type also
            // gets white text.
            int textColor = getResources().getColor(R.color.white);
            paymentNickName.setTextColor(textColor);
            paymentNumder.setTextColor(textColor);
            paymentExpiration.setTextColor(textColor);
            paymentName.setTextColor(textColor);
        }else{
            int textColor = getResources().getColor(R.color.auction_text_primary);
            paymentNickName.setTextColor(textColor);
            paymentNumder.setTextColor(textColor);
            paymentExpiration.setTextColor(textColor);
            paymentName.setTextColor(textColor);
        }
    }

    /**
     * Change payment method on the ticket
     */
    private void changePaymentMethod(){
        // The list returns as soon as one method is picked, preselects the holder's current method
        // when there is one, and is limited by the auction's payment filter.
        Intent intent = new Intent(this, PaymentListActivity.class);
        intent.putExtra("returnOnSelection", true);
        intent.putExtra("fromAuction", true);
        TicketHolder ticketHolder = AuctionHelper.getInstance().getTicketHolder();

        if(ticketHolder.getPaymentMethod() != null) {
            intent.putExtra("selectedMethod", ticketHolder.getPaymentMethod().getId());
        }

        intent.putExtra("paymentFilter", AuctionHelper.getInstance().getAuction().getPaymentFilter());
        startActivityForResult(intent, 10002);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_left);
    }

    /**
     * Show the confirmation dialog for changing payment method
     */
    private void showConfirmation(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Continue opens the method list. The current method is replaced only after a new one is
        // picked and checked in through onActivityResult, so canceling the list leaves the ticket
        // unchanged.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> changePaymentMethod();
        DialogInterface.OnClickListener dialogGoBackListener = (dialog, which) -> dialog.dismiss();

        alertDialogBuilder.setTitle("Please Confirm");
        alertDialogBuilder.setMessage("Your current payment method is not associated with your Givi account. Continuing will remove the current payment method from your ticket and associate the new payment method.");
        alertDialogBuilder.setPositiveButton("Continue", dialogClickListener);
        alertDialogBuilder.setNegativeButton("Cancel", dialogGoBackListener);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * On Activity Result listener to select the new payment method and update the ticket accordingly
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Calls super method.
        super.onActivityResult(requestCode, resultCode, data);

        // The two outcomes are told apart by resultCode, and data is read without a null check.
        // selectedId is 0 when the extra is missing, and altId is 0 when no method is attached.
        // For example, with the holder on method 12, picking 12 does nothing, while picking 15
        // checks the ticket in with 15.
        if(resultCode == PaymentListActivity.PAYMENT_LIST_RESULT){
            long selectedId = data.getLongExtra("selectedPaymentMethod", 0);
            long altId = (AuctionHelper.getInstance().getTicketHolder().getPaymentMethod() != null ? AuctionHelper.getInstance().getTicketHolder().getPaymentMethod().getId() : 0);

            if(selectedId > 0 && selectedId != altId){
                checkinTicket(AuctionHelper.getInstance().getTicketHolder(), selectedId, true, false, ()->{
                    // Runs after the check-in completes: it marks the holder as paying online
                    // again, then redraws the card with the new method.
                    AuctionHelper.getInstance().getTicketHolder().setOfflineType(0);
                    renderPaymentDetails();
                });
            }
        }
        else if (resultCode == PaymentMethodActivity.PAYMENT_RESULT){
            // Returned by PaymentMethodActivity after an edit. The refreshed account copy is
            // passed to copyMethod on the holder's existing method object rather than replacing
            // it. The card is redrawn even if the id is no longer on the account.
            long pmId = data.getLongExtra("pmId", 0);
            if (pmId > 0) {
                PaymentMethod newMethod = DataRequestQueue.getInstance().getPaymentMethods().get(pmId);
                if (newMethod != null)
                    AuctionHelper.getInstance().getTicketHolder().getPaymentMethod().copyMethod(newMethod);

                renderPaymentDetails();
            }
        }
    }

    /**
     * End the Activity
     */
    private void endActivity(){
        finish();
        // Called right after finish so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

}
