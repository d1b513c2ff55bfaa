/*
 * Wraps the donation layout, a RelativeLayout root that contains a pager. bind needs a single
 * child lookup, for container, and throws with that ID's name if it is absent; inflate builds the
 * view tree and hands it to bind.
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

import com.fentavel.givi.R;
import com.fentavel.givi.widget.NoSwipeViewPager;

public final class ActivityDonationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a child view: it is the root itself, so this field and getRoot return the same object.
   */
  @NonNull
  public final RelativeLayout activityContent;

  @NonNull
  public final NoSwipeViewPager container;

  private ActivityDonationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityContent, @NonNull NoSwipeViewPager container) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDonationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDonationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach false so layout params can be computed for the root; a true
    // attachToParent then calls addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_donation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDonationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast before any lookup and without an ID check, so a root of another type throws
      // ClassCastException rather than the missing-view exception.
      RelativeLayout activityContent = (RelativeLayout) rootView;

      NoSwipeViewPager container;
      id = R.id.container;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ActivityDonationBinding((RelativeLayout) rootView, activityContent, container);
    }
    // Only R.id.container can be held in id here, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
