/*
 * Binds the receipt tickets layout to an object holding its LinearLayout root and one
 * RecyclerView. The inflate overloads build the tree and defer to bind. bind's single lookup
 * either succeeds and constructs the object, or throws NullPointerException carrying the resource
 * name of ticket_container.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentAuctionReceiptTicketsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView ticketContainer;

    /**
     * Private, so instances come only from bind after the list was found.
     */
    private FragmentAuctionReceiptTicketsBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView ticketContainer) {
        this.rootView = rootView;
        this.ticketContainer = ticketContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAuctionReceiptTicketsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuctionReceiptTicketsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the view is added to it below, and only when
        // asked, so a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_auction_receipt_tickets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAuctionReceiptTicketsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A null result breaks to the throw below instead of constructing an object with a null
        // field.
        missingId: {
            id = R.id.ticket_container;
            RecyclerView ticketContainer = ViewBindings.findChildViewById(rootView, id);
            if (ticketContainer == null) {
                break missingId;
            }

            // Checked only after the lookup succeeded; a root that is not a LinearLayout throws
            // ClassCastException.
            return new FragmentAuctionReceiptTicketsBinding((LinearLayout) rootView, ticketContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
