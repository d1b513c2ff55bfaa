/*
 * Binds the list_view_item_bid_activity layout: a RelativeLayout root holding four TextViews, a
 * RelativeLayout time_amount_wrapper and an ImageView winner_icon. Both inflate overloads end in
 * bind, which looks up all six children by id in a fixed order. A binding is built only when every
 * lookup succeeds. The first child it cannot find stops the lookups and raises a
 * NullPointerException naming that id.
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

public final class ListViewItemBidActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bidAmount;

  @NonNull
  public final TextView bidTime;

  @NonNull
  public final TextView bidTimeAlt;

  @NonNull
  public final TextView bidderName;

  @NonNull
  public final RelativeLayout timeAmountWrapper;

  @NonNull
  public final ImageView winnerIcon;

  /**
   * Private, so every instance comes from bind, with all six children already found.
   */
  private ListViewItemBidActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bidAmount, @NonNull TextView bidTime, @NonNull TextView bidTimeAlt,
      @NonNull TextView bidderName, @NonNull RelativeLayout timeAmountWrapper,
      @NonNull ImageView winnerIcon) {
    this.rootView = rootView;
    this.bidAmount = bidAmount;
    this.bidTime = bidTime;
    this.bidTimeAlt = bidTimeAlt;
    this.bidderName = bidderName;
    this.timeAmountWrapper = timeAmountWrapper;
    this.winnerIcon = winnerIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewItemBidActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewItemBidActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. attachToRoot is false so that inflate returns
    // the item root, which bind needs.
    View root = inflater.inflate(R.layout.list_view_item_bid_activity, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewItemBidActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The order of the lookups below decides which id gets reported: bid_amount, bid_time,
    // bid_time_alt, bidder_name, time_amount_wrapper, winner_icon.
    missingId: {
      id = R.id.bid_amount;
      TextView bidAmount = ViewBindings.findChildViewById(rootView, id);
      if (bidAmount == null) {
        break missingId;
      }

      id = R.id.bid_time;
      TextView bidTime = ViewBindings.findChildViewById(rootView, id);
      if (bidTime == null) {
        break missingId;
      }

      id = R.id.bid_time_alt;
      TextView bidTimeAlt = ViewBindings.findChildViewById(rootView, id);
      if (bidTimeAlt == null) {
        break missingId;
      }

      id = R.id.bidder_name;
      TextView bidderName = ViewBindings.findChildViewById(rootView, id);
      if (bidderName == null) {
        break missingId;
      }

      // time_amount_wrapper is looked up as a child like the text views, not taken from the root.
      id = R.id.time_amount_wrapper;
      RelativeLayout timeAmountWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timeAmountWrapper == null) {
        break missingId;
      }

      id = R.id.winner_icon;
      ImageView winnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (winnerIcon == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws a ClassCastException if the
      // root is not a RelativeLayout.
      return new ListViewItemBidActivityBinding((RelativeLayout) rootView, bidAmount, bidTime,
          bidTimeAlt, bidderName, timeAmountWrapper, winnerIcon);
    }
    // Example: if both bid_time_alt and winner_icon are missing, the lookups stop at bid_time_alt,
    // so id holds R.id.bid_time_alt and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
