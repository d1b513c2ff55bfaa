/*
 * Binds the activity_recurring layout, a CoordinatorLayout root holding a NoSwipeViewPager and a
 * main content LinearLayout. inflate passes its root to bind, which requires both child ids and
 * throws naming the first one absent.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.widget.NoSwipeViewPager;

public final class ActivityRecurringBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as the custom NoSwipeViewPager, so the view under this id must be that class or the
   * lookup's cast fails.
   */
  @NonNull
  public final NoSwipeViewPager container;

  @NonNull
  public final LinearLayout mainContent;

  private ActivityRecurringBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NoSwipeViewPager container, @NonNull LinearLayout mainContent) {
    this.rootView = rootView;
    this.container = container;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecurringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecurringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so inflate returns the layout root; parent, when given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.activity_recurring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecurringBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      NoSwipeViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after both lookups pass, so a wrong root type
      // surfaces as ClassCastException, not as a missing-view error.
      return new ActivityRecurringBinding((CoordinatorLayout) rootView, container, mainContent);
    }
    // Example: a missing main_content leaves id at R.id.main_content, after container was already
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
