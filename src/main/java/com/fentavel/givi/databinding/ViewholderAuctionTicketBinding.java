/*
 * Gives typed access to the text fields and inner container of the viewholder_auction_ticket
 * layout. Inflating passes the new root to bind, which looks up each required child by ID. bind
 * either returns a complete binding or throws, naming the first absent ID.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

/**
 * Instances exist only through bind, so every field is non-null once construction finishes.
 */
public final class ViewholderAuctionTicketBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView discountedPrice;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView soldOut;

  @NonNull
  public final TextView ticketDescription;

  @NonNull
  public final TextView ticketName;

  @NonNull
  public final TextView ticketQty;

  /**
   * Both this field and the root are RelativeLayouts, but the lookup searches only beneath the
   * root, so ticket_view must be a descendant of the root, not the root itself.
   */
  @NonNull
  public final RelativeLayout ticketView;

  private ViewholderAuctionTicketBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView discountedPrice, @NonNull TextView heading, @NonNull TextView price,
      @NonNull TextView soldOut, @NonNull TextView ticketDescription, @NonNull TextView ticketName,
      @NonNull TextView ticketQty, @NonNull RelativeLayout ticketView) {
    this.rootView = rootView;
    this.discountedPrice = discountedPrice;
    this.heading = heading;
    this.price = price;
    this.soldOut = soldOut;
    this.ticketDescription = ticketDescription;
    this.ticketName = ticketName;
    this.ticketQty = ticketQty;
    this.ticketView = ticketView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderAuctionTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderAuctionTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attach=false so the inflated root is returned and the parent, if given, only informs
    // its layout params; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.viewholder_auction_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderAuctionTicketBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups run in alphabetical field order, and each failure breaks here with id naming it. For
    // example, with both price and sold_out missing, the message names price.
    missingId: {
      id = R.id.discounted_price;
      TextView discountedPrice = ViewBindings.findChildViewById(rootView, id);
      if (discountedPrice == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.sold_out;
      TextView soldOut = ViewBindings.findChildViewById(rootView, id);
      if (soldOut == null) {
        break missingId;
      }

      id = R.id.ticket_description;
      TextView ticketDescription = ViewBindings.findChildViewById(rootView, id);
      if (ticketDescription == null) {
        break missingId;
      }

      id = R.id.ticket_name;
      TextView ticketName = ViewBindings.findChildViewById(rootView, id);
      if (ticketName == null) {
        break missingId;
      }

      id = R.id.ticket_qty;
      TextView ticketQty = ViewBindings.findChildViewById(rootView, id);
      if (ticketQty == null) {
        break missingId;
      }

      id = R.id.ticket_view;
      RelativeLayout ticketView = ViewBindings.findChildViewById(rootView, id);
      if (ticketView == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast then requires the layout root to be a
      // RelativeLayout.
      return new ViewholderAuctionTicketBinding((RelativeLayout) rootView, discountedPrice, heading,
          price, soldOut, ticketDescription, ticketName, ticketQty, ticketView);
    }
    // Turns the failing id into its package:type/name form, and the throw below reports it, so no
    // partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
