/*
 * Binds the personal info screen: a header with an included back button, a NameAddressForm widget,
 * a restrictions label, and a footer holding a submit button. inflate builds
 * R.layout.fragment_personal_info and passes the root to bind. bind checks each child by id and
 * wraps the included back button in its own binding. The root RelativeLayout doubles as
 * fragmentMainContent. A missing id ends binding with a NullPointerException that names it.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.NameAddressForm;

public final class FragmentPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the binding of the included layout rather than a bare view. Its views are reached
   * through this object, and its root is the view found under back_button.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final LinearLayout footerWrapper;

  /**
   * Always the same object as the root, assigned in bind without a lookup.
   */
  @NonNull
  public final RelativeLayout fragmentMainContent;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final NameAddressForm nameAddressForm;

  @NonNull
  public final TextView restrictionsLabel;

  @NonNull
  public final Button submitPersonalInfo;

  /**
   * Only bind calls this, so every field, including the nested back-button binding, is already
   * resolved.
   */
  private FragmentPersonalInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetBackButtonBinding backButton, @NonNull View bottomShadow,
      @NonNull LinearLayout footerWrapper, @NonNull RelativeLayout fragmentMainContent,
      @NonNull RelativeLayout header, @NonNull NameAddressForm nameAddressForm,
      @NonNull TextView restrictionsLabel, @NonNull Button submitPersonalInfo) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomShadow = bottomShadow;
    this.footerWrapper = footerWrapper;
    this.fragmentMainContent = fragmentMainContent;
    this.header = header;
    this.nameAddressForm = nameAddressForm;
    this.restrictionsLabel = restrictionsLabel;
    this.submitPersonalInfo = submitPersonalInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; the root joins parent only through the addView below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // The found view is handed to the included layout's own binding, and that result is what the
      // backButton field stores.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.bottom_shadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.footer_wrapper;
      LinearLayout footerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (footerWrapper == null) {
        break missingId;
      }

      // Used directly because a child lookup cannot return the root. If the root is not a
      // RelativeLayout, this cast throws ClassCastException.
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

      // Passing rootView and fragmentMainContent separately still yields two fields that refer to
      // one view.
      return new FragmentPersonalInfoBinding((RelativeLayout) rootView, binding_backButton,
          bottomShadow, footerWrapper, fragmentMainContent, header, nameAddressForm,
          restrictionsLabel, submitPersonalInfo);
    }
    // Only a break reaches this line, so id is the failed lookup. If back_button is absent,
    // nothing after it is tried, and the message names back_button even if other views are missing
    // too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
