/*
 * Binds the partial_donation_form layout and gives typed references to thirteen views of several
 * widget classes inside its RelativeLayout root. An instance comes from inflate, which inflates
 * the layout, adds it to a parent if asked, and delegates to bind, or from calling bind on a view
 * inflated elsewhere. bind resolves the ids one at a time in a fixed order and stops at the first
 * missing one, throwing a NullPointerException built from that id's resource name. Otherwise it
 * builds the binding with every field non-null.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class PartialDonationFormBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns the same RelativeLayout that bind was
   * given.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The assignment from the generic lookup casts to ScrollView, so a view under form_scroll of
   * another class makes bind throw ClassCastException rather than return.
   */
  @NonNull
  public final ScrollView formScroll;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final RelativeLayout paymentInfo;

  @NonNull
  public final RelativeLayout paymentInfoSelector;

  @NonNull
  public final TextView paymentLabel;

  @NonNull
  public final TextView paymentName;

  @NonNull
  public final TextView personalAddress;

  @NonNull
  public final TextView personalCityStateZip;

  @NonNull
  public final RelativeLayout personalInfo;

  @NonNull
  public final RelativeLayout personalInfoSelector;

  @NonNull
  public final TextView personalLabel;

  @NonNull
  public final TextView personalName;

  @NonNull
  public final Button submitDonation;

  /**
   * Only bind calls this, after checking each argument for null; the parameters follow the field
   * order.
   */
  private PartialDonationFormBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView formScroll, @NonNull ImageView paymentIcon,
      @NonNull RelativeLayout paymentInfo, @NonNull RelativeLayout paymentInfoSelector,
      @NonNull TextView paymentLabel, @NonNull TextView paymentName,
      @NonNull TextView personalAddress, @NonNull TextView personalCityStateZip,
      @NonNull RelativeLayout personalInfo, @NonNull RelativeLayout personalInfoSelector,
      @NonNull TextView personalLabel, @NonNull TextView personalName,
      @NonNull Button submitDonation) {
    this.rootView = rootView;
    this.formScroll = formScroll;
    this.paymentIcon = paymentIcon;
    this.paymentInfo = paymentInfo;
    this.paymentInfoSelector = paymentInfoSelector;
    this.paymentLabel = paymentLabel;
    this.paymentName = paymentName;
    this.personalAddress = personalAddress;
    this.personalCityStateZip = personalCityStateZip;
    this.personalInfo = personalInfo;
    this.personalInfoSelector = personalInfoSelector;
    this.personalLabel = personalLabel;
    this.personalName = personalName;
    this.submitDonation = submitDonation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialDonationFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the returned root has no layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialDonationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the return value is the layout's root view; passing
    // parent still lets the inflater create layout params for it.
    View root = inflater.inflate(R.layout.partial_donation_form, parent, false);
    if (attachToParent) {
      // Adding by hand keeps the value given to bind as the layout root; a true attachToParent
      // with a null parent fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialDonationFormBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup returns null the block is left with
    // that id still in place.
    int id;
    // A labeled block used as a forward jump: each null lookup breaks straight to the error path
    // after it and skips the remaining lookups.
    missingId: {
      id = R.id.form_scroll;
      ScrollView formScroll = ViewBindings.findChildViewById(rootView, id);
      if (formScroll == null) {
        break missingId;
      }

      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.payment_info;
      RelativeLayout paymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfo == null) {
        break missingId;
      }

      id = R.id.payment_info_selector;
      RelativeLayout paymentInfoSelector = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoSelector == null) {
        break missingId;
      }

      id = R.id.payment_label;
      TextView paymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentLabel == null) {
        break missingId;
      }

      id = R.id.payment_name;
      TextView paymentName = ViewBindings.findChildViewById(rootView, id);
      if (paymentName == null) {
        break missingId;
      }

      id = R.id.personal_address;
      TextView personalAddress = ViewBindings.findChildViewById(rootView, id);
      if (personalAddress == null) {
        break missingId;
      }

      id = R.id.personal_city_state_zip;
      TextView personalCityStateZip = ViewBindings.findChildViewById(rootView, id);
      if (personalCityStateZip == null) {
        break missingId;
      }

      id = R.id.personal_info;
      RelativeLayout personalInfo = ViewBindings.findChildViewById(rootView, id);
      if (personalInfo == null) {
        break missingId;
      }

      id = R.id.personal_info_selector;
      RelativeLayout personalInfoSelector = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoSelector == null) {
        break missingId;
      }

      id = R.id.personal_label;
      TextView personalLabel = ViewBindings.findChildViewById(rootView, id);
      if (personalLabel == null) {
        break missingId;
      }

      id = R.id.personal_name;
      TextView personalName = ViewBindings.findChildViewById(rootView, id);
      if (personalName == null) {
        break missingId;
      }

      id = R.id.submit_donation;
      Button submitDonation = ViewBindings.findChildViewById(rootView, id);
      if (submitDonation == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new PartialDonationFormBinding((RelativeLayout) rootView, formScroll, paymentIcon,
          paymentInfo, paymentInfoSelector, paymentLabel, paymentName, personalAddress,
          personalCityStateZip, personalInfo, personalInfoSelector, personalLabel, personalName,
          submitDonation);
    }
    // The lookups run in field order, so if both payment_label and submit_donation are absent,
    // payment_label is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first missing id, e.g.
    // "com.fentavel.givi:id/submit_donation" if only the button were absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
