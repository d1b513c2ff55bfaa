/*
 * Collects a donation through a ViewPager and hands it off to the device browser. onCreate takes
 * the form from UIHelper, a clone of the account's contact and the form's restrictions, and
 * finishes at once when there is no form. submitDonation checks amount, restriction choice, name
 * and stored payment, either marking missing fields on the donation fragment or, after a
 * confirmation dialog that is shown until it is first accepted, calling processDonation.
 * processDonation builds a query string from the form, restrictions, frequency, contact, payment,
 * token and amounts, records the pending total in UIHelper and opens the donate route in a
 * browser.
 */
package com.fentavel.givi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseDonationActivity;
import com.fentavel.givi.dialog.SingleOptionDialog;
import com.fentavel.givi.model.Restriction;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.FirebaseReporter;
import com.fentavel.givi.singleton.UIHelper;
import com.fentavel.givi.view_widget.CustomBanner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * `DonationActivity` is the Activity that manages the
 *  donation `ViewPager` and submits the donation.
 */
public class DonationActivity extends BaseDonationActivity implements  BaseDonationActivity.BaseDonationInterface {

    /*__________Lifecycle Overrides__________*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_donation);

        if(UIHelper.getInstance().getForm() != null){
            form = UIHelper.getInstance().getForm();
            personalInfo = DataRequestQueue.getInstance().getUserAccount().getContact().clone();
            restrictions = form.getRestrictions();

            this.setupViewPagerWithAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

            // isMultiRestrictionGiving is true only when the form's giving type is exactly
            // "simple"; processDonation uses it to choose between per-restriction amounts and one
            // restriction carrying the whole amount.
            isMultiRestrictionGiving = form.getGivingType().equals("simple");
        }else{
            finish();
        }

    }

    @Override
    public ArrayList<Restriction> getRestrictions(){
        return this.restrictions;
    }

    @Override
    public void submitDonation(){
        if(!submitted){
            startSubmission();
            // Error codes collected here are passed to the donation fragment so it can mark the
            // matching fields.
            ArrayList<Integer> errFields = new ArrayList<Integer>();

            // Error codes: 1 amount, 2 restrictions, 3 name, 4 payment
            if(isApplyGiftAssist() ? amount + giftAssistFee < .01 : amount < .01) errFields.add(1);
            // A restriction must be picked only when the form offers at least one.
            if(restrictions.size() > 0 && selectedRestrictions.size() < 1) errFields.add(2);
            if(personalInfo == null || !personalInfo.hasAName()) errFields.add(3);
            if(storedPayment == null) errFields.add(4);

            if(errFields.size() > 0){
                // Ends the submission before reporting errors so the user can correct the fields
                // and submit again.
                endSubmission();

                Integer[] errArray = new Integer[errFields.size()];
                errArray = errFields.toArray(errArray);

                CustomBanner banner = new CustomBanner(this);
                banner.setMessage("Please fill remaining fields")
                        .setDuration(CustomBanner.DURATION_SHORT)
                        .attachTo((ViewGroup)findViewById(R.id.activity_content))
                        .show();

                cachedDonationFragment.errFields(errArray);

            }else{
                // Once the user accepts, the suppression flag is written with commit, so later
                // submissions go straight to processDonation; cancelling ends the submission
                // without processing.
                if(!getSharedPreferences("Suppressions", MODE_PRIVATE).getBoolean("suppress_donation_notification", false)) {
                    SingleOptionDialog dialog = new SingleOptionDialog(this);
                    String message = getResources().getString(R.string.navigating_away);
                    dialog.setTitle("Almost Done")
                            .setMessage(message)
                            .setAction("Ok, Let's Go!", (dialogInterface, i) -> {
                                SharedPreferences preferences = getSharedPreferences("Suppressions", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("suppress_donation_notification", true);
                                editor.commit();
                                processDonation();
                                dialogInterface.dismiss();
                            })
                            .setCancelListener(dialogInterface -> endSubmission())
                            .show();
                }else{
                    processDonation();
                }
            }
        }
    }

    /**
     * Returns the UTF-8 URL encoding of string, or an empty string when encoding fails or string
     * is null, in which case the failure is reported to FirebaseReporter.
     */
    private String encodeString(String string){
        String encodedString = "";
        try {
            encodedString = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            FirebaseReporter.getInstance().reportThrowable("UnsupportedEncodingException", e, DonationActivity.class, "encodeString()");
        }catch(NullPointerException e){
            FirebaseReporter.getInstance().reportThrowable("NullPointerException", e, DonationActivity.class, "encodeString()");
        }
        return encodedString;
    }

