/*
 * Collects the views of the activity_profile layout into typed, non-null fields so callers reach
 * them without repeated lookups. Both inflate methods end in bind, and a caller holding an already
 * inflated root can call bind directly. bind checks each required child id in a fixed order and
 * builds the binding only when all are present. Otherwise it throws with the resource name of the
 * first absent id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.NameAddressForm;

public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final ImageView bellIcon;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final Switch enableNotifications;

  @NonNull
  public final LinearLayout footerWrapper;

  @NonNull
  public final RelativeLayout fragmentMainContent;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final NameAddressForm nameAddressForm;

  @NonNull
  public final ScrollView profileScrollview;

  @NonNull
  public final TextView restrictionsLabel;

  @NonNull
  public final Button submitPersonalInfo;

  @NonNull
  public final TextView updatePassword;

  private ActivityProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetBackButtonBinding backButton, @NonNull ImageView bellIcon,
      @NonNull View bottomShadow, @NonNull TextView deleteAccount,
      @NonNull Switch enableNotifications, @NonNull LinearLayout footerWrapper,
      @NonNull RelativeLayout fragmentMainContent, @NonNull RelativeLayout header,
      @NonNull NameAddressForm nameAddressForm, @NonNull ScrollView profileScrollview,
      @NonNull TextView restrictionsLabel, @NonNull Button submitPersonalInfo,
      @NonNull TextView updatePassword) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bellIcon = bellIcon;
    this.bottomShadow = bottomShadow;
    this.deleteAccount = deleteAccount;
    this.enableNotifications = enableNotifications;
    this.footerWrapper = footerWrapper;
    this.fragmentMainContent = fragmentMainContent;
    this.header = header;
    this.nameAddressForm = nameAddressForm;
    this.profileScrollview = profileScrollview;
    this.restrictionsLabel = restrictionsLabel;
    this.submitPersonalInfo = submitPersonalInfo;
    this.updatePassword = updatePassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it; attachToRoot stays
    // false so inflate returns the layout's own root, not parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back_button;
      // Lookups run in this fixed order, so the order decides which id is reported when several
      // views are absent.
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.bell_icon;
      // The generic lookup returns the type of the receiving variable, so a view of another class
      // under this id fails the cast here instead of returning null.
      ImageView bellIcon = ViewBindings.findChildViewById(rootView, id);
      if (bellIcon == null) {
        break missingId;
      }

      id = R.id.bottom_shadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.delete_account;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.enable_notifications;
      Switch enableNotifications = ViewBindings.findChildViewById(rootView, id);
      if (enableNotifications == null) {
        break missingId;
      }

      id = R.id.footer_wrapper;
      LinearLayout footerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (footerWrapper == null) {
        break missingId;
      }

      // The root is cast directly with no lookup, so a root that is not a RelativeLayout throws
      // ClassCastException here, before the remaining ids are checked.
      RelativeLayout fragmentMainContent = (RelativeLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.name_address_form;
      NameAddressForm nameAddressForm = ViewBindings.findChildViewById(rootView, id);
      if (nameAddressForm == null) {
        break missingId;
      }

      id = R.id.profile_scrollview;
      ScrollView profileScrollview = ViewBindings.findChildViewById(rootView, id);
      if (profileScrollview == null) {
        break missingId;
      }

      id = R.id.restrictions_label;
      TextView restrictionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (restrictionsLabel == null) {
        break missingId;
      }

      id = R.id.submit_personal_info;
      Button submitPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (submitPersonalInfo == null) {
        break missingId;
      }

      id = R.id.update_password;
      TextView updatePassword = ViewBindings.findChildViewById(rootView, id);
      if (updatePassword == null) {
        break missingId;
      }

      return new ActivityProfileBinding((RelativeLayout) rootView, binding_backButton, bellIcon,
          bottomShadow, deleteAccount, enableNotifications, footerWrapper, fragmentMainContent,
          header, nameAddressForm, profileScrollview, restrictionsLabel, submitPersonalInfo,
          updatePassword);
    }
    // Example: if back_button is found but bell_icon is not, id still holds R.id.bell_icon, so the
    // message ends with a name of the form package:id/bell_icon and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
