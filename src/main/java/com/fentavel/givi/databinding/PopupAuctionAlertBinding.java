/*
 * Binds the popup_auction_alert layout, a CardView with a leading ImageView and a message
 * TextView, to typed fields. The inflate overloads inflate the layout, optionally attach it and
 * delegate to bind. bind checks both children and throws a NullPointerException naming the first
 * missing id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class PopupAuctionAlertBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final TextView message;

  private PopupAuctionAlertBinding(@NonNull CardView rootView, @NonNull ImageView leadingIcon,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.leadingIcon = leadingIcon;
    this.message = message;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAuctionAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAuctionAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_auction_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAuctionAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The leading icon is checked first, so if both views are missing the error names
      // leadingIcon and not message.
      id = R.id.leadingIcon;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Construction happens only after both lookups succeed. The root must be a CardView, or the
      // cast throws ClassCastException.
      return new PopupAuctionAlertBinding((CardView) rootView, leadingIcon, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
