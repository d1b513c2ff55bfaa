/*
 * Edits an existing recurring donation, using the shared donation screens inherited from
 * `BaseDonationActivity`. `onCreate` takes the `Recurring` item from the "recurring" intent extra
 * and the form from `UIHelper`, and closes if either is missing. It then seeds the inherited state
 * (restrictions, selections, payment method id, contact info) from the item. On submit, each
 * `has*Changes` helper compares the current state against the untouched item, and only the changed
 * fields go into a form map. That map is posted to the item's endpoint; on success the cached
 * entry is refreshed and the screen finishes with `RECURRING_SAVED`.
 */
package com.fentavel.givi.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseDonationActivity;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.model.Recurring;
import com.fentavel.givi.model.Restriction;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.singleton.UIHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class RecurringActivity extends BaseDonationActivity implements BaseDonationActivity.BaseDonationInterface {

    /**
     * The item as it was received; every `has*Changes` check compares the edited state against it.
     */
    private Recurring currentRecurringItem;
    /**
     * Set through `setNickname`; `submitDonation` calls `equals` on it, so it must be set before
     * submitting, and it is sent only when it differs from the item's nickname.
     */
    private String nickname;

    /**
     * Result code given to `setResult` after a successful update, together with the action
     * "recurring_updated".
     */
    public static final int RECURRING_SAVED = 12;

    public RecurringActivity() {
    }

    public void setNickname(String n) {
        nickname = n;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isRecurring = true;
        setContentView(R.layout.activity_recurring);

        Intent intent = getIntent();
        currentRecurringItem = (Recurring) intent.getSerializableExtra("recurring");

        // get relevant form info from UIHelper
        form = UIHelper.getInstance().getForm();
        // Returning here keeps the lines below from dereferencing a missing item or form.
        if (currentRecurringItem == null || form == null) {
            finish();
            return;
        }
        personalInfo = currentRecurringItem.getContactFromPersonal();

        // Multi-restriction mode is on when the form's giving type is "simple", and it is forced
        // on whenever the item holds more than one restriction. For example, a form of another
        // type with a two-restriction item still ends up in multi mode.
        isMultiRestrictionGiving = form.getGivingType().equals("simple");
        if (!isMultiRestrictionGiving
                && currentRecurringItem.getRestrictions().size() > 1) {
            isMultiRestrictionGiving = true;
        }
        // An item split over several restrictions keeps its own list; an item with one or none
        // offers every restriction of the form.
        if (currentRecurringItem.getRestrictions().size() > 1) {
            restrictions = currentRecurringItem.getRestrictions();
        } else {
            restrictions = form.getRestrictions();
        }

        if (currentRecurringItem == null || form == null) {
            finish();
        } else {
            // Selections are keyed by restriction id, so `hasAmountChanges` can find each original
            // restriction's current amount by id.
            for (Restriction r : currentRecurringItem.getRestrictions()) {
                selectedRestrictions.put(r.getId(), r);
            }
            // Seeding the id from the item makes `hasPaymentChanges` false until the user picks
            // another method.
            paymentMethodID = currentRecurringItem.getPaymentMethod();

            setupViewPagerWithAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentRecurringItem = null;
        nickname = null;
    }

    @Override
    public ArrayList<Restriction> getRestrictions() {
        return restrictions;
    }

    /**
     * Keeps `storedPayment` and `paymentMethodID` in step, then forwards the method to the cached
     * donation fragment.
     */
    @Override
    public void updateStoredPaymentInfo(PaymentMethod pm) {
        storedPayment = pm;
        paymentMethodID = storedPayment.getId();
        cachedDonationFragment.updateStoredPaymentInfo(storedPayment);
    }

    public Recurring getCurrentRecurringItem() {
        return currentRecurringItem;
    }

    /**
     * For an item with several restrictions, any original restriction that is no longer selected,
     * or whose amount differs, counts as a change. For example, original amounts of 10 and 20 with
     * the second now 25 return true. Single-restriction items compare the total amount instead. If
     * neither check finds a change, the result is whether the fee coverage differs.
     */
    private boolean hasAmountChanges() {
        if (currentRecurringItem.getRestrictions().size() > 1) {
            for(Restriction r : currentRecurringItem.getRestrictions()){
                Restriction tmp = selectedRestrictions.get(r.getId());
                if(tmp == null || tmp.getAmount() != r.getAmount()){
                    return true;
                }
            }

        }else if (amount != currentRecurringItem.getAmount()) {
            return true;
        }

        return (giftAssistFee != currentRecurringItem.getFeeCoverage());
    }

    /**
     * Requires `frequencyInfo` to hold a "frequency" entry; a missing one throws here.
     */
    private boolean hasFrequencyChanges() {
        return !frequencyInfo.get("frequency").equals(currentRecurringItem.getFrequency());
    }

    /**
     * Both sides are parsed with the same MM/dd/yy pattern, so only the day matters, not the time.
     * A non-empty entered end date counts as a change when the item has no final bill, when the
     * days differ, or when either side fails to parse. A non-empty start date counts as unchanged
     * only when both sides parse to the same day. An empty start date means no change.
     */
    private boolean hasDateChanges() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
        if (frequencyInfo.get("end_date") != null
                && frequencyInfo.get("end_date").length() > 0) {
            if (currentRecurringItem.getFinalBill() == null) {
                return true;
            }
            try {
                if (sdf.parse(Utilities.formatDate(currentRecurringItem.getFinalBill())).compareTo(sdf.parse(frequencyInfo.get("end_date"))) != 0) {
                    return true;
                }
            } catch (ParseException e) {
                return true;
            }
        }

        if (frequencyInfo.get("start_date") != null
                && frequencyInfo.get("start_date").length() > 0) {
            if (currentRecurringItem.getDateStart() != null) {
                try {
                    if (sdf.parse(Utilities.formatDate(currentRecurringItem.getDateStart())).compareTo(sdf.parse(frequencyInfo.get("start_date"))) == 0) {
                        return false;
                    }
                } catch (ParseException e) {
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean hasPaymentChanges() {
        return (paymentMethodID != currentRecurringItem.getPaymentMethod());
    }

    /**
     * Missing fields on the item become "", so an empty field in `personalInfo` matches an absent
     * original. The `personalInfo` getters are dereferenced, so they must not return null.
     */
    private boolean hasContactInfoChanges() {
        String firstName = (currentRecurringItem.getFirstName() == null) ? "" : currentRecurringItem.getFirstName();
        String lastName = (currentRecurringItem.getLastName() == null) ? "" : currentRecurringItem.getLastName();
        String title = (currentRecurringItem.getCompany() == null) ? "" : currentRecurringItem.getCompany();
        String street = (currentRecurringItem.getAddress() == null) ? "" : currentRecurringItem.getAddress();
        String city = (currentRecurringItem.getCity() == null) ? "" : currentRecurringItem.getCity();
        String state = (currentRecurringItem.getState() == null) ? "" : currentRecurringItem.getState();
        String zip = (currentRecurringItem.getZip() == null) ? "" : currentRecurringItem.getZip();
        String country = (currentRecurringItem.getCountry() == null) ? "" : currentRecurringItem.getCountry();
        String phone = (currentRecurringItem.getPhone() == null) ? "" : currentRecurringItem.getPhone();
        String email = (currentRecurringItem.getEmail() == null) ? "" : currentRecurringItem.getEmail();

        if (!personalInfo.getFirstName().equals(firstName)
                    || !personalInfo.getLastName().equals(lastName)
                    || !personalInfo.getCompany().equals(title)
                    || !personalInfo.getAddress().equals(street)
                    || !personalInfo.getCity().equals(city)
                    || !personalInfo.getState().equals(state)
                    || !personalInfo.getZip().equals(zip)
                    || !personalInfo.getCountry().equals(country)
                    || !personalInfo.getPhone().equals(phone)
                    || !personalInfo.getEmail().equals(email) ) {
            return true;
        }

        return false;
    }

    /**
     * Builds a form map holding only what changed, in this order: nickname, amounts and fee
     * coverage, schedule, payment, contact info, company flag. It then sends the map, or reports
     * that nothing changed.
     */
    @Override
    public void submitDonation() {
        if (!submitted) {
            startSubmission();
            HashMap<String, String> formMap = new HashMap<String, String>();

            if (!nickname.equals(currentRecurringItem.getNickname())) {
                formMap.put("recurring[title]", nickname);
            }

            boolean hasAmountChanges = hasAmountChanges();
            DecimalFormat df = new DecimalFormat("#.00");

            // A static pledge sends only its pledge marker. In multi mode, each selected
            // restriction with a positive amount becomes `Donations[name]`, with spaces in the
            // name turned into underscores ("General Fund" gives `Donations[General_Fund]`). In
            // single mode, the amount is sent as a custom "other" amount formatted by "#.00": 25
            // gives "25.00", and 0.5 gives ".50".
            if (hasAmountChanges) {
                if (currentRecurringItem.hasStaticPledge()) {
                    formMap.put("Pledge[" + currentRecurringItem.getPledge().getId() + "]", "on");
                } else {
                    if (isMultiRestrictionGiving) {
                        if (selectedRestrictions != null && selectedRestrictions.size() > 0) {
                            for (int i = 0; i < selectedRestrictions.size(); i++) {
                                Restriction r = selectedRestrictions.valueAt(i);
                                if(r.getAmount() > 0){
                                    formMap.put("Donations[" + r.getName().replace(" ", "_") + "]", String.valueOf(r.getAmount()));
                                }
                            }
                        }
                    } else {
                        formMap.put("Donations[0][amount]", "other");
                        formMap.put("Donations[0][isCustomAmounts]", "1");
                        formMap.put("other_amount", String.valueOf(df.format(getAmount())));
                        if (selectedRestrictions != null && selectedRestrictions.size() > 0) {
                            Restriction r = selectedRestrictions.valueAt(0);
                            formMap.put("Donations[0][restriction]", r.getName());
                        }
                    }
                }

                // Fee coverage is sent only together with changed amounts; with coverage off, it
                // is sent as "0".
                if (applyGiftAssist) {
                    formMap.put("addFeeCoverage", "on");
                    formMap.put("feeCoverage", String.valueOf(form.getFeeCoverageType()));
                    formMap.put("feeCoverageFlat", String.valueOf(form.getFeeCoverageFlat()));
                    formMap.put("feeCoveragePercent", String.valueOf(form.getFeeCoveragePerc()));
                    formMap.put("feeCoverageAmount", getGiftAssistFee().toString());
                } else {
                    formMap.put("feeCoverage", "0");
                }
            } else if (!isMultiRestrictionGiving
                    && selectedRestrictions != null && selectedRestrictions.size() > 0) {
                if (currentRecurringItem.getRestrictions() != null
                        && currentRecurringItem.getRestrictions().size() > 0
                        && currentRecurringItem.getRestrictions().get(0) != selectedRestrictions.valueAt(0)) {
                    Restriction r = selectedRestrictions.valueAt(0);
                    formMap.put("Donations[0][amount]", "other");
                    formMap.put("Donations[0][isCustomAmounts]", "1");
                    formMap.put("other_amount", String.valueOf(df.format(getAmount())));
                    formMap.put("Donations[0][restriction]", r.getName());
                }
            }

            // Static-pledge items never send schedule fields.
            if (!currentRecurringItem.hasStaticPledge()) {
                if (hasFrequencyChanges()) {
                    formMap.put("recurring[frequency]", frequencyInfo.get("frequency"));
                    if (frequencyInfo.get("next_bill") != null
                            && frequencyInfo.get("next_bill").length() > 0) {
                        formMap.put("recurring[next_bill]", frequencyInfo.get("next_bill"));
                    }
                }
                // When dates change but the frequency does not, the item's own frequency is added
                // so the request still carries one.
                if (hasDateChanges()) {
                    if (formMap.get("recurring[frequency]") == null) {
                        formMap.put("recurring[frequency]", currentRecurringItem.getFrequency());
                    }
                    if (frequencyInfo.get("start_date").length() > 0) {
                        formMap.put("recurring[date_start]", frequencyInfo.get("start_date"));
                    }
                }

                // Every item that is not a static pledge always gets `recurring[date_end]`, either
                // the entered date or "no end date". Such items therefore always reach
                // `sendUpdateRequest`, and only static-pledge items can end at "No changes
                // submitted".
                if (frequencyInfo.get("end_date").length() > 0) {
                    formMap.put("recurring[date_end]", frequencyInfo.get("end_date"));
                }
                if (formMap.get("recurring[date_end]") == null) {
                    formMap.put("recurring[date_end]", "no end date");
                }
            }

            // Sends the id from `getStoredPayment()`, not `paymentMethodID`, so the two must
            // agree, which `updateStoredPaymentInfo` keeps true.
            if (hasPaymentChanges()) {
                formMap.put("recurring[payment]", String.valueOf(getStoredPayment().getId()));
            }

            // All ten contact fields are sent together once any one of them differs.
            if (hasContactInfoChanges()) {
                formMap.put("Personal[firstName]", personalInfo.getFirstName());
                formMap.put("Personal[lastName]", personalInfo.getLastName());
                formMap.put("Personal[address1]", personalInfo.getAddress());
                formMap.put("Personal[city]", personalInfo.getCity());
                formMap.put("Personal[state]", personalInfo.getState());
                formMap.put("Personal[zip]", personalInfo.getZip());
                formMap.put("Personal[email]", personalInfo.getEmail());
                formMap.put("Personal[phone]", personalInfo.getPhone());
                formMap.put("Personal[country]", personalInfo.getCountry());
                formMap.put("Personal[organization]", personalInfo.getCompany());
            }

            // A donation counts as a company donation only when both name fields are empty and the
            // company field is not.
            boolean isCompanyDonation = false;
            if (personalInfo.getFirstName().length() < 1
                    && personalInfo.getLastName().length() < 1
                    && personalInfo.getCompany().length() > 0) {
                isCompanyDonation = true;
            }

            // The flag is sent only when switching into company mode; switching out of it adds
            // nothing to the map.
            if ((currentRecurringItem.isCompanyDonation() && !isCompanyDonation)
                    || (!currentRecurringItem.isCompanyDonation() && isCompanyDonation)) {
                if (isCompanyDonation) {
                    formMap.put("is_company_donation", "on");
                }
            }

            // The id, token and API marker are added only once there is at least one change, so
            // they never make an empty map look non-empty.
            if (formMap.size() > 0) {
                formMap.put("recurring[id]", String.valueOf(currentRecurringItem.getId()));
                formMap.put("api_token", DataRequestQueue.getInstance().getAccountToken());
                formMap.put("fromAPI", "1");

                sendUpdateRequest(formMap);
            } else {
                endSubmission();
                mViewPager.setCurrentItem(0);
                snack("No changes submitted");
            }
        }
    }

    /**
     * Posts the map to "/recurring/{id}". A response counts as success only when "success" is true
     * and "recurring" is a JSON object. A non-empty "errors" array is shown as is, and any other
     * reply gets a generic error.
     */
    private void sendUpdateRequest(final HashMap<String, String> formMap) {
        String url = DataRequestQueue.getInstance().getAPIUrl("/recurring/" + currentRecurringItem.getId());

        Response.Listener<String> listener = response -> {
            try {
                JSONObject resp = new JSONObject(response);

                if (resp.has("success")
                        && resp.getBoolean("success")
                        && resp.has("recurring")
                        && resp.get("recurring") instanceof JSONObject) {
                    
                    JSONObject rec = resp.getJSONObject("recurring");

                    // update recurring item in activity
                    Recurring recurringItem = (Recurring) DataRequestQueue.getInstance().getRecurringEntries().get(currentRecurringItem.getId());
                    // The cached entry with this id is updated in place from the returned object,
                    // and then the whole recurring list is reloaded.
                    recurringItem.readRecurring(rec);

                    // reload list of recurring items from server
                    DataRequestQueue.getInstance().getLatestRecurring(false);
                                
                    // finish submission
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("action", "recurring_updated");
                    setResult(RECURRING_SAVED, returnIntent);
                    finish();
                } else if (resp.has("errors")
                        && resp.getJSONArray("errors").length() > 0) {
                    reportError("Whoops!", resp.getJSONArray("errors"));
                } else {
                    reportError("Whoops!", "An error has occurred. Please try again. Error Code SRAZ100");
                }
            } catch (Throwable e) {
                if (DataRequestQueue.getInstance().DEBUG) {
                    reportError("Whoops!", "Error Code CEAZ210. " + e.getMessage());
                } else {
                    reportError("Whoops!", "An error has occurred. Please try again. Error Code CEAZ210");
                }
            }
        };

        // Overriding `getParams` makes Volley send `formMap` as the form body of the POST.
        StringRequest sr =new StringRequest(Request.Method.POST, url, listener, getDefaultNetErrorListener()) {
            @Override
            protected Map<String,String> getParams()
            {
                return formMap;
            }
        };

        int socketTimeout = 60000;
        // Allows up to 60 seconds with zero retries and no backoff, so each update is sent only
        // once.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        sr.setRetryPolicy(policy);

        NetRequest.getInstance(getApplicationContext()).addToRequestQueue(sr);
    }

}
