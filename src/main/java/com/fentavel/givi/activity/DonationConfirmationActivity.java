/*
 * Shows the thank-you screen after a donation, built from the query parameters of the URI that
 * launched it and from the pending amount and organization held by UIHelper. A positive "tid"
 * triggers refreshes of user activity and recurring data and fills in the message. A missing,
 * unparseable or non-positive id, or any exception while building the screen, sends the user to
 * the dashboard instead. The receipt button loads the transaction by that id and opens
 * ReceiptActivity, and the back key is ignored, so the user leaves only through the two buttons.
 */
package com.fentavel.givi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.Transaction;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.UIHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class DonationConfirmationActivity extends BaseActivity {

    /**
     * True only when the "isRecurring" parameter is exactly "y"; any other value, or no parameter
     * at all, counts as a one-time gift.
     */
    private boolean isRecurring = false;
    private long transactionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_donation_confirmation);

        // A null intent URI or a missing "tid" throws here (NullPointerException or
        // NumberFormatException), and the outer catch then goes to the dashboard.
        try {
            Uri uri = getIntent().getData();
            transactionId = Long.parseLong(uri.getQueryParameter("tid"));

            String recurring = uri.getQueryParameter("isRecurring");
            isRecurring = recurring != null && recurring.equals("y");

            if (transactionId > 0) {

                DataRequestQueue.getInstance().getLatestUserActivity(true);
                DataRequestQueue.getInstance().getLatestRecurring(true);

                String donation = (isRecurring) ? "recurring gift" : "gift";

                donation = "Thank you for your " + donation;

                // Example: a recurring gift with a pending amount of 25.0 and the organization
                // name "Food Bank" reads "Thank you for your recurring gift of ", then the
                // formatted 25.0, then " to Food Bank!". A null or zero amount, or an empty name,
                // drops that part.
                if (UIHelper.getInstance().getPendingAmount() != null &&
                    UIHelper.getInstance().getPendingAmount() > 0.0)
                {
                    // A formatting failure only drops the amount text; the rest of the message is
                    // still shown.
                    try {
                        donation += " of " + Utilities.displayCurrency(UIHelper.getInstance().getPendingAmount());
                    }
                    catch (Throwable t) {
                        // allow processing to continue
                    }
                }

                if (UIHelper.getInstance().getOrg() != null &&
                    UIHelper.getInstance().getOrg().getName() != null &&
                    UIHelper.getInstance().getOrg().getName().length() > 0)
                {
                    donation += " to " + UIHelper.getInstance().getOrg().getName();
                }

                donation += "!";

                TextView donationDetails = findViewById(R.id.donation_details);
                donationDetails.setText(donation);
            }
            else {
                goToDashboard();
            }
        }
        catch (Throwable t) {
            goToDashboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getDisposeBag().add(RxView.clicks(findViewById(R.id.go_home_button))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o ->{
                    goToDashboard();
                }));

        getDisposeBag().add(RxView.clicks(findViewById(R.id.view_receipt_button))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o ->{
                    goToReceipt();
                }));
    }

    private void goToReceipt() {
        // Runs only while the inherited submitted flag is false, and startSubmission is called
        // before the transaction request is made.
        if (!submitted) {
            startSubmission();

            // The success callback reads the transaction back from the cached user activity by the
            // same id, and a null result reports DCA001. A failed request ends the submission and
            // reports DCA002.
            DataRequestQueue.getInstance().getTransactionData(transactionId, () -> {
                Transaction t = DataRequestQueue.getInstance().getUserActivity().getTransaction(transactionId);

                if (t != null) {
                    Bundle extras = new Bundle();
                    extras.putLong("transaction", t.getId());
                    extras.putBoolean("fromDonation", true);
                    Intent intent = new Intent(this, ReceiptActivity.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
                else {
                    reportError("Whoops!", "An error has occurred while loading details for this transaction. Please try again. Code DCA001");
                }
            }, () -> {
                endSubmission();
                reportError("Whoops!", "An error has occurred while loading details for this transaction. Please try again. Code DCA002");
            });
        }
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
