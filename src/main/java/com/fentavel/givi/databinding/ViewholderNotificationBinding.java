/*
 * Gives typed access to the notification row. inflate builds R.layout.viewholder_notification, and
 * bind looks up eight required children below the ConstraintLayout root, then passes them with the
 * root to the private constructor. The row holds two ConstraintLayout layers, viewBackground and
 * viewForeground, alongside text views, a delete icon and a Button. Binding is all-or-nothing: the
 * first id that cannot be found ends it with a NullPointerException naming that id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ViewholderNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bidNum;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView deleteText;

  /**
   * Typed as Button, so the lookup for notif_action must find a Button or a subclass of it, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button notifAction;

  @NonNull
  public final TextView notifMessage;

  @NonNull
  public final TextView notifTimestamp;

  /**
   * Both layer fields are ConstraintLayout children found by their own ids, separate from the root
   * returned by getRoot().
   */
  @NonNull
  public final ConstraintLayout viewBackground;

  @NonNull
  public final ConstraintLayout viewForeground;

  private ViewholderNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bidNum, @NonNull ImageView deleteIcon, @NonNull TextView deleteText,
      @NonNull Button notifAction, @NonNull TextView notifMessage, @NonNull TextView notifTimestamp,
      @NonNull ConstraintLayout viewBackground, @NonNull ConstraintLayout viewForeground) {
    this.rootView = rootView;
    this.bidNum = bidNum;
    this.deleteIcon = deleteIcon;
    this.deleteText = deleteText;
    this.notifAction = notifAction;
    this.notifMessage = notifMessage;
    this.notifTimestamp = notifTimestamp;
    this.viewBackground = viewBackground;
    this.viewForeground = viewForeground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its LayoutParams type without attaching; the addView below attaches only when
    // requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Eight lookups share this block; a null from any of them breaks out to the throw, so a partly
    // bound instance is never returned.
    missingId: {
      id = R.id.bid_num;
      TextView bidNum = ViewBindings.findChildViewById(rootView, id);
      if (bidNum == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.delete_text;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.notif_action;
      Button notifAction = ViewBindings.findChildViewById(rootView, id);
      if (notifAction == null) {
        break missingId;
      }

      id = R.id.notif_message;
      TextView notifMessage = ViewBindings.findChildViewById(rootView, id);
      if (notifMessage == null) {
        break missingId;
      }

      // Order matters for the error: if both notif_timestamp and view_foreground are absent, only
      // notif_timestamp is reported, because the block exits before the later search.
      id = R.id.notif_timestamp;
      TextView notifTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (notifTimestamp == null) {
        break missingId;
      }

      id = R.id.view_background;
      ConstraintLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_foreground;
      ConstraintLayout viewForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewForeground == null) {
        break missingId;
      }

      // Every argument was checked non-null above, matching the @NonNull fields; the root cast
      // fails for anything but a ConstraintLayout.
      return new ViewholderNotificationBinding((ConstraintLayout) rootView, bidNum, deleteIcon,
          deleteText, notifAction, notifMessage, notifTimestamp, viewBackground, viewForeground);
    }
    // Resolves the failed id to its package:type/entry name, such as com.fentavel.givi:id/bid_num
    // when the first lookup misses.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
