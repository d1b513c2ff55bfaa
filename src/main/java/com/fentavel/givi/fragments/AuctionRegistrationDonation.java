/*
 * Lets the user enter a donation amount and keeps it in the host activity through
 * OnFragmentInteractionListener. On first inflation the field is filled from the host's stored
 * amount, then limited by a DecimalDigitsFilter, and every edit is parsed and written back, so the
 * host holds the latest parseable value. onAttach rejects any host that does not implement the
 * listener.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentavel.givi.R;
import com.fentavel.givi.filter.DecimalDigitsFilter;
import com.fentavel.givi.func.Utilities;

public class AuctionRegistrationDonation extends BaseAuctionFragment {

    private OnFragmentInteractionListener mListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_registration_donation, container, false);
            // The filter is attached after updateDonation, so the prefilled text is set before the
            // filter is in place.
            DecimalDigitsFilter ddf = new DecimalDigitsFilter(9, 2);
            // Prefilling happens before the watcher is added, so restoring the amount does not
            // send it back to the host.
            updateDonation();
            ((EditText)rootView.findViewById(R.id.donation_amount)).setFilters(new InputFilter[]{ddf});
            ((EditText) rootView.findViewById(R.id.donation_amount)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Empty text sends zero, "12.5" sends 12.5, and text that
                        // Double.parseDouble rejects, such as a lone ".", is ignored and leaves
                        // the host's previous value.
                        if(s.length() == 0)
                            mListener.setDonationAmount(0);
                        else mListener.setDonationAmount(Double.parseDouble(s.toString()));
                    } catch (Throwable t) {
                        // ignore input that cannot be parsed as an amount
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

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

    public interface OnFragmentInteractionListener {
        void setDonationAmount(double amount);
        double getDonationAmount();
    }

    /**
     * Needs both rootView and mListener; an amount of zero or less shows an empty field, a
     * positive one is formatted by Utilities.displayDouble.
     */
    public void updateDonation() {
        double donationAmount = mListener.getDonationAmount();
        if(donationAmount > 0) {
            ((EditText) rootView.findViewById(R.id.donation_amount)).setText(Utilities.displayDouble(donationAmount));
        } else {
            ((EditText)rootView.findViewById(R.id.donation_amount)).setText("");
        }
    }

}
