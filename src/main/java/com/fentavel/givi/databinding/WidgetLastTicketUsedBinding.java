/*
 * Binds the widget_last_ticket_used layout, a RelativeLayout root with text fields, an image,
 * three nested RelativeLayout containers and a custom TicketView. Both inflate overloads end in
 * bind. bind finds nine children by ID in a fixed order and stops at the first one missing,
 * reporting its resource name. The tenth reference, wrapper, is not looked up: it is the root
 * itself.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.TicketView;

public final class WidgetLastTicketUsedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView auctionName;

  @NonNull
  public final TextView bidNumber;

  @NonNull
  public final ImageView checkedIn;

  @NonNull
  public final RelativeLayout imageWrap;

  @NonNull
  public final RelativeLayout nameNumRow;

  @NonNull
  public final RelativeLayout partWrap;

  @NonNull
  public final TextView participantName;

  @NonNull
  public final TextView ticketName;

  @NonNull
  public final TicketView ticketView;

  @NonNull
  public final RelativeLayout wrapper;

  private WidgetLastTicketUsedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView auctionName, @NonNull TextView bidNumber, @NonNull ImageView checkedIn,
      @NonNull RelativeLayout imageWrap, @NonNull RelativeLayout nameNumRow,
      @NonNull RelativeLayout partWrap, @NonNull TextView participantName,
      @NonNull TextView ticketName, @NonNull TicketView ticketView, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.auctionName = auctionName;
    this.bidNumber = bidNumber;
    this.checkedIn = checkedIn;
    this.imageWrap = imageWrap;
    this.nameNumRow = nameNumRow;
    this.partWrap = partWrap;
    this.participantName = participantName;
    this.ticketName = ticketName;
    this.ticketView = ticketView;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLastTicketUsedBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the returned root is detached and has no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLastTicketUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that addView below controls attaching; passing true for
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_last_ticket_used, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLastTicketUsedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first stores its ID in id so that a break leaves id pointing at the view that
      // was not found.
      id = R.id.auction_name;
      TextView auctionName = ViewBindings.findChildViewById(rootView, id);
      if (auctionName == null) {
        break missingId;
      }

      id = R.id.bid_number;
      TextView bidNumber = ViewBindings.findChildViewById(rootView, id);
      if (bidNumber == null) {
        break missingId;
      }

      id = R.id.checked_in;
      ImageView checkedIn = ViewBindings.findChildViewById(rootView, id);
      if (checkedIn == null) {
        break missingId;
      }

      id = R.id.image_wrap;
      RelativeLayout imageWrap = ViewBindings.findChildViewById(rootView, id);
      if (imageWrap == null) {
        break missingId;
      }

      id = R.id.name_num_row;
      RelativeLayout nameNumRow = ViewBindings.findChildViewById(rootView, id);
      if (nameNumRow == null) {
        break missingId;
      }

      id = R.id.part_wrap;
      RelativeLayout partWrap = ViewBindings.findChildViewById(rootView, id);
      if (partWrap == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.ticket_name;
      TextView ticketName = ViewBindings.findChildViewById(rootView, id);
      if (ticketName == null) {
        break missingId;
      }

      id = R.id.ticket_view;
      // findChildViewById is generic, so the result is cast to TicketView at this assignment; a
      // ticket_view of another type throws ClassCastException instead of giving null.
      TicketView ticketView = ViewBindings.findChildViewById(rootView, id);
      if (ticketView == null) {
        break missingId;
      }

      // wrapper is the root view itself, not a child. wrapper and getRoot() therefore return the
      // same RelativeLayout object.
      RelativeLayout wrapper = (RelativeLayout) rootView;

      // rootView is cast twice, once for the root field and once more as wrapper; both fail the
      // same way if the root is not a RelativeLayout.
      return new WidgetLastTicketUsedBinding((RelativeLayout) rootView, auctionName, bidNumber,
          checkedIn, imageWrap, nameNumRow, partWrap, participantName, ticketName, ticketView,
          wrapper);
    }
    // Only reached after a break; the resource name of the failed ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
