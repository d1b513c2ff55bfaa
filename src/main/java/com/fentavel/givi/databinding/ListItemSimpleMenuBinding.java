/*
 * Binds the list_item_simple_menu layout, whose RelativeLayout root holds an ImageView
 * activity_arrow and a TextView menu_item_title. inflate creates the view tree and hands its root
 * to bind. bind finds both children by id in that order, then either returns a binding or throws a
 * NullPointerException naming the first id it did not find.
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

public final class ListItemSimpleMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView activityArrow;

  @NonNull
  public final TextView menuItemTitle;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees both views are
   * non-null.
   */
  private ListItemSimpleMenuBinding(@NonNull RelativeLayout rootView,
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
  public static ListItemSimpleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSimpleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, not the parent; attaching, if
    // asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.list_item_simple_menu, parent, false);
    // Needs a non-null parent; a null parent with attachToParent set to true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSimpleMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The id of the current lookup is kept across the break so the error path can name it.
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

      // Throws a ClassCastException if the root is not a RelativeLayout.
      return new ListItemSimpleMenuBinding((RelativeLayout) rootView, activityArrow,
          menuItemTitle);
    }
    // If activity_arrow is missing, menu_item_title is never looked up, and the message names
    // activity_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
