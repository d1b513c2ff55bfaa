/*
 * Shows a name and address form filled from the host's Contact. On save it hands the edited
 * contact back and returns to the info page. The host activity must implement the nested listener,
 * which supplies the contact and takes the result.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.model.Account;
import com.fentavel.givi.model.Contact;
import com.fentavel.givi.view_widget.NameAddressForm;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PersonalInformationFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;
    /**
     * Kept from the inflated view so updateInputs and the save handler can reach it; it is null
     * after onDestroyView.
     */
    private NameAddressForm addressForm;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal_information, container, false);

            addressForm = rootView.findViewById(R.id.name_address_form);
            addressForm.updateInputs(mListener.getContact());
            updateInputs();

            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.save_button))
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // The edited contact reaches the host before returnToInfo navigates away.
                        mListener.updateContact(addressForm.getContact());
                        mListener.returnToInfo();
                    }));
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the form view is not held after the view is destroyed.
        addressForm = null;
        super.onDestroyView();
    }

    // when the parent data set is changed, update what is displayed in this form
    public void updateInputs() {
        // There is no null check, so this must run only between onCreateView and onDestroyView.
        addressForm.updateInputs(mListener.getContact());
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The host activity must implement the listener; any other host fails at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * getUserAccount is part of the contract but is not called in this fragment.
     */
    public interface OnFragmentInteractionListener {
        Contact getContact();
        Account getUserAccount();
        void updateContact(Contact contact);
        void returnToInfo();
    }
}
