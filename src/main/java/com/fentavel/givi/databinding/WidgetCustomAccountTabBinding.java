/*
 * Wraps a layout whose root view is itself a TabLayout and exposes that view to callers. The
 * inflate overloads end in bind, and bind does no child lookups because the only view it needs is
 * the root.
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

public final class WidgetCustomAccountTabBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  @NonNull
  public final TabLayout tabsLayout;

  private WidgetCustomAccountTabBinding(@NonNull TabLayout rootView,
      @NonNull TabLayout tabsLayout) {
    this.rootView = rootView;
    this.tabsLayout = tabsLayout;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCustomAccountTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCustomAccountTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_custom_account_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCustomAccountTabBinding bind(@NonNull View rootView) {
    // Rejects a null root up front with an exception named "rootView", before the cast below can
    // be reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tabsLayout and rootView end up as the same TabLayout object, so getRoot and the public field
    // give back one view. The cast fails with ClassCastException for any other root type.
    TabLayout tabsLayout = (TabLayout) rootView;
    return new WidgetCustomAccountTabBinding((TabLayout) rootView, tabsLayout);
  }
}
