/*
 * Binds the grey back-button widget, a single RelativeLayout with no named children. bind only
 * checks and casts the root, which it exposes both through getRoot and as backButton.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavel.givi.R;

public final class WidgetBackButtonGreyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backButton;

  private WidgetBackButtonGreyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backButton) {
    this.rootView = rootView;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackButtonGreyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBackButtonGreyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching happens explicitly when
    // requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_back_button_grey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBackButtonGreyBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would pass the cast and be
    // stored in both fields. With it, the failure happens at once with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the button is the root itself. A root that is not a
    // RelativeLayout throws ClassCastException here.
    RelativeLayout backButton = (RelativeLayout) rootView;

    return new WidgetBackButtonGreyBinding((RelativeLayout) rootView, backButton);
  }
}
