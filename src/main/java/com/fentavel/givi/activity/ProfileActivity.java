/*
 * Edits the signed-in user's contact details and notification preference and saves them to the
 * profile endpoint. onCreate fills the form and the switch from DataRequestQueue's cached account,
 * and onResume binds the buttons. onSubmit validates the form and posts it; on success it updates
 * the cached account before returning a PROFILE_RESULT. A password change made in PasswordActivity
 * is passed back to the caller under that same result code, and this screen then closes.
 */
package com.fentavel.givi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.deleteAccount.DeleteAccountActivity;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.model.Contact;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.view_widget.NameAddressForm;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {

    /**
     * Result code used both for a saved profile and for a forwarded password change; the "action"
     * extra tells them apart.
     */
    public static final int PROFILE_RESULT = 10001;

    private NameAddressForm nameAddress;
    private Switch notify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        nameAddress = findViewById(R.id.name_address_form);
        nameAddress.updateInputs(DataRequestQueue.getInstance()
                                                 .getUserAccount()
                                                 .getContact());

        // Validation rules are registered with the form here and checked together by
        // validateInputs in onSubmit.
        nameAddress.addValidation(1, null, 1);
        nameAddress.addValidation(2, null, 1);
        nameAddress.addValidation(9, null, 1, 2);

        notify = findViewById(R.id.enable_notifications);
        notify.setChecked(DataRequestQueue.getInstance()
                                          .getUserAccount()
                                          .getPermitNotifications());

        // Returning false lets the scroll view still handle the touch after the keyboard is
        // hidden.
        findViewById(R.id.profile_scrollview).setOnTouchListener((v, event) -> {
            hideKeyboard();
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound on every resume; the dispose bag holds the subscriptions, and throttleFirst
        // ignores repeated taps for two seconds.
        bindRxClicks();
    }

    private void bindRxClicks() {
        getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
                                    .throttleFirst(2, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(event -> endActivity()));
        getDisposeBag().add(RxView.clicks(findViewById(R.id.submit_personal_info))
                                    .throttleFirst(2, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(event -> onSubmit()));
        getDisposeBag().add(RxView.clicks(findViewById(R.id.delete_account))
                                    .throttleFirst(2, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(event -> goToDelete()));

        // For any session type other than "userpass", the password button is hidden and gets no
        // handler.
        Session session = getRealm().where(Session.class).findFirst();

        if (!session.getSessionType().equals("userpass")) {
            findViewById(R.id.update_password).setVisibility(View.GONE);
        } else {
            // Request code 894 here is the one onActivityResult matches.
            getDisposeBag().add(RxView.clicks(findViewById(R.id.update_password))
                                        .throttleFirst(2, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(event -> startActivityWithAnimation(new Intent(this,
                                                                                                  PasswordActivity.class),
                                                                                       R.anim.slide_in_from_right,
                                                                                       R.anim.slide_out_left,
                                                                                       894)));
        }

    }

    private void goToDelete() {
        startActivity(DeleteAccountActivity.Companion.newIntent(this));
    }

    protected void onSubmit() {
        // A tap while a submission is in progress is ignored; failed validation ends the
        // submission right away so the user can correct the form and resubmit.
        if (!submitted) {
            startSubmission();

            if (nameAddress.validateInputs()) {

                // Captured once so getParams and the success handler use the same contact values.
                final Contact newContact = nameAddress.getContact();

                String URL = DataRequestQueue.getInstance()
                                             .getAPIUrl("/me/");
                Response.Listener<String> responseListener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);

                            // On success the cached account takes the switch state and the new
                            // email as username, and profile data is refreshed with false before
                            // the result is set and the screen closes.
                            if (jsonResponse.has("success")
                                    && jsonResponse.getBoolean("success")) {

                                DataRequestQueue.getInstance()
                                                .getUserAccount()
                                                .setPermitNotifications(notify.isChecked());
                                DataRequestQueue.getInstance()
                                                .getUserAccount()
                                                .setUsername(newContact.getEmail());
                                DataRequestQueue.getInstance()
                                                .getLatestProfileInformation(false);

                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("action", "profile_updated");
                                setResult(PROFILE_RESULT, resultIntent);

                                endActivity();
                            } else {

                                // Server errors come from the "errors" array when it is non-empty,
                                // else as a fixed message; the screen stays open for another
                                // attempt.
                                if (jsonResponse.has("errors")
                                        && jsonResponse.getJSONArray("errors").length() > 0) {
                                    reportError("Whoops!", jsonResponse.getJSONArray("errors"));
                                } else {
                                    reportError("Whoops!",
                                            "An error has occurred. Please try again. Error Code SRAW100");
                                }

                            }

                        } catch (Throwable e) {

                            // Reached for malformed JSON or any other exception in handling; only
                            // DEBUG builds show the exception text.
                            if (DataRequestQueue.getInstance().DEBUG) {
                                reportError("Whoops!", "Error Code CEAW210. " + e.getMessage());
                            } else {
                                reportError("Whoops!",
                                        "An error has occurred. Please try again. Error Code CEAW210");
                            }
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
                        // Contact fields go as form fields under contact[...] keys, and
                        // organization and employer both carry the company value.
                        loginParams.put("apiEndpoint", "1");
                        loginParams.put("email", newContact.getEmail());
                        loginParams.put("contact[firstName]", newContact.getFirstName());
                        loginParams.put("contact[lastName]", newContact.getLastName());
                        loginParams.put("contact[street]", newContact.getAddress());
                        loginParams.put("contact[city]", newContact.getCity());
                        loginParams.put("contact[state]", newContact.getState());
                        loginParams.put("contact[zip]", newContact.getZip());
                        loginParams.put("contact[country]", newContact.getCountry());
                        loginParams.put("contact[phone]", newContact.getPhone());
                        loginParams.put("contact[organization]", newContact.getCompany());
                        loginParams.put("contact[employer]", newContact.getCompany());

                        // notify is sent only when the switch is checked, so turning it off is
                        // expressed by leaving the key out.
                        if (notify.isChecked()) {
                            loginParams.put("notify", "1");
                        }

                        return loginParams;
                    }
                };

                // Under Volley's DefaultRetryPolicy the first attempt waits 30000 ms and the one
                // retry waits 30000 + 30000 × 2 = 90000 ms, so the POST can be sent twice.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 2));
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

        // Only the password screen's result with action "password_updated" is forwarded; its
        // Intent is passed on unchanged under PROFILE_RESULT and this screen closes.
        if (requestCode == 894 && data != null) {

            if (data.getStringExtra("action") != null && data.getStringExtra("action")
                    .equals("password_updated")) {
                setResult(PROFILE_RESULT, data);
                endActivity();
            }
        }
    }

    @Override
    public void onBackPressed() {
        endActivity();
    }

    private void endActivity() {
        // Shared exit for the toolbar, the system back key and both successful flows; it never
        // sets a result itself.
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
