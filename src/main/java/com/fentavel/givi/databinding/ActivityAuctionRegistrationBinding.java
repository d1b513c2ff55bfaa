/*
 * Wraps the inflated auction registration layout, whose root is a CoordinatorLayout, and holds
 * typed references to its back button, footer, pager, title views, shader and top spacer. Callers
 * either inflate the layout through an inflate overload, and both overloads end in bind, or they
 * call bind on a view tree they already have. bind finds each required child by ID and wraps the
 * back button and footer includes in their own binding classes. The first missing ID stops
 * construction with an exception that names it, so a returned instance has every field set.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.widget.NoSwipeViewPager;

public final class ActivityAuctionRegistrationBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; the same object is also exposed publicly as mainView.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final WidgetRegistrationFooterWrapperBinding bottomViewFooter;

  @NonNull
  public final NoSwipeViewPager container;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final RelativeLayout pageTitleWrapper;

  @NonNull
  public final View shader;

  @NonNull
  public final View topSpace;

  private ActivityAuctionRegistrationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull WidgetBackButtonBinding backButton,
      @NonNull WidgetRegistrationFooterWrapperBinding bottomViewFooter,
      @NonNull NoSwipeViewPager container, @NonNull CoordinatorLayout mainView,
      @NonNull TextView pageTitle, @NonNull RelativeLayout pageTitleWrapper, @NonNull View shader,
      @NonNull View topSpace) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomViewFooter = bottomViewFooter;
    this.container = container;
    this.mainView = mainView;
    this.pageTitle = pageTitle;
    this.pageTitleWrapper = pageTitleWrapper;
    this.shader = shader;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is created without layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always given to the inflater as false and the attach is done by hand
    // below, so the inflater uses parent only to build the root's layout params; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_auction_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionRegistrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its resource ID into id before searching, so when a check breaks out of
    // this block id still holds the ID that was not found; lookups run in field order, so only the
    // first missing view is reported.
    missingId: {
      View back_button;
      id = R.id.back_button;
      back_button = ViewBindings.findChildViewById(rootView, id);
      if (back_button == null) {
        break missingId;
      }
      // back_button is an included layout, so the found view is passed to that include's bind and
      // the field keeps the resulting binding rather than the raw view.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(back_button);

      View bottomViewFooter;
      id = R.id.bottom_view_footer;
      bottomViewFooter = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewFooter == null) {
        break missingId;
      }
      WidgetRegistrationFooterWrapperBinding binding_bottomViewFooter = WidgetRegistrationFooterWrapperBinding.bind(bottomViewFooter);

      NoSwipeViewPager container;
      id = R.id.container;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // mainView is not searched for: it is the root itself cast to CoordinatorLayout, so a root
      // of another type fails here with a ClassCastException.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      TextView pageTitle;
      id = R.id.page_title;
      pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      RelativeLayout pageTitleWrapper;
      id = R.id.page_title_wrapper;
      pageTitleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (pageTitleWrapper == null) {
        break missingId;
      }

      View shader;
      id = R.id.shader;
      shader = ViewBindings.findChildViewById(rootView, id);
      if (shader == null) {
        break missingId;
      }

      View topSpace;
      id = R.id.top_space;
      topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      return new ActivityAuctionRegistrationBinding((CoordinatorLayout) rootView, binding_backButton,
          binding_bottomViewFooter, container, mainView, pageTitle, pageTitleWrapper, shader,
          topSpace);
    }
    // Reached only through a break; the numeric ID becomes its resource name, of the form
    // package:id/entry, so if only top_space is absent the message ends with id/top_space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
