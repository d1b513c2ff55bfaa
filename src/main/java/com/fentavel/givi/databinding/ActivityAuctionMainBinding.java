/*
 * Wraps the inflated activity_auction_main layout in an object that holds a typed, non-null
 * reference to each named child view plus the CoordinatorLayout root. Both inflate overloads load
 * the layout and pass its root to bind. bind looks up every required id in a fixed order and wraps
 * the auction_nav subtree in its own NavigationAuctionHomeBinding. It calls the private
 * constructor only after all lookups succeed; a missing view instead ends in a
 * NullPointerException naming the first absent resource, so any instance that exists has every
 * field set.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.widget.NoSwipeViewPager;

public final class ActivityAuctionMainBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot; it is the same object as
   * mainView.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not a raw view: bind wraps the view found under auction_nav in a NavigationAuctionHomeBinding,
   * so that subtree's children are reached through this nested binding.
   */
  @NonNull
  public final NavigationAuctionHomeBinding auctionNav;

  @NonNull
  public final ConstraintLayout auctionToolbar;

  @NonNull
  public final TextView clearNotifications;

  @NonNull
  public final ImageView closeNotifications;

  @NonNull
  public final NoSwipeViewPager container;

  @NonNull
  public final Button dismissWatchlistTooltip;

  @NonNull
  public final ImageView iconGridView;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final View navBlocker;

  @NonNull
  public final ConstraintLayout navigationNotifications;

  @NonNull
  public final RelativeLayout notifWrapper;

  @NonNull
  public final TextView notificationCount;

  @NonNull
  public final View qrBg;

  @NonNull
  public final ImageView returnToTags;

  @NonNull
  public final ImageView toolbarNotifications;

  @NonNull
  public final TextView toolbarText;

  @NonNull
  public final RelativeLayout watchlistTooltip;

  @NonNull
  public final View watchlistTooltipArrow;

  @NonNull
  public final LinearLayout watchlistTooltipMain;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so each argument is
   * non-null and each final field is set exactly once.
   */
  private ActivityAuctionMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NavigationAuctionHomeBinding auctionNav,
      @NonNull ConstraintLayout auctionToolbar, @NonNull TextView clearNotifications,
      @NonNull ImageView closeNotifications, @NonNull NoSwipeViewPager container,
      @NonNull Button dismissWatchlistTooltip, @NonNull ImageView iconGridView,
      @NonNull CoordinatorLayout mainView, @NonNull View navBlocker,
      @NonNull ConstraintLayout navigationNotifications, @NonNull RelativeLayout notifWrapper,
      @NonNull TextView notificationCount, @NonNull View qrBg, @NonNull ImageView returnToTags,
      @NonNull ImageView toolbarNotifications, @NonNull TextView toolbarText,
      @NonNull RelativeLayout watchlistTooltip, @NonNull View watchlistTooltipArrow,
      @NonNull LinearLayout watchlistTooltipMain) {
    this.rootView = rootView;
    this.auctionNav = auctionNav;
    this.auctionToolbar = auctionToolbar;
    this.clearNotifications = clearNotifications;
    this.closeNotifications = closeNotifications;
    this.container = container;
    this.dismissWatchlistTooltip = dismissWatchlistTooltip;
    this.iconGridView = iconGridView;
    this.mainView = mainView;
    this.navBlocker = navBlocker;
    this.navigationNotifications = navigationNotifications;
    this.notifWrapper = notifWrapper;
    this.notificationCount = notificationCount;
    this.qrBg = qrBg;
    this.returnToTags = returnToTags;
    this.toolbarNotifications = toolbarNotifications;
    this.toolbarText = toolbarText;
    this.watchlistTooltip = watchlistTooltip;
    this.watchlistTooltipArrow = watchlistTooltipArrow;
    this.watchlistTooltipMain = watchlistTooltipMain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view bind cast and stored, so for a binding made by inflate this is the freshly
    // inflated layout root.
    return rootView;
  }

  @NonNull
  public static ActivityAuctionMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and done by hand below, so bind always receives the layout's own root
    // rather than the parent an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_auction_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block know which view was missing:
      // if auction_nav is present but auction_toolbar is not, the break leaves id at
      // R.id.auction_toolbar.
      id = R.id.auction_nav;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // It returns the declared variable type, so a view with the right id but another class fails
      // with ClassCastException instead of yielding null.
      View auctionNav = ViewBindings.findChildViewById(rootView, id);
      if (auctionNav == null) {
        break missingId;
      }
      // The nested binding is created right away, so if binding that subtree throws, it does so
      // before any later id here is checked.
      NavigationAuctionHomeBinding binding_auctionNav = NavigationAuctionHomeBinding.bind(auctionNav);

      id = R.id.auction_toolbar;
      ConstraintLayout auctionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (auctionToolbar == null) {
        break missingId;
      }

      id = R.id.clear_notifications;
      TextView clearNotifications = ViewBindings.findChildViewById(rootView, id);
      if (clearNotifications == null) {
        break missingId;
      }

      id = R.id.close_notifications;
      ImageView closeNotifications = ViewBindings.findChildViewById(rootView, id);
      if (closeNotifications == null) {
        break missingId;
      }

      id = R.id.container;
      NoSwipeViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dismiss_watchlist_tooltip;
      Button dismissWatchlistTooltip = ViewBindings.findChildViewById(rootView, id);
      if (dismissWatchlistTooltip == null) {
        break missingId;
      }

      id = R.id.icon_grid_view;
      ImageView iconGridView = ViewBindings.findChildViewById(rootView, id);
      if (iconGridView == null) {
        break missingId;
      }

      // Taken by casting rather than by lookup, because the child search never matches the root
      // itself. A root that is not a CoordinatorLayout throws ClassCastException here, after
      // icon_grid_view but before nav_blocker is checked.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.nav_blocker;
      View navBlocker = ViewBindings.findChildViewById(rootView, id);
      if (navBlocker == null) {
        break missingId;
      }

      id = R.id.navigation_notifications;
      ConstraintLayout navigationNotifications = ViewBindings.findChildViewById(rootView, id);
      if (navigationNotifications == null) {
        break missingId;
      }

      id = R.id.notif_wrapper;
      RelativeLayout notifWrapper = ViewBindings.findChildViewById(rootView, id);
      if (notifWrapper == null) {
        break missingId;
      }

      id = R.id.notification_count;
      TextView notificationCount = ViewBindings.findChildViewById(rootView, id);
      if (notificationCount == null) {
        break missingId;
      }

      id = R.id.qr_bg;
      View qrBg = ViewBindings.findChildViewById(rootView, id);
      if (qrBg == null) {
        break missingId;
      }

      id = R.id.return_to_tags;
      ImageView returnToTags = ViewBindings.findChildViewById(rootView, id);
      if (returnToTags == null) {
        break missingId;
      }

      id = R.id.toolbar_notifications;
      ImageView toolbarNotifications = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNotifications == null) {
        break missingId;
      }

      id = R.id.toolbarText;
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      id = R.id.watchlist_tooltip;
      RelativeLayout watchlistTooltip = ViewBindings.findChildViewById(rootView, id);
      if (watchlistTooltip == null) {
        break missingId;
      }

      id = R.id.watchlist_tooltip_arrow;
      View watchlistTooltipArrow = ViewBindings.findChildViewById(rootView, id);
      if (watchlistTooltipArrow == null) {
        break missingId;
      }

      id = R.id.watchlist_tooltip_main;
      LinearLayout watchlistTooltipMain = ViewBindings.findChildViewById(rootView, id);
      if (watchlistTooltipMain == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; rootView and mainView arrive as one object.
      return new ActivityAuctionMainBinding((CoordinatorLayout) rootView, binding_auctionNav,
          auctionToolbar, clearNotifications, closeNotifications, container, dismissWatchlistTooltip,
          iconGridView, mainView, navBlocker, navigationNotifications, notifWrapper,
          notificationCount, qrBg, returnToTags, toolbarNotifications, toolbarText,
          watchlistTooltip, watchlistTooltipArrow, watchlistTooltipMain);
    }
    // Turns the numeric id left by the break into its resource name, of the form
    // package:id/nav_blocker when nav_blocker was the first absent view, so the message names the
    // layout entry to add.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially built binding ever escapes: callers get either a complete instance or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
