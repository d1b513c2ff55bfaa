/*
 * Binds the bottom-button widget, whose whole layout is one TextView. bind checks and casts the
 * root, and the binding exposes nothing but getRoot.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavel.givi.R;

public final class WidgetBottomButtonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private WidgetBottomButtonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. Attaching is done explicitly,
    // which needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.widget_bottom_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBottomButtonBinding bind(@NonNull View rootView) {
    // A null root would cast without error, so this check is what makes a null root fail at once
    // rather than later, when getRoot is used.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than TextView throws ClassCastException here.
    return new WidgetBottomButtonBinding((TextView) rootView);
  }
}
