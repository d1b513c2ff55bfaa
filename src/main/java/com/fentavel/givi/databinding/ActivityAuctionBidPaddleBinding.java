/*
 * Binds the bidder paddle layout, with a ConstraintLayout root. It requires three child views
 * (back, bidderNumber, qrButton) and tolerates the absence of two others (buttonMirror,
 * rotateText), which stay null. Creation follows the same inflate-then-bind path, with a single
 * exception exit for missing required views.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ActivityAuctionBidPaddleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final TextView bidderNumber;

  /**
   * May be null: bind stores whatever the lookup returns without checking, so callers must
   * null-check before use.
   */
  @Nullable
  public final Space buttonMirror;

  @NonNull
  public final Button qrButton;

  /**
   * May be null for the same reason as buttonMirror; check before setting text on it.
   */
  @Nullable
  public final TextView rotateText;

  private ActivityAuctionBidPaddleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton back, @NonNull TextView bidderNumber, @Nullable Space buttonMirror,
      @NonNull Button qrButton, @Nullable TextView rotateText) {
    this.rootView = rootView;
    this.back = back;
    this.bidderNumber = bidderNumber;
    this.buttonMirror = buttonMirror;
    this.qrButton = qrButton;
    this.rotateText = rotateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionBidPaddleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionBidPaddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auction_bid_paddle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionBidPaddleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bidderNumber;
      TextView bidderNumber = ViewBindings.findChildViewById(rootView, id);
      if (bidderNumber == null) {
        break missingId;
      }

      // No null check here, so a missing buttonMirror does not throw; the id set here is
      // overwritten by the next required lookup, so an error message never names this optional
      // view.
      id = R.id.buttonMirror;
      Space buttonMirror = ViewBindings.findChildViewById(rootView, id);

      id = R.id.qrButton;
      Button qrButton = ViewBindings.findChildViewById(rootView, id);
      if (qrButton == null) {
        break missingId;
      }

      id = R.id.rotateText;
      // Optional like buttonMirror; because this is the last lookup, no later break can report its
      // id.
      TextView rotateText = ViewBindings.findChildViewById(rootView, id);

      // Both optional views are passed through as found, possibly null.
      return new ActivityAuctionBidPaddleBinding((ConstraintLayout) rootView, back, bidderNumber,
          buttonMirror, qrButton, rotateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