    private void processDonation(){
        String getParams = "?fromAndroid=1";

        // If user selected at least a single restriction, include it:
        if(selectedRestrictions != null && selectedRestrictions.size() > 0) {
            // Multi-restriction giving adds a name entry and an id entry for each selected
            // restriction, each with that restriction's own amount.
            if (isMultiRestrictionGiving) {
                for (int i=0; i < selectedRestrictions.size(); i++) {
                    Restriction selected = selectedRestrictions.valueAt(i);

                    getParams += "&restriction[" + encodeString(selected.getName()) + "]=" + selected.getAmount();
                    getParams += "&restrictionId[" + encodeString(selected.getId() + "") + "]=" + selected.getAmount();
                }
            } else {
                // Otherwise the parameters restart from the base and only the first selected
                // restriction is sent, with the whole amount; for example an amount of 25.0 and a
                // restriction named "Food Bank" give "?fromAndroid=1&restriction[Food+Bank]=25.0".
                getParams = "?fromAndroid=1&restriction[" + encodeString(selectedRestrictions.valueAt(0).getName()) + "]=" + amount;
                getParams += "&restrictionId[" + encodeString(selectedRestrictions.valueAt(0).getId() + "") + "]=" + amount;
            }
        }

        // If user set up recurring donation, include it:
        if (frequencyInfo != null) {
            // Start and end dates are appended only when present and non-empty; without any
            // frequency info the frequency is sent as "n".
            getParams += "&frequency=" + frequencyInfo.get("frequency");

            if (frequencyInfo.get("start_date") != null && frequencyInfo.get("start_date").length() > 0) {
                getParams += "&start_date=" + frequencyInfo.get("start_date");
            }

            if (frequencyInfo.get("end_date") != null && frequencyInfo.get("end_date").length() > 0) {
                getParams += "&end_date=" + frequencyInfo.get("end_date");
            }
        }else{
            getParams += "&frequency=n";
        }

        // Marked as a company donation only when both the first and last names are empty and a
        // company name is present.
        if (personalInfo.getFirstName().length() < 1 && personalInfo.getLastName().length() < 1 && personalInfo.getCompany().length() > 0) {
            getParams += "&companyDonation=y";
        } else {
            getParams += "&companyDonation=n";
        }

        // Include contact info:
        getParams += "&" + personalInfo.toGETString();

        // Include the selected payment ID:
        getParams += "&paymentId=" + paymentMethodID;

        // Authenticate with the account token:
        getParams += "&api_token=" + encodeString(DataRequestQueue.getInstance().getAccountToken());

        // Include the form ID:
        getParams += "&form=" + form.getId();

        // Include the donation amount:
        getParams += "&amount=" + amount;

        Double totalAmount = amount;

        // The fee is added only when gift assist is applied and the fee is positive; for example
        // an amount of 20.0 with a fee of 1.5 sends giftAssist=1.5 and records a pending total of
        // 21.5.
        if(applyGiftAssist && giftAssistFee > 0){
            getParams += "&giftAssist=" + String.valueOf(giftAssistFee);
            totalAmount += giftAssistFee;
        }

        UIHelper.getInstance().setPendingAmount(totalAmount);

        // Launch native mobile browser pointing at donation route:
        Uri uri = Uri.parse(DataRequestQueue.getInstance().getDonationEnvironmentUrl() + "/account/donate" + getParams);

        Intent launchWeb = new Intent(Intent.ACTION_VIEW, uri);

        // With no activity able to open the URL, an error is shown instead; the submission ends in
        // either case.
        try {
            startActivity(launchWeb);
        } catch (ActivityNotFoundException anfe) {
            reportError("Whoops!", "Unable to find a supported browser to complete this donation");
        }

        endSubmission();
    }
}
