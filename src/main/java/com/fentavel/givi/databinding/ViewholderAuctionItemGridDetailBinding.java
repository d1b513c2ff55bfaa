/*
 * Gives typed access to the views of the viewholder_auction_item_grid_detail layout so callers do
 * not have to look each one up by ID. Both inflate overloads build the layout and pass its root to
 * bind. bind can also be called on a view that was inflated elsewhere. bind looks up every
 * required child by ID and either returns a binding with all fields set or throws, naming the
 * first ID it could not find. As a result, a binding never holds only some of its views. An
 * instance keeps no state beyond these view references, and the views themselves belong to the
 * inflated hierarchy.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.SwipeButton;

/**
 * Layout for a grid item.
 */
public final class ViewholderAuctionItemGridDetailBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to RelativeLayout, and getRoot returns it. It can never
   * also be one of the child fields below, because lookups search only beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView animHeart;

  @NonNull
  public final RelativeLayout auctionItemIdTriangle;

  /**
   * Declared as the app's SwipeButton, so bind throws ClassCastException if the view found under
   * bid_swipe_button is some other class.
   */
  @NonNull
  public final SwipeButton bidSwipeButton;

  @NonNull
  public final RelativeLayout cardOverlay;

  @NonNull
  public final TextView category;

  @NonNull
  public final RelativeLayout costRow;

  @NonNull
  public final RelativeLayout favContainer;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final TextView fulfillmentIndicator;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView itemAmount;

  @NonNull
  public final TextView itemBidCount;

  @NonNull
  public final RelativeLayout itemDescriptive;

  @NonNull
  public final RelativeLayout itemDetails;

  @NonNull
  public final TextView itemEndDate;

  @NonNull
  public final TextView itemId;

  @NonNull
  public final RelativeLayout itemIdBg;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final RelativeLayout itemImageWrapper;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemType;

  @NonNull
  public final RelativeLayout loadingPanel;

  @NonNull
  public final RelativeLayout nameRow;

  @NonNull
  public final RelativeLayout noImage;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final RelativeLayout noticeWrapper;

  /**
   * Declared as plain View, so a view of any class under placeholder_clouds satisfies this lookup;
   * sepView works the same way.
   */
  @NonNull
  public final View placeholderClouds;

  /**
   * Unlike the other containers, which are RelativeLayouts, this one must be a LinearLayout for
   * the lookup in bind to succeed.
   */
  @NonNull
  public final LinearLayout purchaseHistoryContainer;

  @NonNull
  public final TextView reserveNotMet;

  @NonNull
  public final View sepView;

  @NonNull
  public final RelativeLayout separatorWrapper;

  @NonNull
  public final RelativeLayout timerWrapper;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed a
   * null check there.
   */
  private ViewholderAuctionItemGridDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView animHeart, @NonNull RelativeLayout auctionItemIdTriangle,
      @NonNull SwipeButton bidSwipeButton, @NonNull RelativeLayout cardOverlay,
      @NonNull TextView category, @NonNull RelativeLayout costRow,
      @NonNull RelativeLayout favContainer, @NonNull ImageView favoriteButton,
      @NonNull TextView fulfillmentIndicator, @NonNull ImageView iconImage,
      @NonNull TextView itemAmount, @NonNull TextView itemBidCount,
      @NonNull RelativeLayout itemDescriptive, @NonNull RelativeLayout itemDetails,
      @NonNull TextView itemEndDate, @NonNull TextView itemId, @NonNull RelativeLayout itemIdBg,
      @NonNull ImageView itemImage, @NonNull RelativeLayout itemImageWrapper,
      @NonNull TextView itemName, @NonNull TextView itemType, @NonNull RelativeLayout loadingPanel,
      @NonNull RelativeLayout nameRow, @NonNull RelativeLayout noImage,
      @NonNull TextView noticeText, @NonNull RelativeLayout noticeWrapper,
      @NonNull View placeholderClouds, @NonNull LinearLayout purchaseHistoryContainer,
      @NonNull TextView reserveNotMet, @NonNull View sepView,
      @NonNull RelativeLayout separatorWrapper, @NonNull RelativeLayout timerWrapper) {
    // Stores the arguments with no checks of its own; the @NonNull guarantees on the fields depend
    // on bind.
    this.rootView = rootView;
    this.animHeart = animHeart;
    this.auctionItemIdTriangle = auctionItemIdTriangle;
    this.bidSwipeButton = bidSwipeButton;
    this.cardOverlay = cardOverlay;
    this.category = category;
    this.costRow = costRow;
    this.favContainer = favContainer;
    this.favoriteButton = favoriteButton;
    this.fulfillmentIndicator = fulfillmentIndicator;
    this.iconImage = iconImage;
    this.itemAmount = itemAmount;
    this.itemBidCount = itemBidCount;
    this.itemDescriptive = itemDescriptive;
    this.itemDetails = itemDetails;
    this.itemEndDate = itemEndDate;
    this.itemId = itemId;
    this.itemIdBg = itemIdBg;
    this.itemImage = itemImage;
    this.itemImageWrapper = itemImageWrapper;
    this.itemName = itemName;
    this.itemType = itemType;
    this.loadingPanel = loadingPanel;
    this.nameRow = nameRow;
    this.noImage = noImage;
    this.noticeText = noticeText;
    this.noticeWrapper = noticeWrapper;
    this.placeholderClouds = placeholderClouds;
    this.purchaseHistoryContainer = purchaseHistoryContainer;
    this.reserveNotMet = reserveNotMet;
    this.sepView = sepView;
    this.separatorWrapper = separatorWrapper;
    this.timerWrapper = timerWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root view itself, so changes made to it show in the displayed item.
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params derived from a
   * parent.
   */
  @NonNull
  public static ViewholderAuctionItemGridDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderAuctionItemGridDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but attach=false. LayoutInflater can still derive layout params from the
    // parent, and the call returns the inflated root rather than the parent; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.viewholder_auction_item_grid_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a layout missing an expected ID throws here even though root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and builds the binding only once every lookup
   * has found a view. If rootView is not a ViewGroup, findChildViewById finds nothing, so the
   * first lookup already fails.
   */
  @NonNull
  public static ViewholderAuctionItemGridDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The labeled block lets each failed null check jump straight to the throw below, skipping the
    // constructor. id is reassigned before every lookup, so at the break it holds the ID that just
    // failed.
    missingId: {
      // Lookups run in alphabetical order of field name. When several views are missing, the
      // message names the earliest one: if both anim_heart and category are absent, id is still
      // R.id.anim_heart at the break.
      id = R.id.anim_heart;
      // The generic result is cast at this assignment. A view of the wrong class under this ID
      // therefore throws ClassCastException here instead of breaking to the missing-view error.
      ImageView animHeart = ViewBindings.findChildViewById(rootView, id);
      if (animHeart == null) {
        break missingId;
      }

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

      id = R.id.card_overlay;
      RelativeLayout cardOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlay == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.cost_row;
      RelativeLayout costRow = ViewBindings.findChildViewById(rootView, id);
      if (costRow == null) {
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

      id = R.id.fulfillment_indicator;
      TextView fulfillmentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fulfillmentIndicator == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.item_amount;
      TextView itemAmount = ViewBindings.findChildViewById(rootView, id);
      if (itemAmount == null) {
        break missingId;
      }

      id = R.id.item_bid_count;
      TextView itemBidCount = ViewBindings.findChildViewById(rootView, id);
      if (itemBidCount == null) {
        break missingId;
      }

      id = R.id.item_descriptive;
      RelativeLayout itemDescriptive = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptive == null) {
        break missingId;
      }

      id = R.id.item_details;
      RelativeLayout itemDetails = ViewBindings.findChildViewById(rootView, id);
      if (itemDetails == null) {
        break missingId;
      }

      id = R.id.item_end_date;
      TextView itemEndDate = ViewBindings.findChildViewById(rootView, id);
      if (itemEndDate == null) {
        break missingId;
      }

      id = R.id.item_id;
      TextView itemId = ViewBindings.findChildViewById(rootView, id);
      if (itemId == null) {
        break missingId;
      }

      id = R.id.item_id_bg;
      RelativeLayout itemIdBg = ViewBindings.findChildViewById(rootView, id);
      if (itemIdBg == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_image_wrapper;
      RelativeLayout itemImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (itemImageWrapper == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_type;
      TextView itemType = ViewBindings.findChildViewById(rootView, id);
      if (itemType == null) {
        break missingId;
      }

      id = R.id.loading_panel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.name_row;
      RelativeLayout nameRow = ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = R.id.no_image;
      RelativeLayout noImage = ViewBindings.findChildViewById(rootView, id);
      if (noImage == null) {
        break missingId;
      }

      id = R.id.notice_text;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.notice_wrapper;
      RelativeLayout noticeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (noticeWrapper == null) {
        break missingId;
      }

      id = R.id.placeholder_clouds;
      // Because the requested type is View, this lookup fails only when the ID is absent, never
      // because of the view's class.
      View placeholderClouds = ViewBindings.findChildViewById(rootView, id);
      if (placeholderClouds == null) {
        break missingId;
      }

      id = R.id.purchase_history_container;
      LinearLayout purchaseHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHistoryContainer == null) {
        break missingId;
      }

      id = R.id.reserve_not_met;
      TextView reserveNotMet = ViewBindings.findChildViewById(rootView, id);
      if (reserveNotMet == null) {
        break missingId;
      }

      id = R.id.sep_view;
      View sepView = ViewBindings.findChildViewById(rootView, id);
      if (sepView == null) {
        break missingId;
      }

      id = R.id.separator_wrapper;
      RelativeLayout separatorWrapper = ViewBindings.findChildViewById(rootView, id);
      if (separatorWrapper == null) {
        break missingId;
      }

      id = R.id.timer_wrapper;
      RelativeLayout timerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timerWrapper == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // RelativeLayout; any other root class fails here with ClassCastException.
      return new ViewholderAuctionItemGridDetailBinding((RelativeLayout) rootView, animHeart,
          auctionItemIdTriangle, bidSwipeButton, cardOverlay, category, costRow, favContainer,
          favoriteButton, fulfillmentIndicator, iconImage, itemAmount, itemBidCount,
          itemDescriptive, itemDetails, itemEndDate, itemId, itemIdBg, itemImage, itemImageWrapper,
          itemName, itemType, loadingPanel, nameRow, noImage, noticeText, noticeWrapper,
          placeholderClouds, purchaseHistoryContainer, reserveNotMet, sepView, separatorWrapper,
          timerWrapper);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, for example one ending in id/anim_heart, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException that carries the resource name, and no partly
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
