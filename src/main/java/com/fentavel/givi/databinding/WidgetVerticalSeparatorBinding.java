/*
 * Wraps the widget_vertical_separator layout, whose root is a plain View with no child views to
 * bind, so the binding holds only that root. The inflate overloads inflate the layout and pass its
 * root to bind.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavel.givi.R;

public final class WidgetVerticalSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WidgetVerticalSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVerticalSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVerticalSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_vertical_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVerticalSeparatorBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit null check is the only validation bind
    // performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetVerticalSeparatorBinding(rootView);
  }
}
