/*
 * Binds the restriction screen: a header with an included back button, a donation amount display,
 * a ListView of restrictions, a label, and a footer with a submit button. The inflate overloads
 * build R.layout.fragment_restriction and call bind. bind looks up ten children in order and wraps
 * back_button in its own binding. The binding is created only if every lookup succeeds; otherwise
 * bind throws a NullPointerException naming the first missing id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentRestrictionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout amountWrapper;

  /**
   * Holds the included layout's binding instead of a view, so the included views are reached
   * through it.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final TextView donationAmount;

  @NonNull
  public final LinearLayout donationAmountWrapper;

  @NonNull
  public final LinearLayout footerWrapper;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ListView restrictionList;

  @NonNull
  public final TextView restrictionsLabel;

  @NonNull
  public final Button submitRestrictions;

  /**
   * Private, reached only from bind, with arguments in the same order as the lookups.
   */
  private FragmentRestrictionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout amountWrapper, @NonNull WidgetBackButtonBinding backButton,
      @NonNull View bottomShadow, @NonNull TextView donationAmount,
      @NonNull LinearLayout donationAmountWrapper, @NonNull LinearLayout footerWrapper,
      @NonNull RelativeLayout header, @NonNull ListView restrictionList,
      @NonNull TextView restrictionsLabel, @NonNull Button submitRestrictions) {
    this.rootView = rootView;
    this.amountWrapper = amountWrapper;
    this.backButton = backButton;
    this.bottomShadow = bottomShadow;
    this.donationAmount = donationAmount;
    this.donationAmountWrapper = donationAmountWrapper;
    this.footerWrapper = footerWrapper;
    this.header = header;
    this.restrictionList = restrictionList;
    this.restrictionsLabel = restrictionsLabel;
    this.submitRestrictions = submitRestrictions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place the returned root in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching. Only the explicit addView attaches, and it
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_restriction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestrictionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    // Every lookup searches below the root, so none of these ids may sit on the root view itself.
    missingId: {
      id = R.id.amount_wrapper;
      LinearLayout amountWrapper = ViewBindings.findChildViewById(rootView, id);
      if (amountWrapper == null) {
        break missingId;
      }

      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // Wrapped right after its null check. A later failed lookup discards this nested binding
      // along with everything else found so far.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.bottom_shadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.donation_amount;
      TextView donationAmount = ViewBindings.findChildViewById(rootView, id);
      if (donationAmount == null) {
        break missingId;
      }

      id = R.id.donation_amount_wrapper;
      LinearLayout donationAmountWrapper = ViewBindings.findChildViewById(rootView, id);
      if (donationAmountWrapper == null) {
        break missingId;
      }

      id = R.id.footer_wrapper;
      LinearLayout footerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (footerWrapper == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.restriction_list;
      ListView restrictionList = ViewBindings.findChildViewById(rootView, id);
      if (restrictionList == null) {
        break missingId;
      }

      id = R.id.restrictions_label;
      TextView restrictionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (restrictionsLabel == null) {
        break missingId;
      }

      id = R.id.submit_restrictions;
      Button submitRestrictions = ViewBindings.findChildViewById(rootView, id);
      if (submitRestrictions == null) {
        break missingId;
      }

      // The root is cast without a check. A layout whose top element is not a RelativeLayout
      // throws ClassCastException here after all ten lookups passed.
      return new FragmentRestrictionBinding((RelativeLayout) rootView, amountWrapper,
          binding_backButton, bottomShadow, donationAmount, donationAmountWrapper, footerWrapper,
          header, restrictionList, restrictionsLabel, submitRestrictions);
    }
    // id is whichever lookup broke out. For example, if only restriction_list is missing, the
    // seven lookups before it have succeeded and the message names restriction_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
