/*
 * Binds the list_item_simple_menu_tall layout, whose RelativeLayout root holds an ImageView
 * activity_arrow and a TextView menu_item_title. Both inflate overloads end in bind, which finds
 * each child by id in that order. bind returns a binding only when both children are found;
 * otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ListItemSimpleMenuTallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView activityArrow;

  @NonNull
  public final TextView menuItemTitle;

  /**
   * Private, so every instance comes from bind with both views already found.
   */
  private ListItemSimpleMenuTallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView activityArrow, @NonNull TextView menuItemTitle) {
    this.rootView = rootView;
    this.activityArrow = activityArrow;
    this.menuItemTitle = menuItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSimpleMenuTallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSimpleMenuTallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout parameters from the parent
    // while keeping the return value the root itself, which bind then uses.
    View root = inflater.inflate(R.layout.list_item_simple_menu_tall, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSimpleMenuTallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block to the error path below, skipping any later lookups.
    missingId: {
      id = R.id.activity_arrow;
      ImageView activityArrow = ViewBindings.findChildViewById(rootView, id);
      if (activityArrow == null) {
        break missingId;
      }

      id = R.id.menu_item_title;
      TextView menuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTitle == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so any other root type throws a ClassCastException.
      return new ListItemSimpleMenuTallBinding((RelativeLayout) rootView, activityArrow,
          menuItemTitle);
    }
    // Example: if activity_arrow is found and menu_item_title is not, id holds
    // R.id.menu_item_title and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
