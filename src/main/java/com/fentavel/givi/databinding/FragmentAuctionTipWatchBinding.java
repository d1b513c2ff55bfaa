/*
 * Wraps the fragment_auction_tip_watch layout, giving typed access to its RelativeLayout root and
 * nine child views, each held under its concrete widget type. inflate builds the tree unattached,
 * adds it to a parent when asked, and hands the root to bind. bind looks up each id in order and
 * throws on the first one not found. No field changes after construction.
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

public final class FragmentAuctionTipWatchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bidDescWrapper;

  @NonNull
  public final TextView bidText1;

  @NonNull
  public final TextView bidText2;

  @NonNull
  public final RelativeLayout chevLeft;

  @NonNull
  public final RelativeLayout chevRight;

  @NonNull
  public final ImageView hand;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView heart;

  @NonNull
  public final RelativeLayout heartWrapper;

  /**
   * Private, so instances exist only through bind, which passes references it has already checked
   * for null.
   */
  private FragmentAuctionTipWatchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bidDescWrapper, @NonNull TextView bidText1, @NonNull TextView bidText2,
      @NonNull RelativeLayout chevLeft, @NonNull RelativeLayout chevRight, @NonNull ImageView hand,
      @NonNull RelativeLayout header, @NonNull ImageView heart,
      @NonNull RelativeLayout heartWrapper) {
    this.rootView = rootView;
    this.bidDescWrapper = bidDescWrapper;
    this.bidText1 = bidText1;
    this.bidText2 = bidText2;
    this.chevLeft = chevLeft;
    this.chevRight = chevRight;
    this.hand = hand;
    this.header = header;
    this.heart = heart;
    this.heartWrapper = heartWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuctionTipWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuctionTipWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's root. With attachToParent
    // true, a null parent makes the next call throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_auction_tip_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order the fields are declared. Each one searches beneath rootView, and a
   * null result breaks out at once with id still set to that lookup's id.
   */
  @NonNull
  public static FragmentAuctionTipWatchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bid_desc_wrapper;
      RelativeLayout bidDescWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bidDescWrapper == null) {
        break missingId;
      }

      id = R.id.bid_text_1;
      TextView bidText1 = ViewBindings.findChildViewById(rootView, id);
      if (bidText1 == null) {
        break missingId;
      }

      id = R.id.bid_text_2;
      TextView bidText2 = ViewBindings.findChildViewById(rootView, id);
      if (bidText2 == null) {
        break missingId;
      }

      id = R.id.chev_left;
      RelativeLayout chevLeft = ViewBindings.findChildViewById(rootView, id);
      if (chevLeft == null) {
        break missingId;
      }

      id = R.id.chev_right;
      RelativeLayout chevRight = ViewBindings.findChildViewById(rootView, id);
      if (chevRight == null) {
        break missingId;
      }

      id = R.id.hand;
      ImageView hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      // Example: if header is absent, bid_desc_wrapper through hand have already been found, id is
      // R.id.header, and heart and heart_wrapper are never looked up.
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.heart;
      ImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.heart_wrapper;
      RelativeLayout heartWrapper = ViewBindings.findChildViewById(rootView, id);
      if (heartWrapper == null) {
        break missingId;
      }

      // Reached only when all nine lookups have returned views. The cast throws ClassCastException
      // if rootView is not a RelativeLayout.
      return new FragmentAuctionTipWatchBinding((RelativeLayout) rootView, bidDescWrapper, bidText1,
          bidText2, chevLeft, chevRight, hand, header, heart, heartWrapper);
    }
    // getResourceName gives the readable package:id/entry form of the missing id, which the
    // exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
