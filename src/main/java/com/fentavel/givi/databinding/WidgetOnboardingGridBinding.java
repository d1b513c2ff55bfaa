/*
 * Binds the widget_onboarding_grid layout, a RelativeLayout root with twelve child views found by
 * ID. inflate creates the tree and bind collects the views in a fixed order, throwing at the first
 * ID with no view. Five children are held only as plain View, so the binding checks just that they
 * exist, not what type they are. bidSwipeButton is a custom SwipeButton.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.SwipeButton;

public final class WidgetOnboardingGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout auctionItemIdTriangle;

  /**
   * Custom SwipeButton type; the lookup below casts to it, so a bid_swipe_button of another type
   * throws ClassCastException.
   */
  @NonNull
  public final SwipeButton bidSwipeButton;

  @NonNull
  public final RelativeLayout favContainer;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final RelativeLayout gridDetail;

  /**
   * Typed as plain View, so only View methods are usable without a cast; itemBidCount, itemName,
   * itemSub and sepView are held the same way.
   */
  @NonNull
  public final View itemAmount;

  @NonNull
  public final View itemBidCount;

  @NonNull
  public final RelativeLayout itemDetails;

  @NonNull
  public final RelativeLayout itemImage;

  @NonNull
  public final View itemName;

  @NonNull
  public final View itemSub;

  @NonNull
  public final View sepView;

  private WidgetOnboardingGridBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout auctionItemIdTriangle, @NonNull SwipeButton bidSwipeButton,
      @NonNull RelativeLayout favContainer, @NonNull ImageView favoriteButton,
      @NonNull RelativeLayout gridDetail, @NonNull View itemAmount, @NonNull View itemBidCount,
      @NonNull RelativeLayout itemDetails, @NonNull RelativeLayout itemImage,
      @NonNull View itemName, @NonNull View itemSub, @NonNull View sepView) {
    this.rootView = rootView;
    this.auctionItemIdTriangle = auctionItemIdTriangle;
    this.bidSwipeButton = bidSwipeButton;
    this.favContainer = favContainer;
    this.favoriteButton = favoriteButton;
    this.gridDetail = gridDetail;
    this.itemAmount = itemAmount;
    this.itemBidCount = itemBidCount;
    this.itemDetails = itemDetails;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.itemSub = itemSub;
    this.sepView = sepView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetOnboardingGridBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetOnboardingGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; the attachToParent flag is handled by addView, which needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.widget_onboarding_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetOnboardingGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before every lookup so the error path can name exactly which of the twelve
      // IDs was absent.
      id = R.id.auction_item_id_triangle;
      RelativeLayout auctionItemIdTriangle = ViewBindings.findChildViewById(rootView, id);
      if (auctionItemIdTriangle == null) {
        break missingId;
      }

      id = R.id.bid_swipe_button;
      SwipeButton bidSwipeButton = ViewBindings.findChildViewById(rootView, id);
      if (bidSwipeButton == null) {
        break missingId;
      }

      id = R.id.fav_container;
      RelativeLayout favContainer = ViewBindings.findChildViewById(rootView, id);
      if (favContainer == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.grid_detail;
      RelativeLayout gridDetail = ViewBindings.findChildViewById(rootView, id);
      if (gridDetail == null) {
        break missingId;
      }

      id = R.id.item_amount;
      // Any view type with this ID passes the check, because the lookup asks only for View.
      View itemAmount = ViewBindings.findChildViewById(rootView, id);
      if (itemAmount == null) {
        break missingId;
      }

      id = R.id.item_bid_count;
      View itemBidCount = ViewBindings.findChildViewById(rootView, id);
      if (itemBidCount == null) {
        break missingId;
      }

      id = R.id.item_details;
      RelativeLayout itemDetails = ViewBindings.findChildViewById(rootView, id);
      if (itemDetails == null) {
        break missingId;
      }

      id = R.id.item_image;
      RelativeLayout itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      View itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_sub;
      View itemSub = ViewBindings.findChildViewById(rootView, id);
      if (itemSub == null) {
        break missingId;
      }

      id = R.id.sep_view;
      View sepView = ViewBindings.findChildViewById(rootView, id);
      if (sepView == null) {
        break missingId;
      }

      // All twelve lookups succeeded. The cast requires the layout root to be a RelativeLayout.
      return new WidgetOnboardingGridBinding((RelativeLayout) rootView, auctionItemIdTriangle,
          bidSwipeButton, favContainer, favoriteButton, gridDetail, itemAmount, itemBidCount,
          itemDetails, itemImage, itemName, itemSub, sepView);
    }
    // Reached only by a break. For example, if the first eleven views exist but sep_view does not,
    // id is R.id.sep_view here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
