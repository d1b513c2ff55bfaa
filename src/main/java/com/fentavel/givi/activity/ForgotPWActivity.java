/*
 * Lets a user ask for a password reset email by address. The address field may be prefilled from
 * the "email" extra set by newIntent. The submit button posts the address with reset flags, as
 * form fields, to the environment's account login endpoint. The JSON reply either swaps the intro
 * text for a confirmation naming the address, or shows the server's error list or a coded fallback
 * error. Network failures go to the base class's default error listener.
 */
package com.fentavel.givi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPWActivity extends BaseActivity {

    /**
     * Builds the launching intent; a null or empty address leaves the field blank in onCreate.
     */
    public static Intent newIntent(Context context, String emailEtText) {
        Intent intent = new Intent(context, ForgotPWActivity.class);
        intent.putExtra("email", emailEtText);
        return intent;
    }

    EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pw);

        email = findViewById(R.id.email);

        String emailInputted = getIntent().getStringExtra("email");
        if (emailInputted != null && emailInputted.length() > 0) {
            email.setText(emailInputted);
        }

        // Hide the keyboard on layout touch
        findViewById(R.id.scroll_wrap).setOnTouchListener((v, event) -> {
            v.performClick();
            hideKeyboard();
            // Returning false leaves the touch unconsumed, so the scroll view still receives it
            // after the keyboard is hidden.
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // View setup
        getDisposeBag().add(RxView.clicks(findViewById(R.id.submit_forgot_pw))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(button -> {
                    forgotPW();
                }));

        getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(button -> {
                    finish();
                }));
    }

    protected void forgotPW() {
        // Runs only while the inherited submitted flag is false. The address is checked only for
        // being non-empty, not for being a valid email, and it is not trimmed.
        if (!submitted) {
            startSubmission();

            final String _email = email.getText().toString();

            if (_email.length() > 0) {
                startSubmission();

                String url = DataRequestQueue.getInstance().getEnvironmentUrl() + "/account/login/";

                // Example replies: {"success":true} shows the confirmation, and {"errors":["..."]}
                // reports that array. {"success":false} or {} reports SRAP100, and a body that is
                // not JSON reports CPAP200.
                Response.Listener<String> listener = response -> {

                    endSubmission();

                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.has("success") && json.getBoolean("success")) {

                            String successText = "If an account with your email address was found in our system, a password reset email will be sent to " + _email + ".";

                            // INVISIBLE rather than GONE keeps the intro text's space, so the
                            // layout does not shift when the confirmation appears.
                            findViewById(R.id.base_text).setVisibility(View.INVISIBLE);
                            TextView successDisplay = findViewById(R.id.success_text);
                            successDisplay.setText(successText);
                            successDisplay.setVisibility(View.VISIBLE);
                        }
                        else if (json.has("errors") &&
                                json.get("errors") instanceof JSONArray &&
                                json.getJSONArray("errors").length() > 0)
                        {
                            reportError("Whoops!",  json.getJSONArray("errors"));
                        }
                        else {
                            reportError("Whoops!", "An error has occurred. Please try again. Error Code SRAP100");
                        }
                    }
                    catch(JSONException e){
                        reportError("Whoops!", "An error has occurred. Please try again. Error Code CPAP200");
                    }
                };

                StringRequest sr = new StringRequest(Request.Method.POST, url, listener, getDefaultNetErrorListener()) {

                    @Override
                    protected Map<String,String> getParams(){
                        Map<String,String> params = new HashMap<>();
                        params.put("password_reset","1");
                        params.put("fromGivi","1");
                        params.put("username", _email);

                        return params;
                    }
                };

                // A 60000 ms timeout, zero retries and a zero backoff multiplier mean the reset
                // request is sent once and waits up to one minute.
                sr.setRetryPolicy(new DefaultRetryPolicy(
                        60000,
                        0,
                        0.0f));

                NetRequest.getInstance(getApplicationContext()).addToRequestQueue(sr);
            }
            else {
                reportError("Whoops!", "Please enter your email address.");
            }
        }
    }
}
