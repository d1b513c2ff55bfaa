/*
 * Binds the dashboard layout, rooted in a RelativeLayout, to its pager and tab strip. inflate
 * always finishes in bind, which checks both IDs and throws for the first one that is absent.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.fentavel.givi.R;
import com.fentavel.givi.widget.NoSwipeViewPager;

public final class ActivityDashboardBinding implements ViewBinding {
  /**
   * Same object as mainView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NoSwipeViewPager container;

  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final TabLayout tabs;

  private ActivityDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull NoSwipeViewPager container, @NonNull RelativeLayout mainView,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.container = container;
    this.mainView = mainView;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params; the attach happens below with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only two lookups are done, container first and then tabs; id keeps whichever one failed so
    // the exception below can name it.
    missingId: {
      NoSwipeViewPager container;
      id = R.id.container;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // mainView is the root itself, so a root that is not a RelativeLayout fails with
      // ClassCastException.
      RelativeLayout mainView = (RelativeLayout) rootView;

      TabLayout tabs;
      id = R.id.tabs;
      tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new ActivityDashboardBinding((RelativeLayout) rootView, container, mainView, tabs);
    }
    // Resolves the failing numeric ID to its package:id/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
