/*
 * Shows a payment setup step where the user can add a payment method or skip ahead, and passes
 * both actions to the host through its listener. The view is inflated and its throttled click
 * subscriptions are registered only while rootView is still null. The subscriptions are kept in
 * the base class's dispose bag. After a payment is added, hideAddPaymentUI switches the screen to
 * its success state, leaving the continue button as the remaining action.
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

public class CreatePaymentFragment extends BaseFragment {


    private OnFragmentInteractionListener mListener;

    public CreatePaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_create_payment, container, false);

            // Throttling to one click per two seconds keeps a quick double tap from starting the
            // add flow twice.
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.add_payment_button))
                                        .throttleFirst(2, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(o -> mListener.addPaymentMethod()));
            // Skip and continue send the same position, 2, so both lead to the same next step.
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.skip_payment_button))
                                        .throttleFirst(2, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(o -> mListener.setCurrentItem(2)));
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.continue_payment_button))
                                        .throttleFirst(2, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(o -> mListener.setCurrentItem(2)));
        }
        return rootView;
    }

    /**
     * Needs onCreateView to have run first, because every view is looked up on rootView.
     */
    public void hideAddPaymentUI(){
        rootView.findViewById(R.id.payment_successful).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.title_create_payment).setVisibility(View.GONE);
        rootView.findViewById(R.id.text_create_payment).setVisibility(View.GONE);
        rootView.findViewById(R.id.add_payment_button).setVisibility(View.GONE);
        rootView.findViewById(R.id.skip_payment_button).setVisibility(View.GONE);
        rootView.findViewById(R.id.continue_payment_button).setVisibility(View.VISIBLE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener comes from the host context, which is normally the activity. A missing
        // implementation throws at attach time rather than on the first click.
        if (context instanceof CreatePaymentFragment.OnFragmentInteractionListener) {
            mListener = (CreatePaymentFragment.OnFragmentInteractionListener) context;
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

    public interface OnFragmentInteractionListener {
        void addPaymentMethod();

        void setCurrentItem(int position);
    }
}
