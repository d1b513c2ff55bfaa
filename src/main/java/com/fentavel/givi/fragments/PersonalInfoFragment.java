/*
 * Edits the donor's name and address in a form that is filled from the hosting activity's personal
 * info, then saves or leaves the page. The host must implement BaseDonationInterface, which
 * supplies the data, the save step and page navigation.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseDonationActivity;
import com.fentavel.givi.view_widget.NameAddressForm;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PersonalInfoFragment extends BaseFragment {

    // instance fields
    private BaseDonationActivity.BaseDonationInterface mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view and its click subscriptions are built once; a later call returns the same
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal_info, container, false);

            // fill the form with the current personal info
            ((NameAddressForm) rootView.findViewById(R.id.name_address_form))
                    .updateInputs(mListener.getPersonalInfo());

            // performClick keeps the touch visible to accessibility services, and the keyboard is
            // hidden. Returning false leaves the event unconsumed, so normal touch handling still
            // runs.
            rootView.findViewById(R.id.fragment_main_content).setOnTouchListener((v, event) -> {
                v.performClick();
                hideSoftKeyboard();
                return false;
            });

            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.submit_personal_info))
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // Saving requires a name on the form's contact. On success the host stores
                        // the info and the page pops back; otherwise an error is shown and the
                        // page stays open.
                        if (((NameAddressForm) rootView.findViewById(R.id.name_address_form))
                                .getContact().hasAName()) {
                            mListener.updatePersonalInfo();
                            // go back to info
                            mListener.onBackPressed();
                        } else {
                            reportError("Please enter your first/last name or company");
                        }
                    }));

            // The back button goes to page 0 through goToPage instead of popping the back stack.
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.back_button))
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> mListener.goToPage(0)));
        }

        return rootView;
    }

    /**
     * Reloads the form from the host's current data. Before the view exists it does nothing, and
     * onCreateView fills the form when the view is built.
     */
    public void updatePersonalInputs() {
        if (rootView != null) {
            ((NameAddressForm) rootView.findViewById(R.id.name_address_form))
                    .updateInputs(mListener.getPersonalInfo());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface; any other host fails at attach time.
        if (context instanceof BaseDonationActivity.BaseDonationInterface) {
            mListener = (BaseDonationActivity.BaseDonationInterface) context;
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
}
