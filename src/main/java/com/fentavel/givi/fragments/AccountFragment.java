/*
 * Shows the signed-in user's account screen: a greeting and initials, rows that open profile,
 * recurring gifts, payment methods, transaction linking, legal, privacy, support and logout, and a
 * fingerprint sign-in switch shown only when CryptoHelper reports biometrics. Navigation and
 * logout go through the host's OnFragmentInteractionListener. Turning the switch on runs a
 * password dialog, then validateLogin, then requestFingerprintScan, which prepares the cipher in
 * handleCrypto on a background thread and shows the prompt in handleBiometric. Profile refreshes
 * arrive through the observer subscribed in onCreate. The linking flags are kept in saved state so
 * that onResume can refetch the profile when the user returns.
 */
package com.fentavel.givi.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.LegalNoticeActivity;
import com.fentavel.givi.activity.PaymentListActivity;
import com.fentavel.givi.activity.ProfileActivity;
import com.fentavel.givi.func.CryptoHelper;
import com.fentavel.givi.func.extension.ActivityKt;
import com.fentavel.givi.model.Account;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.FirebaseReporter;
import com.fentavel.givi.singleton.NetRequest;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class AccountFragment extends BaseFragment {

    /**
     * The host activity, set in onAttach and cleared in onDetach. Every navigation, and the
     * submitted flag used by goToIntent, goes through it.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * True only while toggleSwitch flips the switch itself, so the change listener's toggleTouchID
     * call returns without opening a dialog.
     */
    private boolean preventDefaultChange = false;
    /**
     * Set by a dialog's positive button before it dismisses. The dismiss listener reads it to
     * decide whether to keep the switch as the user set it or flip it back, then resets it.
     */
    private boolean positiveAction = false;
    /**
     * True from requestFingerprintScan until the prompt succeeds or fails with error code 13. On
     * that error it makes the switch flip back once.
     */
    private boolean requiresToggle = false;
    /**
     * Set after a linking request succeeds. It changes the linking dialog's message and is saved
     * across recreation.
     */
    private boolean hasRequestedLinking = false;
    /**
     * Set when state is saved while a linking request is pending. onResume then refetches the
     * profile, and a valid profile clears it.
     */
    private boolean appClosedForEmailAuth = false;

    private Switch fingerAuthSwitch;

    /**
     * Created only on API 23 and later. While it is null the fingerprint row stays hidden.
     */
    private CryptoHelper mCrypto;
    /**
     * The credentials are held from a successful validateLogin until the biometric prompt encrypts
     * the password, and are cleared in onDestroyView.
     */
    private String username;
    private String password;

    public AccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the linking flags written in onSaveInstanceState, so a recreated fragment still
        // knows an email link is pending.
        if (savedInstanceState != null) {
            hasRequestedLinking = savedInstanceState.getBoolean("hasRequestedLinking", false);
            appClosedForEmailAuth = savedInstanceState.getBoolean("appClosedForEmailAuth", false);
        }

        // Subscribed once per instance. The observer puts its disposable into the dispose bag in
        // onSubscribe.
        DataRequestQueue.getInstance().subscribeProfileObserver(getProfileObserver());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused, so the setup below runs only the first time a view
        // is built.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_account, container, false);

            // Hidden by default, and revealed only when a CryptoHelper exists and reports
            // biometrics.
            rootView.findViewById(R.id.touch_id_wrapper).setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mCrypto == null) mCrypto = new CryptoHelper(getActivity());
            }
            if (mCrypto != null && mCrypto.hasBiometrics()) {
                rootView.findViewById(R.id.touch_id_wrapper).setVisibility(View.VISIBLE);

                fingerAuthSwitch = rootView.findViewById(R.id.touch_id_switch);
                // The listener is removed before the stored-credentials state is applied, so
                // setting the initial value does not open the enable or disable dialog.
                fingerAuthSwitch.setOnCheckedChangeListener(null);
                fingerAuthSwitch.setChecked(mCrypto.hasStoredCredentials());

                fingerAuthSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> toggleTouchID(isChecked));
            }

            // If the label lookup or format throws, the version line is hidden instead of failing
            // the whole view.
            try {
                ((TextView) rootView.findViewById(R.id.version_info)).setText(String.format(getString(R.string.label_version_number_format), "2.10.2"));
            } catch (Throwable ignored) {
                rootView.findViewById(R.id.version_info).setVisibility(View.GONE);
            }

            throttleClicks();
            updatePersonalInfo();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the crypto helper and drops the held credentials and the switch, since all of
        // them belong to the view being destroyed.
        if (mCrypto != null) {
            mCrypto.clean();
            mCrypto = null;
        }

        password = null;
        username = null;

        fingerAuthSwitch = null;
    }

    /**
     * Only a visible switch that is currently on actually changes. That change goes through the
     * listener into toggleTouchID, which opens the disable confirmation unless a submission is
     * running or the flip is programmatic.
     */
    public void turnOffTouchID() {
        if (fingerAuthSwitch != null && fingerAuthSwitch.getVisibility() == View.VISIBLE) {
            fingerAuthSwitch.setChecked(false);
        }
    }

    /**
     * Each row keeps only the first click in any two-second window and acts on it on the main
     * thread. Every subscription goes into the dispose bag.
     */
    private void throttleClicks() {
        this.getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.personal_info_wrapper))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> goToIntent(new Intent(getActivity(), ProfileActivity.class), 10001)));

        this.getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.recurring_gifts_wrapper))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> mListener.goToRecurringFragment()));

        this.getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.payment_methods_wrapper))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> goToIntent(new Intent(getActivity(), PaymentListActivity.class), 10003)));

        this.getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.link_transactions_wrapper))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> requestTransactionLinking()));

        this.getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.legal))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> goToIntent(new Intent(getActivity(), LegalNoticeActivity.class), null)));

        this.getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.privacy))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> goToPrivacyPolicy()));

        this.getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.support_wrapper))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> goToSupport()));

        this.getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.logout))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> this.onLogout()));
    }

    /**
     * The listener's submitted flag is checked and then set before the launch. A later tap, even
     * one after the throttle window, does nothing until that flag is cleared again.
     */
    private void goToIntent(Intent intent, Integer request) {
        if (!this.mListener.isSubmitted()) {
            this.mListener.setSubmitted(true);
            this.mListener.startActivityWithAnimation(intent, R.anim.slide_in_from_right, R.anim.slide_out_left, request);
        }
    }

    /**
     * Returns without acting when the fragment is no longer attached to an activity.
     */
    private void goToPrivacyPolicy() {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        ActivityKt.goToPrivacyPolicy(act);
    }

    private void goToSupport() {
        // Builds the query from device build values appended as they are. The account name and
        // email are escaped with Uri.encode, and account fields are added only when an account is
        // loaded.
        String endpoint = "https://getgivi.com/support/";
        String params = "?device[os]=" + System.getProperty("os.version");
        params += "&device[device]=" + android.os.Build.DEVICE;
        params += "&device[display]=" + android.os.Build.DISPLAY;
        params += "&device[fingerprint]=" + android.os.Build.FINGERPRINT;
        params += "&device[hardware]=" + android.os.Build.HARDWARE;
        params += "&device[host]=" + android.os.Build.HOST;
        params += "&device[id]=" + android.os.Build.ID;
        params += "&device[manufacturer]=" + android.os.Build.MANUFACTURER;
        params += "&device[model]=" + android.os.Build.MODEL;
        params += "&device[product]=" + android.os.Build.PRODUCT;
        params += "&device[codename]=" + android.os.Build.VERSION.CODENAME;
        params += "&device[incremental]=" + android.os.Build.VERSION.INCREMENTAL;
        params += "&device[sdk_int]=" + android.os.Build.VERSION.SDK_INT;
        params += "&device[release]=" + android.os.Build.VERSION.RELEASE;

        Account account = DataRequestQueue.getInstance().getUserAccount();
        if (account != null) {
            params += "&name=" + Uri.encode(account.getContact().getName());
            params += "&email=" + Uri.encode(account.getUsername());
            params += "&account=" + String.valueOf(account.getId());
        }

        // The URL is handed to any app that handles ACTION_VIEW. If none exists, the user sees an
        // error dialog instead of a crash.
        Uri uri = Uri.parse(endpoint + params);
        Intent supportIntent = new Intent(Intent.ACTION_VIEW, uri);

        // Open a browser with the given intent
        try {
            startActivity(supportIntent);
        } catch (ActivityNotFoundException e) {
            reportError("Whoops!", "Unable to find a supported browser to complete this request");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // When a linking email was requested, marks that the app may be closed while the user
        // reads it, so onResume refetches the profile on return.
        super.onSaveInstanceState(outstate);
        outstate.putBoolean("hasRequestedLinking", hasRequestedLinking);
        if (hasRequestedLinking) {
            appClosedForEmailAuth = true;
            outstate.putBoolean("appClosedForEmailAuth", true);
        }
    }

    private Observer<Account> getProfileObserver() {
        return new Observer<Account>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(Account account) {
                // Emissions are ignored while paused. Otherwise the pending submission ends. An
                // account with a positive id then refreshes the screen and clears both linking
                // flags, and anything else, null included, sends the user to login.
                if (!emissionsPaused) {
                    endSubmission();
                    if (account != null && account.getId() > 0) {
                        updatePersonalInfo();
                        hasRequestedLinking = false;
                        appClosedForEmailAuth = false;
                    } else {
                        mListener.goToLoginView();
                    }
                }
            }

            // Errors and completion are ignored, so the screen keeps its last state.
            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // After a linking request, the profile is refetched behind a submission. The result
        // arrives in the profile observer's onNext, which ends that submission.
        if (appClosedForEmailAuth) {
            startSubmission();
            DataRequestQueue.getInstance().getLatestProfileInformation(true);
        }
    }

    private void toggleTouchID(boolean isChecked) {
        // Skips while a submission runs or while toggleSwitch flips the switch, so a revert never
        // opens another dialog.
        if (submitted || preventDefaultChange) {
            return;
        }
        startSubmission();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Enabling asks for the password, and disabling asks for confirmation. Each positive
        // button sets positiveAction before dismissing. Every other dismissal, including Cancel,
        // back or tapping outside, reverts the switch in the dismiss listener.
        if (isChecked) {
            builder.setTitle("Sign in");
            builder.setMessage("\nPlease enter your password to validate your account and enable Fingerprint Authentication");

            LinearLayout l = new LinearLayout(getActivity());
            l.setOrientation(LinearLayout.VERTICAL);

            // Horizontal margin in pixels on each side of the password field.
            int padding = 70;
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lParams.setMargins(padding, 0, padding, 0);

            EditText edt = new EditText(getActivity());
            edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edt.setLayoutParams(lParams);
            edt.setGravity(Gravity.TOP | Gravity.LEFT);
            edt.setLines(1);
            edt.setMaxLines(1);
            l.addView(edt, lParams);
            builder.setView(l);

            // The typed password goes to validateLogin, and the submission stays open until its
            // response arrives.
            builder.setPositiveButton("Submit", (dialog, which) -> {
                positiveAction = true;
                dialog.dismiss();
                validateLogin(edt.getText().toString());
            });

            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        }
        else {
            builder.setTitle("Disable Fingerprint Authentication");
            builder.setMessage("Are you sure you want to disable Fingerprint Authentication for your account?");

            builder.setPositiveButton("YES", (dialog, which) -> {
                positiveAction = true;
                // Removing the stored credentials is what turns fingerprint sign-in off. The
                // switch itself is already off at this point.
                mCrypto.clearSharedPreferences();
                dialog.dismiss();
                endSubmission();
            });

            builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        }

        // Runs after either button handler, each of which dismisses first, and after any other
        // dismissal.
        builder.setOnDismissListener(dialog -> {
            if (positiveAction) {
                positiveAction = false;
            }
            else {
                toggleSwitch();
                endSubmission();
            }
        });

        builder.show();
    }

    /**
     * The flag wraps the flip because toggle calls the change listener synchronously. Without it,
     * toggleTouchID would open a new dialog for the revert.
     */
    private void toggleSwitch() {
        preventDefaultChange = true;
        fingerAuthSwitch.toggle();
        preventDefaultChange = false;
    }

    /**
     * Logs in again with the loaded account's username and the typed password, to confirm the
     * password before keeping it for fingerprint use.
     */
    private void validateLogin(final String password) {
        final Account account = DataRequestQueue.getInstance().getUserAccount();
        final String username = account.getUsername();
        String url = DataRequestQueue.getInstance().getEnvironmentUrl() + "/account/login/";

        Response.Listener<String> listener = (String response) -> {
            // The submission ends as soon as any response arrives. Only a body with success true,
            // a token and an account object moves on to the fingerprint scan. Anything else,
            // including a parse failure, flips the switch back and shows the errors array, a
            // generic message, or, for exceptions, detail only in debug builds.
            try {
                endSubmission();
                JSONObject jsonResponse = new JSONObject(response);
                if (jsonResponse.has("success") && jsonResponse.getBoolean("success") && jsonResponse.has("token")
                        && jsonResponse.has("account") && jsonResponse.get("account") instanceof JSONObject) {
                    requestFingerprintScan(username, password);
                } else {
                    toggleSwitch();
                    if (jsonResponse.has("errors") && jsonResponse.getJSONArray("errors").length() > 0) {
                        reportError(jsonResponse.getJSONArray("errors"));
                    } else {
                        reportError("An error has occurred. Please try again. Error Code SRCF100");
                    }
                }

            } catch (JSONException e) {
                toggleSwitch();
                FirebaseReporter.getInstance().reportThrowable("JSONException", e, AccountFragment.class, "validateLogin()");
                if (DataRequestQueue.getInstance().DEBUG) {
                    reportError("Parse Error. " + e.getMessage());
                }
            } catch (Throwable t) {
                toggleSwitch();
                FirebaseReporter.getInstance().reportThrowable("Throwable", t, AccountFragment.class, "validateLogin()");
                if (DataRequestQueue.getInstance().DEBUG) {
                    reportError("Error Code CECF210. " + t.getMessage());
                } else {
                    reportError("An error has occurred. Please try again. Error Code CECF210");
                }
            }
        };

        // Network failures go to the base class's default error listener, given a callback that
        // ends the submission.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener,
                getDefaultNetErrorListener(() -> {
                    endSubmission();
                })) {
            @Override
            protected Map<String, String> getParams() {
                // The credentials are sent as form fields together with three flag fields, each
                // set to 1.
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                params.put("apiEndpoint", "1");
                params.put("fromGivi", "1");
                params.put("fromAndroid", "1");

                return params;
            }
        };
        // A 20 second timeout with one retry. The retry's timeout grows to 40 seconds, which is
        // 20000 plus 20000 times the multiplier 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));

        NetRequest.getInstance(this.getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Reads the account and the first stored Session before checking for a view. It then fills the
     * initials and greeting, and shows the linking row only when the session reports unlinked
     * transactions.
     */
    public void updatePersonalInfo() {
        Account account = DataRequestQueue.getInstance().getUserAccount();
        Session session = getRealm().where(Session.class).findFirst();

        if(rootView==null) {
            return;
        }

        ((TextView) rootView.findViewById(R.id.account_avatar_initials)).setText(account.getInitials());
        if (session.hasUnlinkedTransactions()) {
            rootView.findViewById(R.id.link_transactions_wrapper).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.link_transactions_wrapper).setVisibility(View.GONE);
        }

        ((TextView) rootView.findViewById(R.id.hi_name)).setText(String.format(getString(R.string.label_welcome_user_format), account.getAFirstName()));

    }

    /**
     * The token and account are read when the dialog opens and are used by the request if the user
     * confirms.
     */
    protected void requestTransactionLinking() {
        Session session = getRealm().where(Session.class).findFirst();
        final Account account = DataRequestQueue.getInstance().getUserAccount();
        final String token = session.getToken();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            dialog.dismiss();

            showLoader();
            // Posts to the account's activity link endpoint. The loader is hidden before any
            // parsing. Parse failures, a false success and network errors all show the same retry
            // message.
            String url = DataRequestQueue.getInstance().getEnvironmentUrl() + "/account/" + account.getId() + "/activity/link/";
            Response.Listener<String> listener = (String response) -> {
                try {
                    hideLoader();
                    JSONObject jsonResponse = new JSONObject(response);

                    if (jsonResponse.has("success") && jsonResponse.getBoolean("success")) {
                        // commit writes the flag synchronously before the success message.
                        // hasRequestedLinking also changes this dialog's message on the next tap
                        // and is saved for onResume.
                        SharedPreferences.Editor editor = (getActivity().getApplicationContext()
                                .getSharedPreferences("GiviPrefs", Context.MODE_PRIVATE)).edit();
                        editor.putBoolean("requested_transaction_link", true);
                        editor.commit();
                        hasRequestedLinking = true;
                        reportError("Success!", "Check your email for further instructions. We sent a message to the address we have on file.");
                    } else {
                        reportError("An error occurred while processing your request. Please try again.");
                    }

                } catch (JSONException ignored) {
                    reportError("An error occurred while processing your request. Please try again.");
                }
            };

            Response.ErrorListener errorListener = (VolleyError error) -> {
                hideLoader();
                reportError("An error occurred while processing your request. Please try again.");
            };

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_token", token);
                    params.put("apiEndpoint", "1");
                    params.put("source", "6");
                    params.put("request", "1");
                    return params;
                }
            };
            // A 60 second timeout with zero retries, so Volley sends the link request only once.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0f));

            NetRequest.getInstance(getActivity().getApplicationContext()).addToRequestQueue(stringRequest);
        };

        builder.setTitle("Link Past Transactions");
        builder.setPositiveButton("YES", onClickListener);
        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        // A repeat request gets a warning that it replaces the earlier email.
        if (hasRequestedLinking) {
            builder.setMessage("Submitting another request will invalidate the initial email we sent and generate a new one. Would you like to continue?");
        } else {
            builder.setMessage("We spotted a few transactions processed while you weren’t logged in that aren’t linked to your account. Would you like to link them?");
        }

        builder.create().show();

    }

    /**
     * Asks for confirmation, and only YES reaches the host's logout.
     */
    protected void onLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("Confirm");
        builder.setMessage("Are you sure you want to log out?");
        builder.setPositiveButton("YES", (dialog, which) -> {
            this.doLogout();
            dialog.dismiss();
        });
        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void doLogout() {
        mListener.logout();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is tested against DashboardFragment's listener type and then cast to this
        // class's listener type. A host failing the test throws at attach time.
        if (context instanceof DashboardFragment.OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Keeps the credentials for the prompt callback. It then runs handleCrypto on RxJava's single
     * background scheduler and delivers the result to handleBiometric on the main thread.
     */
    private void requestFingerprintScan(String username, String password) {
        this.username = username;
        this.password = password;
        requiresToggle = true;
        getDisposeBag().add(Single.just(1)
                .subscribeOn(Schedulers.single())
                .map(value -> handleCrypto())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleBiometric));
    }

    /**
     * Each step must succeed in order: load the key store, create the key, get the cipher, store
     * the email, init the cipher for encryption, then build the crypto object. The first failure
     * returns false and stops the later steps. The email is saved before the cipher is
     * initialized, so it stays stored even if that step fails.
     */
    private boolean handleCrypto() {
        if (!mCrypto.getKeyStore()) return false;

        if (!mCrypto.createNewKey(false)) return false;

        if (!mCrypto.getCipher()) return false;

        SharedPreferences.Editor editor = mCrypto.getSharedPreferences().edit();
        editor.putString("email", username);
        editor.apply();

        if (!mCrypto.initCipher(Cipher.ENCRYPT_MODE, 0)) return false;

        return mCrypto.initCryptoObject();
    }

    /**
     * With false, no prompt is shown. Only error code 13 ends the submission, and it flips the
     * switch back once while requiresToggle is set.
     */
    private void handleBiometric(boolean cryptoReady) {
        if (cryptoReady) {
            mCrypto.showBiometricPrompt(new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    if (errorCode == 13) {
                        endSubmission();
                        if (requiresToggle) {
                            requiresToggle = false;
                            toggleSwitch();
                        }
                    }
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    requiresToggle = false;
                    // The cipher unlocked by the successful prompt replaces the helper's cipher
                    // before the held password is encrypted with it.
                    mCrypto.setCipher(result.getCryptoObject().getCipher());
                    mCrypto.encryptString(password);
                    snack("Fingerprint authentication has been successfully enabled!");
                }
            });
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {

        void goToLoginView();

        /**
         * fromSide and endSide are animation resources. request may be null, as the legal row
         * passes.
         */
        void startActivityWithAnimation(Intent intent, int fromSide, int endSide, Integer request);

        /**
         * goToIntent reads and sets this flag to block repeated launches.
         */
        void setSubmitted(boolean submitted);

        boolean isSubmitted();

        void logout();

        void goToRecurringFragment();
    }

}
