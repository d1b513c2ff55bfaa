/*
 * Wraps the fragment_auction_tip_paddle layout, giving typed access to its RelativeLayout root,
 * twelve child views, and one nested binding for the grid_layout child. Either inflate overload
 * inflates the layout unattached, optionally adds it to a parent, and passes the root to bind.
 * bind resolves the ids in a fixed order and binds grid_layout's subtree through
 * WidgetOnboardingGridBinding as soon as that view is found. It throws an exception naming the
 * first id it cannot find.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentAuctionTipPaddleBinding implements ViewBinding {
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

  /**
   * Holds a nested binding over the grid_layout child rather than a view. Views inside that
   * subtree are reached through it, not through fields of this class.
   */
  @NonNull
  public final WidgetOnboardingGridBinding gridLayout;

  @NonNull
  public final ImageView hand2;

  @NonNull
  public final Button navigationQr;

  @NonNull
  public final LinearLayout qrButton;

  @NonNull
  public final RelativeLayout qrContainer;

  @NonNull
  public final RelativeLayout qrScanner;

  /**
   * Held as a plain View, as is swipeSample, so callers that need a subclass's methods must cast.
   */
  @NonNull
  public final View redLine;

  @NonNull
  public final View swipeSample;

  /**
   * Receives the nested grid binding already built rather than the raw grid_layout view. bind is
   * its only caller.
   */
  private FragmentAuctionTipPaddleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bidDescWrapper, @NonNull TextView bidText1, @NonNull TextView bidText2,
      @NonNull RelativeLayout chevLeft, @NonNull RelativeLayout chevRight,
      @NonNull WidgetOnboardingGridBinding gridLayout, @NonNull ImageView hand2,
      @NonNull Button navigationQr, @NonNull LinearLayout qrButton,
      @NonNull RelativeLayout qrContainer, @NonNull RelativeLayout qrScanner,
      @NonNull View redLine, @NonNull View swipeSample) {
    this.rootView = rootView;
    this.bidDescWrapper = bidDescWrapper;
    this.bidText1 = bidText1;
    this.bidText2 = bidText2;
    this.chevLeft = chevLeft;
    this.chevRight = chevRight;
    this.gridLayout = gridLayout;
    this.hand2 = hand2;
    this.navigationQr = navigationQr;
    this.qrButton = qrButton;
    this.qrContainer = qrContainer;
    this.qrScanner = qrScanner;
    this.redLine = redLine;
    this.swipeSample = swipeSample;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuctionTipPaddleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuctionTipPaddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the layout's own root, which
    // bind needs. When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_auction_tip_paddle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuctionTipPaddleBinding bind(@NonNull View rootView) {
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

      // grid_layout is fetched as a plain View and checked for null first, so the nested bind
      // below is only ever handed a view that exists.
      id = R.id.grid_layout;
      View gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any failure inside the nested bind surfaces ahead of
      // a missing hand_2 or any later id.
      WidgetOnboardingGridBinding binding_gridLayout = WidgetOnboardingGridBinding.bind(gridLayout);

      // id moves on only after the nested bind, so a break here reports hand_2, never grid_layout.
      id = R.id.hand_2;
      ImageView hand2 = ViewBindings.findChildViewById(rootView, id);
      if (hand2 == null) {
        break missingId;
      }

      id = R.id.navigation_qr;
      Button navigationQr = ViewBindings.findChildViewById(rootView, id);
      if (navigationQr == null) {
        break missingId;
      }

      id = R.id.qr_button;
      LinearLayout qrButton = ViewBindings.findChildViewById(rootView, id);
      if (qrButton == null) {
        break missingId;
      }

      id = R.id.qr_container;
      RelativeLayout qrContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrContainer == null) {
        break missingId;
      }

      id = R.id.qr_scanner;
      RelativeLayout qrScanner = ViewBindings.findChildViewById(rootView, id);
      if (qrScanner == null) {
        break missingId;
      }

      id = R.id.red_line;
      View redLine = ViewBindings.findChildViewById(rootView, id);
      if (redLine == null) {
        break missingId;
      }

      id = R.id.swipe_sample;
      View swipeSample = ViewBindings.findChildViewById(rootView, id);
      if (swipeSample == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The RelativeLayout cast on rootView is
      // the one check not done by a lookup, and it throws ClassCastException if the root has
      // another type.
      return new FragmentAuctionTipPaddleBinding((RelativeLayout) rootView, bidDescWrapper,
          bidText1, bidText2, chevLeft, chevRight, binding_gridLayout, hand2, navigationQr,
          qrButton, qrContainer, qrScanner, redLine, swipeSample);
    }
    // Example: with bid_desc_wrapper through qr_button present but qr_container absent, id holds
    // R.id.qr_container and the message ends in id/qr_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
