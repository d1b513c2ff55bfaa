/*
 * Signs a user in by email and password, Facebook, Google or a biometric scan, then routes them
 * onward once their data is loaded. SocialSignInHelper hands social credentials back through
 * onSocialLogin, and AccountHelper reports through onAccountProcessed, onError and
 * shouldShowLoading. For an existing account, launch starts a full user-data pull whose result
 * arrives at the observer registered in onResume. Success opens the event of an outbid item when
 * one was passed in and otherwise the main app, while failure clears stored data and restarts this
 * screen. Both helpers are released in onDestroy.
 */
package com.fentavel.givi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.androidcore.func.extensions.CollectionKt;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.search.UnifiedSearchActivity;
import com.fentavel.givi.auction.OutbidData;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.func.AccountHelper;
import com.fentavel.givi.func.SocialSignInHelper;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.model.analytics.Event;
import com.fentavel.givi.model.analytics.QAnalytics;
import com.fentavel.givi.otp.passwordReset.ResetPasswordActivity;
import com.fentavel.givi.singleton.DataRequestQueue;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public class LoginActivity extends BaseActivity implements
        SocialSignInHelper.OnSocialLoginListener,
        AccountHelper.AccountHelperInterface
{

    /**
     * Holds the login form fields handed to AccountHelper; it is cleared and refilled on each
     * email and password attempt.
     */
    private HashMap<String, String> params;
    private SocialSignInHelper socialSignInHelper;
    private AccountHelper accountHelper;
    /**
     * Set to "userpass" before processLogin on the email and password path.
     */
    private String loginType;
    /**
     * True only when launched through newIntent(context, true); it decides whether the back key
     * works.
     */
    private boolean fromSplash = false;
    /**
     * Non-null only when launched with an outbid item. In that case a successful login tries to
     * open that item's event.
     */
    private OutbidData outbidData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        fromSplash = getIntent().getBooleanExtra("fromSplash", false);
        outbidData = getIntent().getParcelableExtra("outbidData");

        // Hide the keyboard on layout touch
        findViewById(R.id.scroll_wrap).setOnTouchListener((view, motionEvent) -> {
            view.performClick();
            hideKeyboard();
            return false;
        });

        // Class setup
        params = new HashMap<>();
        socialSignInHelper = new SocialSignInHelper(this, this);
        accountHelper = new AccountHelper(this, this, true);

        // Social login setup
        socialSignInHelper.setUpFacebook();
        // If setUpGoogle returns false, the Google button is hidden so it cannot be tapped.
        if(!socialSignInHelper.setUpGoogle()){
            findViewById(R.id.google_login_custom).setVisibility(View.GONE);
        }

        // The username is prefilled only from the first stored Session, and only when that
        // session's type is "userpass" and it has a last username.
        Session session = getRealm().where(Session.class).findFirst();
        if (session != null && session.getLastUsername() != null && session.getSessionType() != null && session.getSessionType().equals("userpass")) {
            final EditText usernameField = findViewById(R.id.username);
            usernameField.setText(session.getLastUsername());
        }

        // When the biometrics button is shown, a scan is requested right away; the button lets the
        // user request it again later.
        if (accountHelper.shouldShowBiometricsButton()) {
            findViewById(R.id.fingerprint_button).setVisibility(View.VISIBLE);
            accountHelper.requestScanForDecrypt();
        }

        String messageExtra = getIntent().getStringExtra("message");
        if (messageExtra != null && messageExtra.length() > 0) {
            Toast.makeText(this, messageExtra, Toast.LENGTH_LONG).show();
        }

    }

    public static Intent newIntent(Context context, boolean fromSplash) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("fromSplash", fromSplash);
        return intent;
    }

    /**
     * This overload does not set "fromSplash", so a screen opened this way ignores the back key.
     * Its "message" is shown as a long toast in onCreate.
     */
    public static Intent newIntent(Context context, OutbidData outbiddenItemData, String message) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("outbidData", outbiddenItemData);
        intent.putExtra("message", message);
        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();

        // View setup
        getDisposeBag().add(RxView.clicks(findViewById(R.id.createAccount))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(button -> startActivity(CreateAccountActivity.newIntent(this, false)
                )));

        getDisposeBag().add(RxView.clicks(findViewById(R.id.loginButton))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(button -> {
                    onLogin();
                })
        );

        getDisposeBag().add(RxView.clicks(findViewById(R.id.forgotPassword))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(text -> {
                    forgotPW();
                })
        );

        getDisposeBag().add(RxView.clicks(findViewById(R.id.fingerprint_button))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(text -> {
                    accountHelper.requestScanForDecrypt();
                })
        );

        getDisposeBag().add(RxView.clicks(findViewById(R.id.google_login_custom))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(button -> {
                    socialSignInHelper.handleGoogleClick();
                }));

        getDisposeBag().add(RxView.clicks(findViewById(R.id.facebook_login_custom))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(button ->{
                    socialSignInHelper.handleFacebookClick();
                }));

        getDisposeBag().add(RxView.clicks(findViewById(R.id.find_my_event))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    onFindMyEvent();
                }));

        // Registers the observer built below on each resume; it receives the result of the
        // user-data pull that launch starts.
        DataRequestQueue.getInstance().subscribeFullPullObserver(getFullPullObserver());
    }

    private void onFindMyEvent() {
        Intent searchIntent = UnifiedSearchActivity.newIntent(this);
        startActivity(searchIntent);
    }

    /**
     * Reached after AccountHelper reports an existing account. A user account id of zero or less
     * reports LA001 instead of pulling data, and the Login event is tracked only when the pull is
     * started.
     */
    private void launch(){
        // Basic check to make sure that we got a valid user.
        if(DataRequestQueue.getInstance().getUserAccount().getId() > 0) {
            DataRequestQueue.getInstance().pullUserData();
            QAnalytics.track(Event.Login.INSTANCE);
        }
        else{
            reportError("Whoops!", "An error has occurred. Please try again. Code LA001");
        }
    }

    private io.reactivex.Observer<Boolean> getFullPullObserver() {
        return new io.reactivex.Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription's disposable goes into the same dispose bag as the click
                // subscriptions.
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(Boolean fullPullResult) {
                if (fullPullResult) {
                    endSubmission();
                    if (outbidData != null) {
                       launchEventIfPossible(outbidData);
                    } else {
                        launchGivi();
                    }
                }
                else {
                    // On a failed pull, the error dialog's callback clears account data and then
                    // all data, and opens a new LoginActivity only once clearAll calls back.
                    reportError("Whoops!", "An error has occurred while attempting to log you in. Please try again.",
                        () -> {
                            DataRequestQueue.getInstance().clearAccountData();
                            DataRequestQueue.getInstance().clearAll(
                                    () -> goTo(new Intent(getApplicationContext(), LoginActivity.class)));
                        });
                }
            }

            @Override
            public void onError(Throwable e) { }

            @Override
            public void onComplete() { }
        };
    }

    /**
     * Takes the first upcoming event whose form matches the outbid item's form id. With a match it
     * checks in to that form with the item id; without one it falls back to launchGivi.
     */
    private void launchEventIfPossible(OutbidData outbidData) {
        com.fentavel.givi.model.Event event = CollectionsKt.firstOrNull(CollectionKt.toList(DataRequestQueue.getInstance().getUpcomingEvents()),
                (element -> element.getForm() == outbidData.getFormId()));
        if (event != null) {
            eventCheckin(outbidData.getFormId(), false, 0L, outbidData.getItemId());
        } else {
            launchGivi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets SocialSignInHelper complete Google or Facebook sign-ins
        // started from this screen.
        socialSignInHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens ResetPasswordActivity, passing whatever is currently typed in the username field, even
     * if it is empty.
     */
    protected void forgotPW() {
        EditText emailField = findViewById(R.id.username);
        Intent intent = ResetPasswordActivity.newIntent(this, emailField.getText().toString());
        startActivity(intent);
    }

    protected void onLogin() {
        hideKeyboard();
        if (!submitted) {
            startSubmission();

            final String _username = ((EditText) findViewById(R.id.username)).getText().toString();
            final String _password = ((EditText) findViewById(R.id.password)).getText().toString();

            // Every check runs before anything is reported, so all problems show at once. For
            // example, username "abc" with an empty password reports the invalid-email and
            // empty-password messages together. An empty username skips the email check.
            ArrayList<String> errors = new ArrayList<>();

            // Validate that we have a username
            if (_username.length() == 0) {
                errors.add("Username cannot be empty.");
            }
            else if (!Utilities.isValidEmail(_username)) {
                errors.add("Please enter a valid email address as username.");
            }

            // Make sure we have a password.
            if (_password.length() < 1) {
                errors.add("Password cannot be empty.");
            }

            // With any validation error, processLogin is not called.
            if (errors.size() > 0) {
                reportError("Whoops!", errors);
            }
            else {
                params.clear();
                params.put("username", _username);
                params.put("password", _password);

                loginType = "userpass";
                processLogin();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key works only when the screen was opened from the splash screen; otherwise it
        // is ignored.
        if (fromSplash) {
            super.onBackPressed();
        }
    }

    private void processLogin(){
        accountHelper.processLogin(loginType, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanUp();
    }

    private void cleanUp(){
        // accountHelper.clean() must run before accountHelper is set to null, since the call goes
        // through that reference.
        params = null;
        accountHelper.clean();
        socialSignInHelper = null;
        accountHelper = null;
    }

    @Override
    public void onSocialLogin(String loginType, HashMap<String, String> params) {
        loginOrRegister(loginType, params);
    }

    @Override
    public void onError(String error) {
        reportError("Whoops!", error);
    }

    @Override
    public void onAccountProcessed(boolean result) {
        // A false result does nothing here. For a true result, an account that does not exist goes
        // to CreateAccountActivity with true, and an existing one continues to launch.
        if(result){
            // Check the account data
            if(!accountHelper.getAccountExists()) {
                startActivity(CreateAccountActivity.newIntent(this, true));
            }
            else{
                launch();
            }
        }
    }

    private void loginOrRegister(String loginType, HashMap<String, String> params){

        // Enters the submitting state before either request. "userpass" goes through processLogin,
        // and every other login type goes through socialLoginOrRegister.
        startSubmission();

        if(loginType.equals("userpass")) {
            accountHelper.processLogin(loginType, params);
        }
        else{
            accountHelper.socialLoginOrRegister(loginType, params);
        }

    }

    @Override
    public void shouldShowLoading() {
        // AccountHelper calls this to put the screen into the submitting state.
        startSubmission();
    }
}
