/*
 * Binds custom_notification_button, a LinearLayout root with two TextViews, an ImageView and two
 * RelativeLayouts. inflate produces the view tree and bind resolves the five ids below the root.
 * If any is absent, the labeled block is left early and an exception names that id, so a returned
 * binding always has all five views.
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

public final class CustomNotificationButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout notificationActionWrapper;

  @NonNull
  public final TextView notificationDescription;

  @NonNull
  public final RelativeLayout notificationDescriptionWrapper;

  @NonNull
  public final TextView notificationName;

  @NonNull
  public final ImageView notificationRadioIcon;

  /**
   * Private; the static factories are the only way to get an instance, and they pass views already
   * checked non-null.
   */
  private CustomNotificationButtonBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout notificationActionWrapper,
      @NonNull TextView notificationDescription,
      @NonNull RelativeLayout notificationDescriptionWrapper,
      @NonNull TextView notificationName, @NonNull ImageView notificationRadioIcon) {
    this.rootView = rootView;
    this.notificationActionWrapper = notificationActionWrapper;
    this.notificationDescription = notificationDescription;
    this.notificationDescriptionWrapper = notificationDescriptionWrapper;
    this.notificationName = notificationName;
    this.notificationRadioIcon = notificationRadioIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNotificationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent and no attach, for callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNotificationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so addView below is the single place the root joins
    // parent; a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.custom_notification_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNotificationButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // First of five lookups; this order decides which id is named when more than one is missing.
      id = R.id.notification_action_wrapper;
      RelativeLayout notificationActionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (notificationActionWrapper == null) {
        break missingId;
      }

      id = R.id.notification_description;
      TextView notificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationDescription == null) {
        break missingId;
      }

      id = R.id.notification_description_wrapper;
      // Any view under this id must be a RelativeLayout, or the generic result fails its cast here
      // with ClassCastException.
      RelativeLayout notificationDescriptionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (notificationDescriptionWrapper == null) {
        break missingId;
      }

      id = R.id.notification_name;
      TextView notificationName = ViewBindings.findChildViewById(rootView, id);
      if (notificationName == null) {
        break missingId;
      }

      id = R.id.notification_radio_icon;
      ImageView notificationRadioIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationRadioIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new CustomNotificationButtonBinding((LinearLayout) rootView,
          notificationActionWrapper, notificationDescription, notificationDescriptionWrapper,
          notificationName, notificationRadioIcon);
    }
    // id holds the last attempted lookup, which is exactly the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
