/*
 * Wraps an inflated list_item_payment_large layout and keeps a direct reference to each of its
 * views, so callers read fields instead of searching the tree again. Both inflate overloads end in
 * bind, and bind is also the entry point for a view that is already inflated. bind looks up each
 * required child by id in a fixed order and builds the instance only when every lookup succeeds. A
 * missing child stops the lookups and raises a NullPointerException naming that id, so a returned
 * binding never holds a null field. The root must be a RelativeLayout, because bind casts it.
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

public final class ListItemPaymentLargeBinding implements ViewBinding {
  /**
   * The view passed to bind. getRoot returns it, and mainPaymentUi refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addMethodText;

  @NonNull
  public final RelativeLayout bgContainer;

  @NonNull
  public final RelativeLayout detailsContainer;

  @NonNull
  public final ImageView discoverSweep;

  /**
   * Not looked up by id: bind assigns the root view here, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout mainPaymentUi;

  @NonNull
  public final TextView paymentExpiration;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final TextView paymentName;

  @NonNull
  public final TextView paymentNickname;

  @NonNull
  public final TextView paymentNumber;

  @NonNull
  public final LinearLayout pmDetails;

  @NonNull
  public final RelativeLayout selectedBg;

  @NonNull
  public final RelativeLayout selectedIndicator;

  /**
   * Private, so every instance comes from bind after each looked-up child has been found; callers
   * cannot build a binding with null fields.
   */
  private ListItemPaymentLargeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addMethodText, @NonNull RelativeLayout bgContainer,
      @NonNull RelativeLayout detailsContainer, @NonNull ImageView discoverSweep,
      @NonNull RelativeLayout mainPaymentUi, @NonNull TextView paymentExpiration,
      @NonNull ImageView paymentIcon, @NonNull TextView paymentName,
      @NonNull TextView paymentNickname, @NonNull TextView paymentNumber,
      @NonNull LinearLayout pmDetails, @NonNull RelativeLayout selectedBg,
      @NonNull RelativeLayout selectedIndicator) {
    this.rootView = rootView;
    this.addMethodText = addMethodText;
    this.bgContainer = bgContainer;
    this.detailsContainer = detailsContainer;
    this.discoverSweep = discoverSweep;
    this.mainPaymentUi = mainPaymentUi;
    this.paymentExpiration = paymentExpiration;
    this.paymentIcon = paymentIcon;
    this.paymentName = paymentName;
    this.paymentNickname = paymentNickname;
    this.paymentNumber = paymentNumber;
    this.pmDetails = pmDetails;
    this.selectedBg = selectedBg;
    this.selectedIndicator = selectedIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPaymentLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the layout
    // root's own layout attributes are dropped and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPaymentLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // attachToRoot stays false, and attaching is done by hand below, so this call returns the
    // layout root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.list_item_payment_large, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPaymentLargeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the error path,
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.add_method_text;
      TextView addMethodText = ViewBindings.findChildViewById(rootView, id);
      if (addMethodText == null) {
        break missingId;
      }

      id = R.id.bg_container;
      RelativeLayout bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }

      id = R.id.details_container;
      RelativeLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.discover_sweep;
      ImageView discoverSweep = ViewBindings.findChildViewById(rootView, id);
      if (discoverSweep == null) {
        break missingId;
      }

      // The root itself is reused here with no lookup and no null check; a root that is not a
      // RelativeLayout fails here with a ClassCastException.
      RelativeLayout mainPaymentUi = (RelativeLayout) rootView;

      id = R.id.payment_expiration;
      TextView paymentExpiration = ViewBindings.findChildViewById(rootView, id);
      if (paymentExpiration == null) {
        break missingId;
      }

      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.payment_name;
      TextView paymentName = ViewBindings.findChildViewById(rootView, id);
      if (paymentName == null) {
        break missingId;
      }

      id = R.id.payment_nickname;
      TextView paymentNickname = ViewBindings.findChildViewById(rootView, id);
      if (paymentNickname == null) {
        break missingId;
      }

      id = R.id.payment_number;
      TextView paymentNumber = ViewBindings.findChildViewById(rootView, id);
      if (paymentNumber == null) {
        break missingId;
      }

      id = R.id.pm_details;
      LinearLayout pmDetails = ViewBindings.findChildViewById(rootView, id);
      if (pmDetails == null) {
        break missingId;
      }

      id = R.id.selected_bg;
      RelativeLayout selectedBg = ViewBindings.findChildViewById(rootView, id);
      if (selectedBg == null) {
        break missingId;
      }

      id = R.id.selected_indicator;
      RelativeLayout selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ListItemPaymentLargeBinding((RelativeLayout) rootView, addMethodText,
          bgContainer, detailsContainer, discoverSweep, mainPaymentUi, paymentExpiration,
          paymentIcon, paymentName, paymentNickname, paymentNumber, pmDetails, selectedBg,
          selectedIndicator);
    }
    // Example: if add_method_text is found but bg_container is not, id still holds
    // R.id.bg_container. getResourceName gives a name of the form package:id/bg_container, and
    // that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
