/*
 * Binds the auction bid screen's layout to typed view fields: the root must be a RelativeLayout,
 * and every child listed here must be present. Both inflate overloads funnel into bind, which
 * looks up each child by id in a fixed order and returns a fully populated instance. If a lookup
 * fails, bind throws instead. The labeled block and the shared id variable let a single exit path
 * report which view was missing. Once built, the instance only holds references; it has no mutable
 * state.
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

import com.google.android.flexbox.FlexboxLayout;
import com.fentavel.givi.R;

public final class ActivityAuctionBidBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the same object as mainView, because bind passes the root view
   * to both parameters.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView bidAmount;

  @NonNull
  public final TextView bidType;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final TextView currentBid;

  @NonNull
  public final TextView decimal;

  @NonNull
  public final ImageView decreaseBid;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final RelativeLayout headerRow;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView increaseBid;

  @NonNull
  public final TextView incrementText;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemTicker;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so mainView and
   * getRoot() return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final LinearLayout manualEntry;

  @NonNull
  public final TextView maxBidText;

  /**
   * num0 through num9 hold the views with ids num_0 to num_9; only the field names drop the
   * underscore, while the constructor parameters and local variables keep it.
   */
  @NonNull
  public final TextView num0;

  @NonNull
  public final TextView num1;

  @NonNull
  public final TextView num2;

  @NonNull
  public final TextView num3;

  @NonNull
  public final TextView num4;

  @NonNull
  public final TextView num5;

  @NonNull
  public final TextView num6;

  @NonNull
  public final TextView num7;

  @NonNull
  public final TextView num8;

  @NonNull
  public final TextView num9;

  @NonNull
  public final FlexboxLayout priceReserveWrapper;

  @NonNull
  public final TextView reserve;

  /**
   * Private, so instances come only from bind, and only after every required lookup returned
   * non-null; no field of a constructed binding is null.
   */
  private ActivityAuctionBidBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView bidAmount, @NonNull TextView bidType, @NonNull Button buyButton,
      @NonNull TextView continueButton, @NonNull TextView currentBid, @NonNull TextView decimal,
      @NonNull ImageView decreaseBid, @NonNull ImageView delete, @NonNull RelativeLayout headerRow,
      @NonNull TextView headerText, @NonNull ImageView increaseBid,
      @NonNull TextView incrementText, @NonNull TextView itemName, @NonNull TextView itemTicker,
      @NonNull RelativeLayout mainView, @NonNull LinearLayout manualEntry,
      @NonNull TextView maxBidText, @NonNull TextView num_0, @NonNull TextView num_1,
      @NonNull TextView num_2, @NonNull TextView num_3, @NonNull TextView num_4,
      @NonNull TextView num_5, @NonNull TextView num_6, @NonNull TextView num_7,
      @NonNull TextView num_8, @NonNull TextView num_9, @NonNull FlexboxLayout priceReserveWrapper,
      @NonNull TextView reserve) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bidAmount = bidAmount;
    this.bidType = bidType;
    this.buyButton = buyButton;
    this.continueButton = continueButton;
    this.currentBid = currentBid;
    this.decimal = decimal;
    this.decreaseBid = decreaseBid;
    this.delete = delete;
    this.headerRow = headerRow;
    this.headerText = headerText;
    this.increaseBid = increaseBid;
    this.incrementText = incrementText;
    this.itemName = itemName;
    this.itemTicker = itemTicker;
    this.mainView = mainView;
    this.manualEntry = manualEntry;
    this.maxBidText = maxBidText;
    this.num0 = num_0;
    this.num1 = num_1;
    this.num2 = num_2;
    this.num3 = num_3;
    this.num4 = num_4;
    this.num5 = num_5;
    this.num6 = num_6;
    this.num7 = num_7;
    this.num8 = num_8;
    this.num9 = num_9;
    this.priceReserveWrapper = priceReserveWrapper;
    this.reserve = reserve;
  }

  /**
   * Returns the RelativeLayout root that inflate or the caller passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the layout's root element are not
   * resolved against any container.
   */
  @NonNull
  public static ActivityAuctionBidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionBidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout parameters and
    // the call returns the inflated root rather than the parent; bind needs that root, because it
    // casts it to RelativeLayout and searches its children.
    View root = inflater.inflate(R.layout.activity_auction_bid, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every listed child to exist under rootView; the first one missing, in the order
   * checked below, is the one named in the exception.
   */
  @NonNull
  public static ActivityAuctionBidBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is declared outside the labeled block so it still holds the last id tried after a break;
    // e.g. if backButton and bidAmount are found but bidType is not, id equals R.id.bidType when
    // control reaches the exception below.
    missingId: {
      id = R.id.backButton;
      // findChildViewById searches rootView's child views rather than matching rootView itself,
      // and returns null when nothing has the id; a view of another type under that id fails the
      // assignment with a ClassCastException.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bidAmount;
      TextView bidAmount = ViewBindings.findChildViewById(rootView, id);
      if (bidAmount == null) {
        break missingId;
      }

      id = R.id.bidType;
      TextView bidType = ViewBindings.findChildViewById(rootView, id);
      if (bidType == null) {
        break missingId;
      }

      id = R.id.buyButton;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.currentBid;
      TextView currentBid = ViewBindings.findChildViewById(rootView, id);
      if (currentBid == null) {
        break missingId;
      }

      id = R.id.decimal;
      TextView decimal = ViewBindings.findChildViewById(rootView, id);
      if (decimal == null) {
        break missingId;
      }

      id = R.id.decreaseBid;
      ImageView decreaseBid = ViewBindings.findChildViewById(rootView, id);
      if (decreaseBid == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The layout ids here use underscores (header_row, header_text) while the fields are
      // headerRow and headerText.
      id = R.id.header_row;
      RelativeLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.increaseBid;
      ImageView increaseBid = ViewBindings.findChildViewById(rootView, id);
      if (increaseBid == null) {
        break missingId;
      }

      id = R.id.incrementText;
      TextView incrementText = ViewBindings.findChildViewById(rootView, id);
      if (incrementText == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemTicker;
      TextView itemTicker = ViewBindings.findChildViewById(rootView, id);
      if (itemTicker == null) {
        break missingId;
      }

      // Taken from rootView with no lookup, because findChildViewById only searches children and
      // would not match the root; a root that is not a RelativeLayout throws ClassCastException
      // here.
      RelativeLayout mainView = (RelativeLayout) rootView;

      id = R.id.manualEntry;
      LinearLayout manualEntry = ViewBindings.findChildViewById(rootView, id);
      if (manualEntry == null) {
        break missingId;
      }

      id = R.id.maxBidText;
      TextView maxBidText = ViewBindings.findChildViewById(rootView, id);
      if (maxBidText == null) {
        break missingId;
      }

      id = R.id.num_0;
      TextView num_0 = ViewBindings.findChildViewById(rootView, id);
      if (num_0 == null) {
        break missingId;
      }

      id = R.id.num_1;
      TextView num_1 = ViewBindings.findChildViewById(rootView, id);
      if (num_1 == null) {
        break missingId;
      }

      id = R.id.num_2;
      TextView num_2 = ViewBindings.findChildViewById(rootView, id);
      if (num_2 == null) {
        break missingId;
      }

      id = R.id.num_3;
      TextView num_3 = ViewBindings.findChildViewById(rootView, id);
      if (num_3 == null) {
        break missingId;
      }

      id = R.id.num_4;
      TextView num_4 = ViewBindings.findChildViewById(rootView, id);
      if (num_4 == null) {
        break missingId;
      }

      id = R.id.num_5;
      TextView num_5 = ViewBindings.findChildViewById(rootView, id);
      if (num_5 == null) {
        break missingId;
      }

      id = R.id.num_6;
      TextView num_6 = ViewBindings.findChildViewById(rootView, id);
      if (num_6 == null) {
        break missingId;
      }

      id = R.id.num_7;
      TextView num_7 = ViewBindings.findChildViewById(rootView, id);
      if (num_7 == null) {
        break missingId;
      }

      id = R.id.num_8;
      TextView num_8 = ViewBindings.findChildViewById(rootView, id);
      if (num_8 == null) {
        break missingId;
      }

      id = R.id.num_9;
      TextView num_9 = ViewBindings.findChildViewById(rootView, id);
      if (num_9 == null) {
        break missingId;
      }

      id = R.id.priceReserveWrapper;
      FlexboxLayout priceReserveWrapper = ViewBindings.findChildViewById(rootView, id);
      if (priceReserveWrapper == null) {
        break missingId;
      }

      id = R.id.reserve;
      TextView reserve = ViewBindings.findChildViewById(rootView, id);
      if (reserve == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null; rootView is cast
      // again for the private root field.
      return new ActivityAuctionBidBinding((RelativeLayout) rootView, backButton, bidAmount,
          bidType, buyButton, continueButton, currentBid, decimal, decreaseBid, delete, headerRow,
          headerText, increaseBid, incrementText, itemName, itemTicker, mainView, manualEntry,
          maxBidText, num_0, num_1, num_2, num_3, num_4, num_5, num_6, num_7, num_8, num_9,
          priceReserveWrapper, reserve);
    }
    // Reached only through a break; getResourceName turns the numeric id recorded before the
    // failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers can rely on the @NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
