/*
 * Clears the submitted flag on every resume and routes messages to the host BaseActivity's
 * snackbar.
 */
package com.fentavel.givi.fragments;

import android.os.Bundle;

import com.fentavel.givi.base.BaseActivity;

public class BaseAuctionFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Allows a new submission whenever the fragment returns to the foreground.
        submitted = false;
    }

    @Override
    public void snack(String msg, int length) {
        ((BaseActivity) getActivity()).snack(msg, length);
    }

    /**
     * Shows a snackbar as well, not a toast.
     */
    public void toast(String msg, int length) {
        ((BaseActivity) getActivity()).snack(msg, length);
    }
}
