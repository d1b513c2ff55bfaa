/*
 * Binds the fragment_auction_tip_bid layout to typed references: its RelativeLayout root, the
 * app's SwipeButton, two bid text views, a wrapper around them, and two RelativeLayouts named
 * chevLeft and chevRight. The inflate overloads inflate the layout without attaching it, add it to
 * the parent when requested, and pass the root to bind. bind looks up the six child ids in a fixed
 * order. It returns a binding only if all six are present, and throws with the first missing id
 * otherwise. The fields are final, so an instance keeps the same view references for its whole
 * life.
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
import com.fentavel.givi.view_widget.SwipeButton;

public final class FragmentAuctionTipBidBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * animationSwipe uses the app's SwipeButton type. A view with this id of any other class fails
   * the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final SwipeButton animationSwipe;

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

  /**
   * The constructor is private, so only bind creates instances. The argument order must stay in
   * step with the call at the end of bind.
   */
  private FragmentAuctionTipBidBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeButton animationSwipe, @NonNull RelativeLayout bidDescWrapper,
      @NonNull TextView bidText1, @NonNull TextView bidText2, @NonNull RelativeLayout chevLeft,
      @NonNull RelativeLayout chevRight) {
    this.rootView = rootView;
    this.animationSwipe = animationSwipe;
    this.bidDescWrapper = bidDescWrapper;
    this.bidText1 = bidText1;
    this.bidText2 = bidText2;
    this.chevLeft = chevLeft;
    this.chevRight = chevRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuctionTipBidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuctionTipBidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so bind searches from the
    // inflated layout. Attaching happens afterwards and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_auction_tip_bid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attaching was requested and a view is missing, the root has already been added to the
    // parent by the time bind throws.
    return bind(root);
  }

  @NonNull
  public static FragmentAuctionTipBidBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of the lookups decides which id is reported. With both chev views missing, for
      // example, only chev_left is named.
      id = R.id.animation_swipe;
      SwipeButton animationSwipe = ViewBindings.findChildViewById(rootView, id);
      if (animationSwipe == null) {
        break missingId;
      }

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

      // The root is cast to RelativeLayout only after all six lookups pass. A root of any other
      // type throws a ClassCastException here.
      return new FragmentAuctionTipBidBinding((RelativeLayout) rootView, animationSwipe,
          bidDescWrapper, bidText1, bidText2, chevLeft, chevRight);
    }
    // id is left at the failed lookup's value and resolves to a qualified name such as
    // "com.fentavel.givi:id/chev_right".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
