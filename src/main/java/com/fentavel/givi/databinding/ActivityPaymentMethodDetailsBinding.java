/*
 * Holds typed references to the views of the activity_payment_method_details layout, a header area
 * with a back button, edit and change controls, and a nested payment detail item. inflate builds
 * the tree and passes it to bind, which looks up six ids in order and throws on the first one
 * missing. Here the back button is taken as a plain ImageButton, while the payment detail view is
 * wrapped in a nested ListItemPaymentLargeBinding.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fentavel.givi.R;

public final class ActivityPaymentMethodDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A plain ImageButton found directly by id, unlike the nested back button bindings of the other
   * two screens.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton changePaymentInfo;

  @NonNull
  public final TextView editPayment;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView headerText;

  /**
   * Holds the nested binding built from the payment_detail view, not the view itself.
   */
  @NonNull
  public final ListItemPaymentLargeBinding paymentDetail;

  private ActivityPaymentMethodDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull MaterialButton changePaymentInfo,
      @NonNull TextView editPayment, @NonNull RelativeLayout header, @NonNull TextView headerText,
      @NonNull ListItemPaymentLargeBinding paymentDetail) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.changePaymentInfo = changePaymentInfo;
    this.editPayment = editPayment;
    this.header = header;
    this.headerText = headerText;
    this.paymentDetail = paymentDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentMethodDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentMethodDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds the root only when attachToParent is true, which then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_payment_method_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout, since the return casts it and throws
   * ClassCastException for any other type.
   */
  @NonNull
  public static ActivityPaymentMethodDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.change_payment_info;
      MaterialButton changePaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (changePaymentInfo == null) {
        break missingId;
      }

      id = R.id.edit_payment;
      TextView editPayment = ViewBindings.findChildViewById(rootView, id);
      if (editPayment == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.payment_detail;
      View paymentDetail = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetail == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view.
      ListItemPaymentLargeBinding binding_paymentDetail = ListItemPaymentLargeBinding.bind(paymentDetail);

      return new ActivityPaymentMethodDetailsBinding((RelativeLayout) rootView, backButton,
          changePaymentInfo, editPayment, header, headerText, binding_paymentDetail);
    }
    // Example: if only payment_detail is absent, id holds R.id.payment_detail here and the message
    // names it in the form package:id/payment_detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
