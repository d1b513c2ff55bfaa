/*
 * Unlike the other inflate methods shown, this one needs a parent. It adds the
 * widget_progress_bar_g contents straight into that parent and then binds the parent. getRoot
 * therefore returns the caller's container, not a view from this layout.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetProgressBarGBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView progressBar;

  /**
   * rootView is kept as a plain View, so the container passed in can be of any type.
   */
  private WidgetProgressBarGBinding(@NonNull View rootView, @NonNull ImageView progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetProgressBarGBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the contents are attached to it and it becomes the bound root.
    // No parentless inflate overload exists for this layout.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the inflated contents to parent, so the progressBar lookup
    // in bind then finds them inside parent.
    inflater.inflate(R.layout.widget_progress_bar_g, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetProgressBarGBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id holds the ID being looked up so that the error path can name it if the lookup fails.
      id = R.id.progressBar;
      ImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No cast is done on the root, so bind does not fail on the container's type, only on a
      // missing progressBar.
      return new WidgetProgressBarGBinding(rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
