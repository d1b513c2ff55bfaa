/*
 * Entry screen that checks stored account data on every resume. Without valid data it opens
 * LoginSearchActivity and finishes. With valid data and an open Realm, it shows a loader, queues
 * country data, registers a full-pull observer and then starts the user-data pull. A successful
 * pull restores the API token from the stored Session and launches the main app. A failed pull
 * clears account data and then all data before going to LoginSearchActivity.
 */
package com.fentavel.givi.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fentavel.androidcore.api.APIHandler;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.splashScreen.LoginSearchActivity;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.UIHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!DataRequestQueue.getInstance().validateAccountData()) {
            startActivity(new Intent(this, LoginSearchActivity.class));
            finish();
        }
        else {
            // With a null Realm, a fatal error asking the user to relaunch the app is shown
            // instead of loading.
            if (getRealm() != null) {

                // UI Setup
                showLoader();

                UIHelper.getInstance().queueCountries(getApplicationContext());

                // The observer is registered before the pull starts, and the pull is given
                // showNoInternet as its callback.
                DataRequestQueue.getInstance().subscribeFullPullObserver(getFullPullObserver());

                // Attempt to pull the last good account data available.
                DataRequestQueue.getInstance().pullUserData(() -> showNoInternet());
            }
            else {
                reportError("Oh no!", "A critical application error has occurred. Please relaunch Givi. If the problem persists, you may need to uninstall then reinstall Givi.");
            }
        }
    }

    private io.reactivex.Observer<Boolean> getFullPullObserver() {
        return new io.reactivex.Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(Boolean fullPullResult) {
                if (fullPullResult) {
                    // The token comes from the first stored Session; with no Session, the API
                    // handler's token is left unchanged.
                    Session session = getRealm().where(Session.class).findFirst();
                    if (session != null) {
                        APIHandler.INSTANCE.setToken(session.getToken());
                    }
                    launchGivi();
                }
                else {
                    DataRequestQueue.getInstance().clearAccountData();
                    DataRequestQueue.getInstance().clearAll(
                            () -> goTo(new Intent(getApplicationContext(), LoginSearchActivity.class)));
                }
            }

            @Override
            public void onError(Throwable e) { }

            @Override
            public void onComplete() { }
        };
    }
}
