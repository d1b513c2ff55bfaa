/*
 * Binds the widget_filter_button layout by inflating it straight into a required parent, then
 * finding badge and button among that parent's descendants. Because bind receives the parent,
 * getRoot returns the caller's ViewGroup, not a view created by inflation.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetFilterButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView badge;

  @NonNull
  public final ImageView button;

  private WidgetFilterButtonBinding(@NonNull View rootView, @NonNull AppCompatImageView badge,
      @NonNull ImageView button) {
    this.rootView = rootView;
    this.badge = badge;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload. The layout's views are always added to an existing parent, so there
   * is no detached form.
   */
  @NonNull
  public static WidgetFilterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, so its
    // return value is not needed.
    inflater.inflate(R.layout.widget_filter_button, parent);
    // Binding the parent means the lookups search everything under it, not just the views inflated
    // here.
    return bind(parent);
  }

  @NonNull
  public static WidgetFilterButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badge;
      AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // rootView is stored without a cast, matching the plain View root type.
      return new WidgetFilterButtonBinding(rootView, badge, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
