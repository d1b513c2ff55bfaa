/*
 * Binds the fragment_auction_ticket_invites layout to typed references: its LinearLayout root, a
 * RecyclerView, and a TextView. The inflate overloads inflate the layout unattached, optionally
 * add it to the parent, and hand the root to bind. bind finds both child views by id in order and
 * builds the binding only when both exist. Otherwise it throws a NullPointerException naming the
 * missing id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentAuctionTicketInvitesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView participantsList;

  @NonNull
  public final TextView ticketName;

  private FragmentAuctionTicketInvitesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView participantsList, @NonNull TextView ticketName) {
    this.rootView = rootView;
    this.participantsList = participantsList;
    this.ticketName = ticketName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuctionTicketInvitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuctionTicketInvitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the inflated layout itself reaches bind. Only the
    // explicit addView below joins it to the parent, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auction_ticket_invites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuctionTicketInvitesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // participants_list is looked up first, so it is the one reported when both views are
      // absent.
      id = R.id.participants_list;
      RecyclerView participantsList = ViewBindings.findChildViewById(rootView, id);
      if (participantsList == null) {
        break missingId;
      }

      id = R.id.ticket_name;
      TextView ticketName = ViewBindings.findChildViewById(rootView, id);
      if (ticketName == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only after both lookups succeed. A root of any
      // other type throws a ClassCastException.
      return new FragmentAuctionTicketInvitesBinding((LinearLayout) rootView, participantsList,
          ticketName);
    }
    // A missing ticket_name, for example, yields the message "Missing required view with ID:
    // com.fentavel.givi:id/ticket_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
