/*
 * Binds the activity_auction_notification_settings layout, a RelativeLayout root holding three
 * NotificationButton views, a prompt, a nav row and two included sections. bind looks up each id
 * in turn and wraps action_button in a PartialBottomActionBinding and back_button in a
 * WidgetBackButtonGreyBinding as soon as each is found. It constructs the binding only if nothing
 * is missing; otherwise it throws a NullPointerException naming the first absent id. The inflate
 * overloads only produce the root view and delegate to bind.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.NotificationButton;

public final class ActivityAuctionNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding built from the view under action_button, giving typed access to that included
   * layout's own views.
   */
  @NonNull
  public final PartialBottomActionBinding actionButton;

  @NonNull
  public final NotificationButton allNotifications;

  /**
   * Also a nested binding, over the back_button subtree rather than the bare view.
   */
  @NonNull
  public final WidgetBackButtonGreyBinding backButton;

  @NonNull
  public final NotificationButton minNotifications;

  @NonNull
  public final RelativeLayout navRow;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final NotificationButton someNotifications;

  private ActivityAuctionNotificationSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull PartialBottomActionBinding actionButton,
      @NonNull NotificationButton allNotifications,
      @NonNull WidgetBackButtonGreyBinding backButton,
      @NonNull NotificationButton minNotifications, @NonNull RelativeLayout navRow,
      @NonNull TextView prompt, @NonNull NotificationButton someNotifications) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.allNotifications = allNotifications;
    this.backButton = backButton;
    this.minNotifications = minNotifications;
    this.navRow = navRow;
    this.prompt = prompt;
    this.someNotifications = someNotifications;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view by hand, so bind gets the layout root even when
    // attachToParent is true; parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_auction_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionNotificationSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in the order action_button, all_notifications, back_button, min_notifications,
      // nav_row, prompt, some_notifications, and the first failure decides which id is reported.
      id = R.id.action_button;
      View actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      // Built immediately after its lookup, so it runs before all_notifications and the later ids
      // are checked.
      PartialBottomActionBinding binding_actionButton = PartialBottomActionBinding.bind(actionButton);

      id = R.id.all_notifications;
      NotificationButton allNotifications = ViewBindings.findChildViewById(rootView, id);
      if (allNotifications == null) {
        break missingId;
      }

      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      WidgetBackButtonGreyBinding binding_backButton = WidgetBackButtonGreyBinding.bind(backButton);

      id = R.id.min_notifications;
      NotificationButton minNotifications = ViewBindings.findChildViewById(rootView, id);
      if (minNotifications == null) {
        break missingId;
      }

      id = R.id.nav_row;
      RelativeLayout navRow = ViewBindings.findChildViewById(rootView, id);
      if (navRow == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.some_notifications;
      NotificationButton someNotifications = ViewBindings.findChildViewById(rootView, id);
      if (someNotifications == null) {
        break missingId;
      }

      // The cast assumes bind was given a RelativeLayout; any other root type raises
      // ClassCastException here, after all lookups have passed.
      return new ActivityAuctionNotificationSettingsBinding((RelativeLayout) rootView,
          binding_actionButton, allNotifications, binding_backButton, minNotifications, navRow,
          prompt, someNotifications);
    }
    // id still holds the value set just before the failing lookup, for example R.id.prompt when
    // only prompt is absent, and getResourceName turns it into the readable name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
