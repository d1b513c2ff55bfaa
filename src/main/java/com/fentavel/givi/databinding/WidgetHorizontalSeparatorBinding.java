/*
 * Wraps the root view of the widget_horizontal_separator layout, which has no child views with IDs
 * to bind, so bind just checks the view for null and stores it.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavel.givi.R;

public final class WidgetHorizontalSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WidgetHorizontalSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHorizontalSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHorizontalSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView below attaches it only when attachToParent is true, and that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_horizontal_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHorizontalSeparatorBinding bind(@NonNull View rootView) {
    // Checked here because no child lookup runs that would otherwise fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetHorizontalSeparatorBinding(rootView);
  }
}
