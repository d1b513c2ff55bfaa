/*
 * Wraps the inflated navigation_auction_home layout and gives typed references to nine views
 * inside it. A caller gets an instance from an inflate overload, which inflates the layout and
 * passes its root to bind, or calls bind directly on a view it has already inflated. bind looks up
 * each child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find, so a returned instance has every field set. The root must be a RelativeLayout,
 * because bind casts it to one.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.auction.ui.components.DynamicCartIconView;

public final class NavigationAuctionHomeBinding implements ViewBinding {
  /**
   * This is the same object bind received; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The generic lookup result is cast to DynamicCartIconView when assigned, so if a view of
   * another class has the fav_icon id, bind throws ClassCastException instead of returning.
   */
  @NonNull
  public final DynamicCartIconView favIcon;

  @NonNull
  public final RelativeLayout navigationFavorites;

  @NonNull
  public final ImageView navigationFooterHomeIcon;

  @NonNull
  public final ImageView navigationFooterMenuIcon;

  @NonNull
  public final ImageView navigationFooterSearchIcon;

  @NonNull
  public final RelativeLayout navigationHome;

  @NonNull
  public final RelativeLayout navigationMenu;

  @NonNull
  public final TextView navigationQr;

  @NonNull
  public final RelativeLayout navigationSearch;

  /**
   * Private, so instances come only from bind, which checks every argument for null first.
   */
  private NavigationAuctionHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull DynamicCartIconView favIcon, @NonNull RelativeLayout navigationFavorites,
      @NonNull ImageView navigationFooterHomeIcon, @NonNull ImageView navigationFooterMenuIcon,
      @NonNull ImageView navigationFooterSearchIcon, @NonNull RelativeLayout navigationHome,
      @NonNull RelativeLayout navigationMenu, @NonNull TextView navigationQr,
      @NonNull RelativeLayout navigationSearch) {
    this.rootView = rootView;
    this.favIcon = favIcon;
    this.navigationFavorites = navigationFavorites;
    this.navigationFooterHomeIcon = navigationFooterHomeIcon;
    this.navigationFooterMenuIcon = navigationFooterMenuIcon;
    this.navigationFooterSearchIcon = navigationFooterSearchIcon;
    this.navigationHome = navigationHome;
    this.navigationMenu = navigationMenu;
    this.navigationQr = navigationQr;
    this.navigationSearch = navigationSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationAuctionHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // and stays outside any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationAuctionHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent, and bind needs that root; parent is still passed so the inflater can build layout
    // params for that container.
    View root = inflater.inflate(R.layout.navigation_auction_home, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand, and it needs a non-null parent whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationAuctionHomeBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so the code after the block can report which id was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, so reaching its return means all nine
    // views were found.
    missingId: {
      id = R.id.fav_icon;
      DynamicCartIconView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.navigation_favorites;
      RelativeLayout navigationFavorites = ViewBindings.findChildViewById(rootView, id);
      if (navigationFavorites == null) {
        break missingId;
      }

      id = R.id.navigation_footer_home_icon;
      ImageView navigationFooterHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationFooterHomeIcon == null) {
        break missingId;
      }

      id = R.id.navigation_footer_menu_icon;
      ImageView navigationFooterMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationFooterMenuIcon == null) {
        break missingId;
      }

      id = R.id.navigation_footer_search_icon;
      ImageView navigationFooterSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationFooterSearchIcon == null) {
        break missingId;
      }

      id = R.id.navigation_home;
      RelativeLayout navigationHome = ViewBindings.findChildViewById(rootView, id);
      if (navigationHome == null) {
        break missingId;
      }

      id = R.id.navigation_menu;
      RelativeLayout navigationMenu = ViewBindings.findChildViewById(rootView, id);
      if (navigationMenu == null) {
        break missingId;
      }

      id = R.id.navigation_qr;
      TextView navigationQr = ViewBindings.findChildViewById(rootView, id);
      if (navigationQr == null) {
        break missingId;
      }

      id = R.id.navigation_search;
      RelativeLayout navigationSearch = ViewBindings.findChildViewById(rootView, id);
      if (navigationSearch == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException, not the
      // NullPointerException below.
      return new NavigationAuctionHomeBinding((RelativeLayout) rootView, favIcon,
          navigationFavorites, navigationFooterHomeIcon, navigationFooterMenuIcon,
          navigationFooterSearchIcon, navigationHome, navigationMenu, navigationQr,
          navigationSearch);
    }
    // Reached only through a break, with id set to the first missing view; e.g. if only
    // navigation_menu were absent, fav_icon through navigation_home would all be found and the
    // message would name navigation_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
