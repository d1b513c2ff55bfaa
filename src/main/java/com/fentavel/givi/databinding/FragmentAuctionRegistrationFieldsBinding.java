/*
 * Binds the registration fields layout, holding its LinearLayout root, a LinearLayout, a
 * ScrollView and a TextView. inflate builds the tree and hands it to bind. bind looks up
 * event_fields_container, event_fields_scrollview and header_label in that order and stops at the
 * first miss, throwing NullPointerException with that id's resource name; otherwise it constructs
 * the object with every field non-null.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentAuctionRegistrationFieldsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout eventFieldsContainer;

    @NonNull
    public final ScrollView eventFieldsScrollview;

    @NonNull
    public final TextView headerLabel;

    /**
     * Private, so instances come only from bind after all three lookups succeeded.
     */
    private FragmentAuctionRegistrationFieldsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout eventFieldsContainer, @NonNull ScrollView eventFieldsScrollview,
            @NonNull TextView headerLabel) {
        this.rootView = rootView;
        this.eventFieldsContainer = eventFieldsContainer;
        this.eventFieldsScrollview = eventFieldsScrollview;
        this.headerLabel = headerLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAuctionRegistrationFieldsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuctionRegistrationFieldsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflated root, not parent, goes to bind; parent only
        // shapes its layout params, and a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.fragment_auction_registration_fields, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAuctionRegistrationFieldsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Any null result breaks here to the throw below with id set. Example: a missing
        // event_fields_scrollview leaves id at R.id.event_fields_scrollview after the container
        // passed, and header_label is never looked up.
        missingId: {
            id = R.id.event_fields_container;
            LinearLayout eventFieldsContainer = ViewBindings.findChildViewById(rootView, id);
            if (eventFieldsContainer == null) {
                break missingId;
            }

            id = R.id.event_fields_scrollview;
            // Cast at assignment: a view under this id that is not a ScrollView throws
            // ClassCastException here.
            ScrollView eventFieldsScrollview = ViewBindings.findChildViewById(rootView, id);
            if (eventFieldsScrollview == null) {
                break missingId;
            }

            id = R.id.header_label;
            TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            // Reached only when all three were found; a root that is not a LinearLayout throws
            // ClassCastException.
            return new FragmentAuctionRegistrationFieldsBinding((LinearLayout) rootView,
                    eventFieldsContainer, eventFieldsScrollview, headerLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
