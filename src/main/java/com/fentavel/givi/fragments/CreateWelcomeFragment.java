/*
 * Shows the final welcome screen and forwards a press of its home button to the host activity
 * through OnFragmentInteractionListener. The host must implement that interface, which onAttach
 * checks. The listener reference is held only between onAttach and onDetach.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Last step of the create-account flow: the account is ready, and the home button takes the user
 * into the app through the host activity.
 */
public class CreateWelcomeFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    public CreateWelcomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is reused once set, so the layout is inflated and the click subscription added
        // only the first time a view is created.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_create_welcome, container, false);

            // throttleFirst passes the first click and drops any further clicks for two seconds,
            // so a double tap calls launchGivi once. The subscription goes into the dispose bag.
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.home_button))
                                        .throttleFirst(2, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(o -> mListener.launchGivi()));
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CreateWelcomeFragment.OnFragmentInteractionListener) {
            mListener = (CreateWelcomeFragment.OnFragmentInteractionListener) context;
        } else {
            // Failing at attach time exposes a host without the interface at once, rather than at
            // the first click.
            throw new RuntimeException(context.toString()
                                               + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void launchGivi();
    }
}
