/*
 * Wraps the slideshow indicator layout, whose root is itself the TabLayout. There are no child
 * lookups, so bind only checks for null and casts.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.fentavel.givi.R;

public final class WidgetSlideshowIndicationBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  @NonNull
  public final TabLayout slideshowDotIndication;

  private WidgetSlideshowIndicationBinding(@NonNull TabLayout rootView,
      @NonNull TabLayout slideshowDotIndication) {
    this.rootView = rootView;
    this.slideshowDotIndication = slideshowDotIndication;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSlideshowIndicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSlideshowIndicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_slideshow_indication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSlideshowIndicationBinding bind(@NonNull View rootView) {
    // A null root would pass both casts silently and leave null fields, so it is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up referring to the same TabLayout object. A root of any other type throws
    // ClassCastException here.
    TabLayout slideshowDotIndication = (TabLayout) rootView;

    return new WidgetSlideshowIndicationBinding((TabLayout) rootView, slideshowDotIndication);
  }
}
