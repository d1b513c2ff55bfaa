/*
 * Binds the fragment_auction_registration_tickets layout to typed references: its RelativeLayout
 * root, a header label, and a RecyclerView. Both inflate overloads inflate the layout without
 * attaching it, add it to the parent only when asked, and then call bind. bind checks the two ids
 * in order and builds the binding only if both are found. Otherwise it throws with the resource
 * name of the first missing id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentAuctionRegistrationTicketsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final RecyclerView ticketsList;

  private FragmentAuctionRegistrationTicketsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerLabel, @NonNull RecyclerView ticketsList) {
    this.rootView = rootView;
    this.headerLabel = headerLabel;
    this.ticketsList = ticketsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuctionRegistrationTicketsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuctionRegistrationTicketsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView so that bind gets the inflated root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_auction_registration_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuctionRegistrationTicketsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // header_label is checked before tickets_list. If both are missing, the error names
      // header_label.
      id = R.id.header_label;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.tickets_list;
      RecyclerView ticketsList = ViewBindings.findChildViewById(rootView, id);
      if (ticketsList == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both lookups succeed. A root of any other
      // type throws a ClassCastException here.
      return new FragmentAuctionRegistrationTicketsBinding((RelativeLayout) rootView, headerLabel,
          ticketsList);
    }
    // id still holds the failed lookup's id, which resolves to a name such as
    // "com.fentavel.givi:id/tickets_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
