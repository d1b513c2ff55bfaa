/*
 * Wraps the fragment_auction_tip_bid_sub layout and gives callers typed references to its root
 * RelativeLayout and twenty-nine child views, so they need no findViewById calls of their own.
 * Either inflate overload builds the view tree from that layout and passes its root to bind. bind
 * can also be called directly on a tree that is already inflated. It looks up each required child
 * id in a fixed order and fails on the first one that is absent. An instance only holds the views
 * it was built with, reads no data, and keeps every field fixed once bind returns.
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

public final class FragmentAuctionTipBidSubBinding implements ViewBinding {
  /**
   * The layout's top-level view, reached only through getRoot. bind casts whatever view it is
   * given to RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bidDescWrapper;

  @NonNull
  public final TextView bidText1;

  @NonNull
  public final TextView bidText2;

  /**
   * Held as a plain View rather than a widget subclass, as are category, itemAmount, itemBidCount
   * and itemName. Code that needs widget methods on any of these must cast it itself.
   */
  @NonNull
  public final View blankListSample;

  @NonNull
  public final View category;

  @NonNull
  public final RelativeLayout chevLeft;

  @NonNull
  public final RelativeLayout chevRight;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final RelativeLayout gridDetail;

  @NonNull
  public final ImageView hand;

  @NonNull
  public final View itemAmount;

  @NonNull
  public final TextView itemAmountHidden;

  @NonNull
  public final View itemBidCount;

  @NonNull
  public final RelativeLayout itemId;

  @NonNull
  public final RelativeLayout itemId2;

  @NonNull
  public final View itemName;

  @NonNull
  public final RelativeLayout leftS;

  @NonNull
  public final RelativeLayout nameRow;

  @NonNull
  public final RelativeLayout rowAnimator;

  @NonNull
  public final RelativeLayout swipeRow;

  @NonNull
  public final RelativeLayout swipeSample;

  @NonNull
  public final RelativeLayout swipeTextWrapper;

  @NonNull
  public final TextView swipeToBidText;

  @NonNull
  public final RelativeLayout timerWrapper;

  @NonNull
  public final RelativeLayout topRow;

  @NonNull
  public final RelativeLayout viewBackground;

  @NonNull
  public final RelativeLayout viewForeground;

  @NonNull
  public final TextView winningBidder;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. The constructor does no checking of its own and just stores each reference.
   */
  private FragmentAuctionTipBidSubBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bidDescWrapper, @NonNull TextView bidText1, @NonNull TextView bidText2,
      @NonNull View blankListSample, @NonNull View category, @NonNull RelativeLayout chevLeft,
      @NonNull RelativeLayout chevRight, @NonNull ImageView chevron,
      @NonNull ImageView favoriteButton, @NonNull RelativeLayout gridDetail, @NonNull ImageView hand,
      @NonNull View itemAmount, @NonNull TextView itemAmountHidden, @NonNull View itemBidCount,
      @NonNull RelativeLayout itemId, @NonNull RelativeLayout itemId2, @NonNull View itemName,
      @NonNull RelativeLayout leftS, @NonNull RelativeLayout nameRow,
      @NonNull RelativeLayout rowAnimator, @NonNull RelativeLayout swipeRow,
      @NonNull RelativeLayout swipeSample, @NonNull RelativeLayout swipeTextWrapper,
      @NonNull TextView swipeToBidText, @NonNull RelativeLayout timerWrapper,
      @NonNull RelativeLayout topRow, @NonNull RelativeLayout viewBackground,
      @NonNull RelativeLayout viewForeground, @NonNull TextView winningBidder) {
    this.rootView = rootView;
    this.bidDescWrapper = bidDescWrapper;
    this.bidText1 = bidText1;
    this.bidText2 = bidText2;
    this.blankListSample = blankListSample;
    this.category = category;
    this.chevLeft = chevLeft;
    this.chevRight = chevRight;
    this.chevron = chevron;
    this.favoriteButton = favoriteButton;
    this.gridDetail = gridDetail;
    this.hand = hand;
    this.itemAmount = itemAmount;
    this.itemAmountHidden = itemAmountHidden;
    this.itemBidCount = itemBidCount;
    this.itemId = itemId;
    this.itemId2 = itemId2;
    this.itemName = itemName;
    this.leftS = leftS;
    this.nameRow = nameRow;
    this.rowAnimator = rowAnimator;
    this.swipeRow = swipeRow;
    this.swipeSample = swipeSample;
    this.swipeTextWrapper = swipeTextWrapper;
    this.swipeToBidText = swipeToBidText;
    this.timerWrapper = timerWrapper;
    this.topRow = topRow;
    this.viewBackground = viewBackground;
    this.viewForeground = viewForeground;
    this.winningBidder = winningBidder;
  }

  /**
   * Returns the root stored by the constructor, typed as RelativeLayout rather than View so
   * callers can use its layout methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree. With no parent, the inflater gets no parent layout params for the root
   * and nothing is attached, so the caller must place getRoot() somewhere itself.
   */
  @NonNull
  public static FragmentAuctionTipBidSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. When it
   * is false, parent may be null and is used only by the inflater to build the root's layout
   * params.
   */
  @NonNull
  public static FragmentAuctionTipBidSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. When asked to attach,
    // LayoutInflater returns the parent rather than the inflated view, and bind needs the layout's
    // own root, so attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_auction_tip_bid_sub, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent before bind runs, so if bind throws, the view is
      // already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child id is resolved with ViewBindings.findChildViewById under rootView. The first lookup
   * that returns null ends the search, and a binding is built only if all twenty-nine succeed.
   */
  @NonNull
  public static FragmentAuctionTipBidSubBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that, on a break, it still names the view just looked
      // for. Moving a lookup above its assignment would report the previous id instead.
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

      // Example: if bid_desc_wrapper and bid_text_1 are found but bid_text_2 is not, id is left as
      // R.id.bid_text_2. The break then skips every later lookup and the return, and the message
      // names bid_text_2.
      id = R.id.bid_text_2;
      TextView bidText2 = ViewBindings.findChildViewById(rootView, id);
      if (bidText2 == null) {
        break missingId;
      }

      id = R.id.blank_list_sample;
      View blankListSample = ViewBindings.findChildViewById(rootView, id);
      if (blankListSample == null) {
        break missingId;
      }

      id = R.id.category;
      View category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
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

      id = R.id.grid_detail;
      RelativeLayout gridDetail = ViewBindings.findChildViewById(rootView, id);
      if (gridDetail == null) {
        break missingId;
      }

      id = R.id.hand;
      ImageView hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      id = R.id.item_amount;
      View itemAmount = ViewBindings.findChildViewById(rootView, id);
      if (itemAmount == null) {
        break missingId;
      }

      id = R.id.item_amount_hidden;
      TextView itemAmountHidden = ViewBindings.findChildViewById(rootView, id);
      if (itemAmountHidden == null) {
        break missingId;
      }

      id = R.id.item_bid_count;
      View itemBidCount = ViewBindings.findChildViewById(rootView, id);
      if (itemBidCount == null) {
        break missingId;
      }

      id = R.id.item_id;
      RelativeLayout itemId = ViewBindings.findChildViewById(rootView, id);
      if (itemId == null) {
        break missingId;
      }

      id = R.id.item_id_2;
      RelativeLayout itemId2 = ViewBindings.findChildViewById(rootView, id);
      if (itemId2 == null) {
        break missingId;
      }

      id = R.id.item_name;
      View itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.left_s;
      RelativeLayout leftS = ViewBindings.findChildViewById(rootView, id);
      if (leftS == null) {
        break missingId;
      }

      id = R.id.name_row;
      RelativeLayout nameRow = ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = R.id.row_animator;
      RelativeLayout rowAnimator = ViewBindings.findChildViewById(rootView, id);
      if (rowAnimator == null) {
        break missingId;
      }

      id = R.id.swipe_row;
      RelativeLayout swipeRow = ViewBindings.findChildViewById(rootView, id);
      if (swipeRow == null) {
        break missingId;
      }

      id = R.id.swipe_sample;
      RelativeLayout swipeSample = ViewBindings.findChildViewById(rootView, id);
      if (swipeSample == null) {
        break missingId;
      }

      id = R.id.swipe_text_wrapper;
      RelativeLayout swipeTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (swipeTextWrapper == null) {
        break missingId;
      }

      id = R.id.swipe_to_bid_text;
      TextView swipeToBidText = ViewBindings.findChildViewById(rootView, id);
      if (swipeToBidText == null) {
        break missingId;
      }

      id = R.id.timer_wrapper;
      RelativeLayout timerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timerWrapper == null) {
        break missingId;
      }

      id = R.id.top_row;
      RelativeLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = R.id.view_background;
      RelativeLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_foreground;
      RelativeLayout viewForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewForeground == null) {
        break missingId;
      }

      id = R.id.winning_bidder;
      TextView winningBidder = ViewBindings.findChildViewById(rootView, id);
      if (winningBidder == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. The cast throws ClassCastException if
      // rootView is not a RelativeLayout, and that is checked only here, after all the child
      // lookups.
      return new FragmentAuctionTipBidSubBinding((RelativeLayout) rootView, bidDescWrapper,
          bidText1, bidText2, blankListSample, category, chevLeft, chevRight, chevron,
          favoriteButton, gridDetail, hand, itemAmount, itemAmountHidden, itemBidCount, itemId,
          itemId2, itemName, leftS, nameRow, rowAnimator, swipeRow, swipeSample, swipeTextWrapper,
          swipeToBidText, timerWrapper, topRow, viewBackground, viewForeground, winningBidder);
    }
    // Reachable only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, and it throws Resources.NotFoundException if rootView's resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException rather than a null return, so the
    // @NonNull result of bind holds on every path that returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
