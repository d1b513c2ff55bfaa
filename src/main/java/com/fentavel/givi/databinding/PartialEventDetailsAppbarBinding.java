/*
 * Binds the partial_event_details_appbar layout, whose root is an AppBarLayout, and gives
 * references to five child views plus a nested binding for an included back button. inflate
 * creates the layout, adds it to a parent if asked, and passes its root to bind; bind can also be
 * used on an existing view. bind resolves the ids in a fixed order, throwing a
 * NullPointerException with the resource name of the first one it cannot find. It wraps the
 * back-button view in a WidgetBackButtonBinding before building the instance.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.fentavel.givi.R;
import com.fentavel.givi.widget.SlideshowPager;

public final class PartialEventDetailsAppbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Points to the same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final SlideshowPager auctionSlideshow;

  /**
   * A binding object, not a view; it is built from the view found under the back_button id.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TabLayout slideshowDotIndication;

  @NonNull
  public final Toolbar toolbar;

  private PartialEventDetailsAppbarBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull SlideshowPager auctionSlideshow,
      @NonNull WidgetBackButtonBinding backButton,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ConstraintLayout header,
      @NonNull TabLayout slideshowDotIndication, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.auctionSlideshow = auctionSlideshow;
    this.backButton = backButton;
    this.collapsingToolbar = collapsingToolbar;
    this.header = header;
    this.slideshowDotIndication = slideshowDotIndication;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialEventDetailsAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialEventDetailsAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching lets inflate return the AppBarLayout root that bind casts; parent still
    // supplies the layout params.
    View root = inflater.inflate(R.layout.partial_event_details_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialEventDetailsAppbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view is itself the app bar.
      AppBarLayout appbar = (AppBarLayout) rootView;

      // The root cast above runs before id is first set, so a root that is not an AppBarLayout
      // ends in ClassCastException and never reaches the missing-id path.
      id = R.id.auction_slideshow;
      SlideshowPager auctionSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (auctionSlideshow == null) {
        break missingId;
      }

      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // Runs only after the null check, so WidgetBackButtonBinding.bind always receives a non-null
      // view.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.slideshow_dot_indication;
      TabLayout slideshowDotIndication = ViewBindings.findChildViewById(rootView, id);
      if (slideshowDotIndication == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as appbar, so getRoot and the appbar field
      // return the same object.
      return new PartialEventDetailsAppbarBinding((AppBarLayout) rootView, appbar, auctionSlideshow,
          binding_backButton, collapsingToolbar, header, slideshowDotIndication, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
