/*
 * Gives typed access to the views of the viewholder_auction_item_list_detail layout. It works the
 * same way as the grid binding but has a ConstraintLayout root and a different set of children.
 * Inflating goes through bind, which looks up every required child by ID. bind returns a fully
 * populated binding or throws, naming the first ID it could not find. The instance holds only
 * these view references.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

/**
 * Layout for a list item.
 */
public final class ViewholderAuctionItemListDetailBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout. It is returned by getRoot and is
   * never among the child fields, because lookups search only beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardOverlay;

  @NonNull
  public final TextView category;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final TextView itemAmount;

  @NonNull
  public final TextView itemBidCount;

  @NonNull
  public final TextView itemEndDate;

  @NonNull
  public final TextView itemId;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout nameRow;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView overlayText;

  @NonNull
  public final LinearLayout purchaseHistoryContainer;

  @NonNull
  public final ImageView swipeToBidArrow;

  /**
   * Must be a FrameLayout here, whereas the grid binding expects a RelativeLayout under the same
   * timer_wrapper ID.
   */
  @NonNull
  public final FrameLayout timerWrapper;

  @NonNull
  public final ImageView typeIcon;

  /**
   * viewBackground and viewForeground are both ConstraintLayouts found beneath the root, so
   * neither of them can be the root view itself.
   */
  @NonNull
  public final ConstraintLayout viewBackground;

  @NonNull
  public final ConstraintLayout viewForeground;

  @NonNull
  public final TextView winningBidder;

  /**
   * Private, so instances come only from bind after every view has passed its null check.
   */
  private ViewholderAuctionItemListDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardOverlay, @NonNull TextView category, @NonNull ImageView chevron,
      @NonNull ImageView favoriteButton, @NonNull TextView itemAmount,
      @NonNull TextView itemBidCount, @NonNull TextView itemEndDate, @NonNull TextView itemId,
      @NonNull TextView itemName, @NonNull LinearLayout nameRow, @NonNull TextView noticeText,
      @NonNull TextView overlayText, @NonNull LinearLayout purchaseHistoryContainer,
      @NonNull ImageView swipeToBidArrow, @NonNull FrameLayout timerWrapper,
      @NonNull ImageView typeIcon, @NonNull ConstraintLayout viewBackground,
      @NonNull ConstraintLayout viewForeground, @NonNull TextView winningBidder) {
    this.rootView = rootView;
    this.cardOverlay = cardOverlay;
    this.category = category;
    this.chevron = chevron;
    this.favoriteButton = favoriteButton;
    this.itemAmount = itemAmount;
    this.itemBidCount = itemBidCount;
    this.itemEndDate = itemEndDate;
    this.itemId = itemId;
    this.itemName = itemName;
    this.nameRow = nameRow;
    this.noticeText = noticeText;
    this.overlayText = overlayText;
    this.purchaseHistoryContainer = purchaseHistoryContainer;
    this.swipeToBidArrow = swipeToBidArrow;
    this.timerWrapper = timerWrapper;
    this.typeIcon = typeIcon;
    this.viewBackground = viewBackground;
    this.viewForeground = viewForeground;
    this.winningBidder = winningBidder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root view itself rather than a new one.
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so no parent-derived layout params are applied to
   * the root.
   */
  @NonNull
  public static ViewholderAuctionItemListDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderAuctionItemListDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach=false so the inflated root, not the parent, comes back while the parent can
    // still shape its layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.viewholder_auction_item_list_detail, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing ID throws here even if root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Checks each required child in alphabetical field order. For example, if both overlay_text and
   * winning_bidder are absent, the error names overlay_text, because its lookup comes first. A
   * rootView that is not a ViewGroup fails at card_overlay, the first lookup.
   */
  @NonNull
  public static ViewholderAuctionItemListDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each failed check breaks out of this block to the throw, leaving id set to the failing ID.
    missingId: {
      id = R.id.card_overlay;
      // The generic result is cast at this assignment, so a view under card_overlay that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      ConstraintLayout cardOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlay == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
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

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.name_row;
      LinearLayout nameRow = ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = R.id.notice_text;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.overlay_text;
      TextView overlayText = ViewBindings.findChildViewById(rootView, id);
      if (overlayText == null) {
        break missingId;
      }

      id = R.id.purchase_history_container;
      LinearLayout purchaseHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHistoryContainer == null) {
        break missingId;
      }

      id = R.id.swipe_to_bid_arrow;
      ImageView swipeToBidArrow = ViewBindings.findChildViewById(rootView, id);
      if (swipeToBidArrow == null) {
        break missingId;
      }

      id = R.id.timer_wrapper;
      FrameLayout timerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timerWrapper == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.view_background;
      ConstraintLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_foreground;
      ConstraintLayout viewForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewForeground == null) {
        break missingId;
      }

      id = R.id.winning_bidder;
      TextView winningBidder = ViewBindings.findChildViewById(rootView, id);
      if (winningBidder == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a ConstraintLayout; otherwise it
      // throws ClassCastException after all lookups have passed.
      return new ViewholderAuctionItemListDetailBinding((ConstraintLayout) rootView, cardOverlay,
          category, chevron, favoriteButton, itemAmount, itemBidCount, itemEndDate, itemId,
          itemName, nameRow, noticeText, overlayText, purchaseHistoryContainer, swipeToBidArrow,
          timerWrapper, typeIcon, viewBackground, viewForeground, winningBidder);
    }
    // Converts the failing numeric id into its package:type/name form so the exception message
    // names the resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
