/*
 * Shows no screen of its own: when validateAccountData returns false it starts MainActivity, and
 * in every case it finishes itself immediately.
 */
package com.fentavel.givi.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.singleton.DataRequestQueue;

public class ReEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!DataRequestQueue.getInstance().validateAccountData()) {
            Intent resetIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(resetIntent);
        }

        finish();
    }

}
