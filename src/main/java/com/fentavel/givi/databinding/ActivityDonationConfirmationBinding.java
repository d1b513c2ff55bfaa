/*
 * Binds the donation confirmation layout, rooted in a RelativeLayout, to a button container, a
 * details text, a go home button, a welcome image, a thanks label and a view receipt button. Every
 * field comes from a child lookup; none is an included layout's binding or the root itself. bind
 * stops at the first absent ID and throws with its resource name, and inflate creates the view
 * tree and then calls bind.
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

import com.fentavel.givi.R;

public final class ActivityDonationConfirmationBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; no public field refers to the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonWrap;

  @NonNull
  public final TextView donationDetails;

  @NonNull
  public final Button goHomeButton;

  @NonNull
  public final ImageView graphicWelcome;

  @NonNull
  public final TextView thanksLabel;

  @NonNull
  public final Button viewReceiptButton;

  private ActivityDonationConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonWrap, @NonNull TextView donationDetails,
      @NonNull Button goHomeButton, @NonNull ImageView graphicWelcome,
      @NonNull TextView thanksLabel, @NonNull Button viewReceiptButton) {
    this.rootView = rootView;
    this.buttonWrap = buttonWrap;
    this.donationDetails = donationDetails;
    this.goHomeButton = goHomeButton;
    this.graphicWelcome = graphicWelcome;
    this.thanksLabel = thanksLabel;
    this.viewReceiptButton = viewReceiptButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDonationConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDonationConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which runs only when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_donation_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDonationConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in field order and id is updated before each, so a break leaves it on the
    // failing one; a missing graphic_welcome, for example, breaks after three successful lookups
    // with id equal to R.id.graphic_welcome.
    missingId: {
      LinearLayout buttonWrap;
      id = R.id.button_wrap;
      // findChildViewById searches the root's descendants, so an ID set only on the root itself is
      // not matched here.
      buttonWrap = ViewBindings.findChildViewById(rootView, id);
      if (buttonWrap == null) {
        break missingId;
      }

      TextView donationDetails;
      id = R.id.donation_details;
      donationDetails = ViewBindings.findChildViewById(rootView, id);
      if (donationDetails == null) {
        break missingId;
      }

      Button goHomeButton;
      id = R.id.go_home_button;
      goHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (goHomeButton == null) {
        break missingId;
      }

      ImageView graphicWelcome;
      id = R.id.graphic_welcome;
      graphicWelcome = ViewBindings.findChildViewById(rootView, id);
      if (graphicWelcome == null) {
        break missingId;
      }

      TextView thanksLabel;
      id = R.id.thanks_label;
      thanksLabel = ViewBindings.findChildViewById(rootView, id);
      if (thanksLabel == null) {
        break missingId;
      }

      Button viewReceiptButton;
      id = R.id.view_receipt_button;
      viewReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (viewReceiptButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups succeed, so a wrongly
      // typed root surfaces as ClassCastException only when no ID is missing.
      return new ActivityDonationConfirmationBinding((RelativeLayout) rootView, buttonWrap,
          donationDetails, goHomeButton, graphicWelcome, thanksLabel, viewReceiptButton);
    }
    // Builds the message from the resource name of the ID that failed, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
