/*
 * Holds the app on a no-connection screen until a test request to the server succeeds, then
 * returns a result to the caller and closes.
 */
package com.fentavel.givi.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class NoInternet extends BaseActivity {

    /**
     * Passed to setResult as the result code, together with a "reconnected" extra set to true.
     */
    public static final int NO_INTERNET_RESULT = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs.
        isAuctionKiller = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
    }

    @Override
    public void onResume() {
        super.onResume();

        getDisposeBag().add(RxView.clicks(findViewById(R.id.try_again))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(button -> {
                    reconnect();
                }));
    }

    private void reconnect() {
        if (!submitted) {
            startSubmission();

            DataRequestQueue dataRequestQueue = DataRequestQueue.getInstance();
            // Any successful response counts as reconnected, and the body is not read. A failed
            // request only calls endSubmission, leaving the screen open for another try.
            Response.Listener<String> listener = response -> {
                Intent intent = new Intent();
                intent.putExtra("reconnected", true);

                setResult(NO_INTERNET_RESULT ,intent);
                finish();
            };
            Response.ErrorListener errorListener = error -> endSubmission();

            String url = dataRequestQueue.getEnvironmentUrl() + "/api/v1/test/";
            final StringRequest sr = new StringRequest(Request.Method.POST, url, listener, errorListener);
            NetRequest.getInstance(getApplicationContext()).addToRequestQueue(sr);
        }
    }

    /**
     * The back key is ignored, so the screen closes only after a successful reconnect.
     */
    @Override
    public void onBackPressed() { }
}
