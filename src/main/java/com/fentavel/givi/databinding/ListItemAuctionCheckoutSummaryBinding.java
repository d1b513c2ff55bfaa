/*
 * Binds the auction checkout summary list item layout's six required children to final, non-null
 * fields. The inflate methods inflate R.layout.list_item_auction_checkout_summary and pass the
 * root to bind, which looks up each child by ID and stops at the first one missing. The private
 * constructor runs only after all six are found, and the root must be a LinearLayout.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ListItemAuctionCheckoutSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so this lookup accepts any widget type with this ID and offers only View
   * methods.
   */
  @NonNull
  public final View dotDotDot;

  /**
   * Also a plain View; callers can change only View-level properties such as visibility or size.
   */
  @NonNull
  public final View headerPadding;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final RelativeLayout primaryRow;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private ListItemAuctionCheckoutSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull View dotDotDot, @NonNull View headerPadding, @NonNull TextView itemDescription,
      @NonNull TextView itemName, @NonNull TextView itemPrice, @NonNull RelativeLayout primaryRow) {
    this.rootView = rootView;
    this.dotDotDot = dotDotDot;
    this.headerPadding = headerPadding;
    this.itemDescription = itemDescription;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.primaryRow = primaryRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAuctionCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAuctionCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root; attaching, if asked for, is done
    // by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_auction_checkout_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAuctionCheckoutSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The first lookup; a missing dot_dot_dot ends binding before header_padding is checked.
      id = R.id.dot_dot_dot;
      View dotDotDot = ViewBindings.findChildViewById(rootView, id);
      if (dotDotDot == null) {
        break missingId;
      }

      id = R.id.header_padding;
      View headerPadding = ViewBindings.findChildViewById(rootView, id);
      if (headerPadding == null) {
        break missingId;
      }

      id = R.id.item_description;
      TextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.primary_row;
      RelativeLayout primaryRow = ViewBindings.findChildViewById(rootView, id);
      if (primaryRow == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new ListItemAuctionCheckoutSummaryBinding((LinearLayout) rootView, dotDotDot,
          headerPadding, itemDescription, itemName, itemPrice, primaryRow);
    }
    // id still holds the ID whose lookup returned null, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
