/*
 * Gives typed access to the create account layout, a CoordinatorLayout root holding a back button
 * include, a pager, a main content container and a tab layout. The object can be built through
 * inflate or directly through bind. Either way every field is looked up by ID in bind, which
 * throws NullPointerException naming the first ID it fails to find.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.fentavel.givi.R;
import com.fentavel.givi.widget.NoSwipeViewPager;

public final class ActivityCreateAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot and also published as mainView.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final NoSwipeViewPager container;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityCreateAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull WidgetBackButtonBinding backButton, @NonNull NoSwipeViewPager container,
      @NonNull RelativeLayout mainContent, @NonNull CoordinatorLayout mainView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.mainContent = mainContent;
    this.mainView = mainView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below attaches when asked and then requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.activity_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides which ID is reported: with both main_content and tab_layout
    // absent, the break happens at main_content and only that name appears in the message.
    missingId: {
      View back_button;
      id = R.id.back_button;
      back_button = ViewBindings.findChildViewById(rootView, id);
      if (back_button == null) {
        break missingId;
      }
      // The back button is an included layout, so its root view goes to the include's own bind and
      // the field keeps that binding.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(back_button);

      NoSwipeViewPager container;
      id = R.id.container;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      RelativeLayout mainContent;
      id = R.id.main_content;
      mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // Cast rather than looked up, so a root that is not a CoordinatorLayout throws
      // ClassCastException instead of the missing-ID exception.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      TabLayout tabLayout;
      id = R.id.tab_layout;
      tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivityCreateAccountBinding((CoordinatorLayout) rootView, binding_backButton,
          container, mainContent, mainView, tabLayout);
    }
    // Converts the failing numeric ID to its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
