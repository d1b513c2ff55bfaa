/*
 * Lets the user change their account password by entering the old and new one and posting both to
 * the account endpoint. An empty field is painted red, and touching it restores the normal
 * colours. On success the stored login values are removed from shared preferences, and the
 * activity returns PASSWORD_RESULT with an "action" extra to its caller.
 */
package com.fentavel.givi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PasswordActivity extends BaseActivity {

	/**
	 * Result code sent to the caller once the change succeeds.
	 */
	public static final int PASSWORD_RESULT = 894;

	private boolean oldPasswordErred = false;
	private boolean newPasswordErred = false;
	private TextInputEditText oldPassword;
	private TextInputEditText newPassword;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);

		oldPassword = findViewById(R.id.password_old);
		newPassword = findViewById(R.id.password_new);

		// Clears the error colours on the first touch after a failed check; returning false leaves
		// normal touch handling, such as focus and cursor placement, intact.
		oldPassword.setOnTouchListener((v, event) -> {
			if (oldPasswordErred) {
				oldPasswordErred = false;
				oldPassword.setTextColor(getResources().getColor(R.color.auction_text_primary));
				oldPassword.setHintTextColor(getResources().getColor(R.color.auction_text_secondary));
			}
			return false;
		});

		newPassword.setOnTouchListener((v, event) -> {
			if (newPasswordErred) {
				newPasswordErred = false;
				newPassword.setTextColor(getResources().getColor(R.color.auction_text_primary));
				newPassword.setHintTextColor(getResources().getColor(R.color.auction_text_secondary));
			}
			return false;
		});

		findViewById(R.id.main_content).setOnTouchListener((v, event) -> {
			hideSoftKeyboard(PasswordActivity.this);
			return false;
		});
	}


	@Override
	public void onResume() {
		super.onResume();

		getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
				.throttleFirst(2, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(click -> endActivity()));

		getDisposeBag().add(RxView.clicks(findViewById(R.id.submit_password))
				.throttleFirst(2, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(click -> submitPassword()));
	}


	/**
	 * Marks the matching field as erred and colours it red; returning 1 lets submitPassword add up
	 * the failures.
	 */
	private int errInput(EditText view) {
		if (view == oldPassword) {
			oldPasswordErred = true;
		} else if (view == newPassword) {
			newPasswordErred = true;
		}
		view.setTextColor(getResources().getColor(R.color.auction_red_label));
		view.setHintTextColor(getResources().getColor(R.color.auction_red_label));
		return 1;
	}


	protected void submitPassword() {
		if (!submitted) {

			// The submission starts before validation, so when a field is empty the else branch
			// below must end it again.
			startSubmission();

			final String oldPass = oldPassword.getText().toString();
			final String newPass = newPassword.getText().toString();

			int errors = 0;
			if (oldPass.length() < 1) {
				errors += errInput(oldPassword);
			}
			if (newPass.length() < 1) {
				errors += errInput(newPassword);
			}
			if (errors < 1) {
				String url = DataRequestQueue.getInstance().getAPIUrl("/me/");
				Response.Listener<String> responseHandler = response -> {
					try {
						JSONObject resObj = new JSONObject(response);
						// A response without a true success flag falls through to the server's
						// error list, or to a generic message when that list is absent or empty.
						if (resObj.has("success") && resObj.getBoolean("success")) {
							oldPassword.setText("");
							newPassword.setText("");

							// Remove saved credentials
							Context context = getApplicationContext();
							// The saved email, password and related iv entry are removed after a
							// change; commit writes them synchronously before the activity closes.
							SharedPreferences sharedPref = context.getSharedPreferences(
									"GiviPrefs", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPref.edit();
							editor.remove("iv");
							editor.remove("email");
							editor.remove("pass");
							editor.commit();

							// Set result and close
							Intent resultData = new Intent();
							resultData.putExtra("action", "password_updated");
							setResult(PASSWORD_RESULT, resultData);
							endActivity();
						} else {
							if (resObj.has("errors") && resObj.getJSONArray("errors").length() > 0) {
								reportError("Whoops!", resObj.getJSONArray("errors"));
							} else {
								reportError("Whoops!", "An error has occurred. Please try again. Error Code SRAW100");
							}
						}
					} catch (Throwable t) {
						if (DataRequestQueue.getInstance().DEBUG) {
							reportError("Whoops!", "Error Code CEAW210. " + t.getMessage());
						} else {
							reportError("Whoops!", "An error has occurred. Please try again. Error Code CEAW210");
						}
					}
				};
				// Transport failures go to the inherited default handler rather than this parsing
				// block.
				Response.ErrorListener errorHandler = getDefaultNetErrorListener();


				final String accountToken = DataRequestQueue.getInstance().getAccountToken();
				StringRequest changePasswordRequest = new StringRequest(Request.Method.POST, url,
						responseHandler,
						errorHandler) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<>();
						params.put("api_token", accountToken);
						params.put("apiEndpoint", String.valueOf(1));
						params.put("passwordOld", oldPass);
						params.put("password", newPass);
						// The form has a single new-password field, so its value also fills the
						// confirmation parameter.
						params.put("password2", newPass);
						return params;
					}
				};
				// A 60 second timeout and zero retries, so the change request is sent only once.
				changePasswordRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
				NetRequest.getInstance(getApplicationContext()).addToRequestQueue(changePasswordRequest);
			} else {
				endSubmission();
			}
		}
	}


	@Override
	public void onBackPressed() {
		endActivity();
	}


	/**
	 * Plays the slide-back animation after finishing; the back button and the system back key both
	 * come here.
	 */
	private void endActivity() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
}
