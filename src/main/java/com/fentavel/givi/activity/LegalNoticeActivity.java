/*
 * Displays the legal notice layout, with a back button that closes the screen.
 */
package com.fentavel.givi.activity;

import android.os.Bundle;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class LegalNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_notice);
    }

    @Override
    public void onResume() {
        super.onResume();

        // throttleFirst passes the first tap and drops any further taps within two seconds.
        getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    endActivity();
                }));
    }

    /**
     * The slide-in-from-left and slide-out-to-right pair is applied right after finish, so the
     * screen leaves toward the right.
     */
    private void endActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
