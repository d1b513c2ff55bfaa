/*
 * Binds the auction checkout layout, with a ConstraintLayout root. It covers payment display
 * views, four MaterialButtons, an ItemSummaryCompose from the app's checkout package, and a nested
 * ToolbarAuctionCheckoutBinding for an included toolbar. bind resolves each id in turn and throws
 * naming the first one absent. For the toolbar, bind checks that the container exists before
 * handing it to the nested binding's own bind.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fentavel.givi.R;
import com.fentavel.givi.auction.checkout.ItemSummaryCompose;

public final class ActivityAuctionCheckoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding object rather than a View; the toolbar's views are reached through its
   * fields.
   */
  @NonNull
  public final ToolbarAuctionCheckoutBinding auctionToolbar;

  @NonNull
  public final ImageView chev;

  /**
   * An app-defined view type; the lookup casts to it, so a different view under item_summary fails
   * with ClassCastException.
   */
  @NonNull
  public final ItemSummaryCompose itemSummary;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final TextView paymentNickname;

  @NonNull
  public final TextView paymentNum;

  @NonNull
  public final ConstraintLayout paymentRow;

  @NonNull
  public final MaterialButton processPayment;

  @NonNull
  public final MaterialButton processPayment2;

  @NonNull
  public final MaterialButton qrButton;

  @NonNull
  public final MaterialButton qrButtonPrimary;

  /**
   * Private; only bind calls it, after every lookup succeeded, including the nested toolbar bind.
   */
  private ActivityAuctionCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarAuctionCheckoutBinding auctionToolbar, @NonNull ImageView chev,
      @NonNull ItemSummaryCompose itemSummary, @NonNull ImageView paymentIcon,
      @NonNull TextView paymentNickname, @NonNull TextView paymentNum,
      @NonNull ConstraintLayout paymentRow, @NonNull MaterialButton processPayment,
      @NonNull MaterialButton processPayment2, @NonNull MaterialButton qrButton,
      @NonNull MaterialButton qrButtonPrimary) {
    this.rootView = rootView;
    this.auctionToolbar = auctionToolbar;
    this.chev = chev;
    this.itemSummary = itemSummary;
    this.paymentIcon = paymentIcon;
    this.paymentNickname = paymentNickname;
    this.paymentNum = paymentNum;
    this.paymentRow = paymentRow;
    this.processPayment = processPayment;
    this.processPayment2 = processPayment2;
    this.qrButton = qrButton;
    this.qrButtonPrimary = qrButtonPrimary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same inflate contract as the other bindings: attachToRoot is always false, and a non-null
   * parent is needed when attachToParent is true.
   */
  @NonNull
  public static ActivityAuctionCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auction_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionCheckoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The included toolbar is found as a plain View first, so its absence is reported under
      // auction_toolbar like any other missing child.
      id = R.id.auction_toolbar;
      View auctionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (auctionToolbar == null) {
        break missingId;
      }
      // Runs only after the null check; any exception thrown inside the nested bind propagates
      // unchanged, outside this method's missing-id path.
      ToolbarAuctionCheckoutBinding binding_auctionToolbar = ToolbarAuctionCheckoutBinding.bind(auctionToolbar);

      id = R.id.chev;
      ImageView chev = ViewBindings.findChildViewById(rootView, id);
      if (chev == null) {
        break missingId;
      }

      id = R.id.item_summary;
      // The custom view is looked up the same way as the standard widgets and is required like
      // them.
      ItemSummaryCompose itemSummary = ViewBindings.findChildViewById(rootView, id);
      if (itemSummary == null) {
        break missingId;
      }

      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.payment_nickname;
      TextView paymentNickname = ViewBindings.findChildViewById(rootView, id);
      if (paymentNickname == null) {
        break missingId;
      }

      id = R.id.payment_num;
      TextView paymentNum = ViewBindings.findChildViewById(rootView, id);
      if (paymentNum == null) {
        break missingId;
      }

      id = R.id.payment_row;
      ConstraintLayout paymentRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentRow == null) {
        break missingId;
      }

      id = R.id.process_payment;
      MaterialButton processPayment = ViewBindings.findChildViewById(rootView, id);
      if (processPayment == null) {
        break missingId;
      }

      id = R.id.process_payment2;
      MaterialButton processPayment2 = ViewBindings.findChildViewById(rootView, id);
      if (processPayment2 == null) {
        break missingId;
      }

      id = R.id.qr_button;
      MaterialButton qrButton = ViewBindings.findChildViewById(rootView, id);
      if (qrButton == null) {
        break missingId;
      }

      id = R.id.qr_button_primary;
      MaterialButton qrButtonPrimary = ViewBindings.findChildViewById(rootView, id);
      if (qrButtonPrimary == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast throws ClassCastException otherwise.
      return new ActivityAuctionCheckoutBinding((ConstraintLayout) rootView, binding_auctionToolbar,
          chev, itemSummary, paymentIcon, paymentNickname, paymentNum, paymentRow, processPayment,
          processPayment2, qrButton, qrButtonPrimary);
    }
    // id holds the lookup that broke out, from auction_toolbar through qr_button_primary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
