/*
 * Binds the registration donation layout, holding its RelativeLayout root, an EditText and two
 * TextViews. inflate builds the tree and passes it to bind. bind looks up donation_amount,
 * header_label and page_description in that order, and throws NullPointerException naming the
 * first one missing; only when all three are found does it construct the object.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentAuctionRegistrationDonationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText donationAmount;

    @NonNull
    public final TextView headerLabel;

    @NonNull
    public final TextView pageDescription;

    /**
     * Private, so bind is the only creator and every argument has already been checked for null.
     */
    private FragmentAuctionRegistrationDonationBinding(@NonNull RelativeLayout rootView,
            @NonNull EditText donationAmount, @NonNull TextView headerLabel,
            @NonNull TextView pageDescription) {
        this.rootView = rootView;
        this.donationAmount = donationAmount;
        this.headerLabel = headerLabel;
        this.pageDescription = pageDescription;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAuctionRegistrationDonationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuctionRegistrationDonationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflated root, not parent, goes to bind; attachToParent
        // true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_auction_registration_donation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAuctionRegistrationDonationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A null lookup breaks out here to the throw below, with id holding that lookup's id.
        // Example: if header_label is missing, donation_amount passes, id becomes
        // R.id.header_label, and page_description is never looked up.
        missingId: {
            id = R.id.donation_amount;
            // The result is cast at assignment, so a view of another class under this id throws
            // ClassCastException.
            EditText donationAmount = ViewBindings.findChildViewById(rootView, id);
            if (donationAmount == null) {
                break missingId;
            }

            id = R.id.header_label;
            TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            id = R.id.page_description;
            TextView pageDescription = ViewBindings.findChildViewById(rootView, id);
            if (pageDescription == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; a root other than RelativeLayout
            // throws ClassCastException here.
            return new FragmentAuctionRegistrationDonationBinding((RelativeLayout) rootView,
                    donationAmount, headerLabel, pageDescription);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
