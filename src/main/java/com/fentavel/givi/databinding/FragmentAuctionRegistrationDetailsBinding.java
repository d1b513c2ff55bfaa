/*
 * Binds the registration details layout, holding eleven children found by id in final fields next
 * to the CoordinatorLayout root. inflate builds the tree and hands it to bind. bind checks the ids
 * in the same order as the fields and stops at the first one absent. On success every field is
 * non-null; on failure it throws NullPointerException carrying that id's resource name.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.fentavel.givi.R;

public final class FragmentAuctionRegistrationDetailsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Typed as plain View, so a view of any class under this id is accepted without a
     * ClassCastException.
     */
    @NonNull
    public final View bottomShadow;

    @NonNull
    public final Button checkinButtonDual;

    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final Button previewButton;

    @NonNull
    public final Button registerButtonDual;

    @NonNull
    public final Button registerButtonPrimary;

    @NonNull
    public final FlexboxLayout registerEndPrimaryWrapper;

    @NonNull
    public final TextView registrationEndSecondary;

    @NonNull
    public final TextView registrationEndSecondaryLabel;

    @NonNull
    public final LinearLayout registrationHasTicket;

    @NonNull
    public final LinearLayout registrationNoTickets;

    /**
     * Stores the references as given; bind, its only caller, passes them only after all eleven
     * lookups succeeded.
     */
    private FragmentAuctionRegistrationDetailsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull View bottomShadow, @NonNull Button checkinButtonDual, @NonNull LinearLayout footer,
            @NonNull Button previewButton, @NonNull Button registerButtonDual,
            @NonNull Button registerButtonPrimary, @NonNull FlexboxLayout registerEndPrimaryWrapper,
            @NonNull TextView registrationEndSecondary, @NonNull TextView registrationEndSecondaryLabel,
            @NonNull LinearLayout registrationHasTicket, @NonNull LinearLayout registrationNoTickets) {
        this.rootView = rootView;
        this.bottomShadow = bottomShadow;
        this.checkinButtonDual = checkinButtonDual;
        this.footer = footer;
        this.previewButton = previewButton;
        this.registerButtonDual = registerButtonDual;
        this.registerButtonPrimary = registerButtonPrimary;
        this.registerEndPrimaryWrapper = registerEndPrimaryWrapper;
        this.registrationEndSecondary = registrationEndSecondary;
        this.registrationEndSecondaryLabel = registrationEndSecondaryLabel;
        this.registrationHasTicket = registrationHasTicket;
        this.registrationNoTickets = registrationNoTickets;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * No parent, so the root gets no layout params from a container and the caller must attach it.
     */
    @NonNull
    public static FragmentAuctionRegistrationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuctionRegistrationDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned value is the inflated root. parent, if given,
        // only shapes its layout params, and a null parent with attachToParent true throws at
        // addView.
        View root = inflater.inflate(R.layout.fragment_auction_registration_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree carrying these ids. Absence throws NullPointerException; a found view of
     * the wrong class, or a root other than CoordinatorLayout, throws ClassCastException.
     */
    @NonNull
    public static FragmentAuctionRegistrationDetailsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Every null result breaks here and falls to the throw below. Example: with footer absent,
        // bottom_shadow and checkin_button_dual pass, id becomes R.id.footer, the eight later ids
        // are never checked, and the message names footer.
        missingId: {
            id = R.id.bottom_shadow;
            View bottomShadow = ViewBindings.findChildViewById(rootView, id);
            if (bottomShadow == null) {
                break missingId;
            }

            id = R.id.checkin_button_dual;
            // The cast happens at assignment, so a view under this id that is not a Button fails
            // with ClassCastException here rather than when first used.
            Button checkinButtonDual = ViewBindings.findChildViewById(rootView, id);
            if (checkinButtonDual == null) {
                break missingId;
            }

            id = R.id.footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.preview_button;
            Button previewButton = ViewBindings.findChildViewById(rootView, id);
            if (previewButton == null) {
                break missingId;
            }

            id = R.id.register_button_dual;
            Button registerButtonDual = ViewBindings.findChildViewById(rootView, id);
            if (registerButtonDual == null) {
                break missingId;
            }

            id = R.id.register_button_primary;
            Button registerButtonPrimary = ViewBindings.findChildViewById(rootView, id);
            if (registerButtonPrimary == null) {
                break missingId;
            }

            id = R.id.register_end_primary_wrapper;
            FlexboxLayout registerEndPrimaryWrapper = ViewBindings.findChildViewById(rootView, id);
            if (registerEndPrimaryWrapper == null) {
                break missingId;
            }

            id = R.id.registration_end_secondary;
            TextView registrationEndSecondary = ViewBindings.findChildViewById(rootView, id);
            if (registrationEndSecondary == null) {
                break missingId;
            }

            id = R.id.registration_end_secondary_label;
            TextView registrationEndSecondaryLabel = ViewBindings.findChildViewById(rootView, id);
            if (registrationEndSecondaryLabel == null) {
                break missingId;
            }

            id = R.id.registration_has_ticket;
            LinearLayout registrationHasTicket = ViewBindings.findChildViewById(rootView, id);
            if (registrationHasTicket == null) {
                break missingId;
            }

            id = R.id.registration_no_tickets;
            LinearLayout registrationNoTickets = ViewBindings.findChildViewById(rootView, id);
            if (registrationNoTickets == null) {
                break missingId;
            }

            // The root cast is the last check: a root that is not a CoordinatorLayout throws
            // ClassCastException only after every lookup has passed.
            return new FragmentAuctionRegistrationDetailsBinding((CoordinatorLayout) rootView,
                    bottomShadow, checkinButtonDual, footer, previewButton, registerButtonDual,
                    registerButtonPrimary, registerEndPrimaryWrapper, registrationEndSecondary,
                    registrationEndSecondaryLabel, registrationHasTicket, registrationNoTickets);
        }
        // e.g. com.fentavel.givi:id/footer when the footer is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
