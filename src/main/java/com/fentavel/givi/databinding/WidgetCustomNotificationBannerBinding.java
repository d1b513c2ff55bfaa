/*
 * Wraps the notification-banner layout and exposes three text views and a button as typed fields.
 * The inflate overloads create the layout and pass its root to bind. bind resolves the four
 * children in a fixed order and wraps them together with the ConstraintLayout root. If any child
 * is absent, no instance is created and a NullPointerException naming the first missing id is
 * thrown.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetCustomNotificationBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bidNumber;

  @NonNull
  public final TextView notificationContent;

  @NonNull
  public final TextView notificationHeader;

  @NonNull
  public final Button viewButton;

  private WidgetCustomNotificationBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bidNumber, @NonNull TextView notificationContent,
      @NonNull TextView notificationHeader, @NonNull Button viewButton) {
    this.rootView = rootView;
    this.bidNumber = bidNumber;
    this.notificationContent = notificationContent;
    this.notificationHeader = notificationHeader;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCustomNotificationBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCustomNotificationBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. With
    // attachToRoot false, the returned view is the layout root, and that root is what bind must
    // receive.
    View root = inflater.inflate(R.layout.widget_custom_notification_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCustomNotificationBannerBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order, and the first null breaks out of the block with id
    // still set to the id that failed. Later ids are never checked in that case.
    missingId: {
      id = R.id.bid_number;
      TextView bidNumber = ViewBindings.findChildViewById(rootView, id);
      if (bidNumber == null) {
        break missingId;
      }

      id = R.id.notification_content;
      TextView notificationContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationContent == null) {
        break missingId;
      }

      id = R.id.notification_header;
      TextView notificationHeader = ViewBindings.findChildViewById(rootView, id);
      if (notificationHeader == null) {
        break missingId;
      }

      // The button is looked up last, so if both a text view and the button are missing, the error
      // names the text view.
      id = R.id.view_button;
      Button viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The cast requires the root to be a
      // ConstraintLayout.
      return new WidgetCustomNotificationBannerBinding((ConstraintLayout) rootView, bidNumber,
          notificationContent, notificationHeader, viewButton);
    }
    // getResourceName turns the numeric id into its readable package:id/name form, so the error
    // names the view and not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
