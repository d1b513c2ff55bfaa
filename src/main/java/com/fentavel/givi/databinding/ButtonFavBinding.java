/*
 * Wraps the button_fav layout, whose root is a FavoriteButton, in an object holding typed
 * references to its views. Either inflate overload reads the layout and passes the new tree to
 * bind, which finds the icon child, casts the root and builds the binding, or throws if the icon
 * is missing.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.FavoriteButton;

public final class ButtonFavBinding implements ViewBinding {
  @NonNull
  private final FavoriteButton rootView;

  /**
   * Same object as rootView: the root itself is the favorite button, so bind makes no lookup for
   * it.
   */
  @NonNull
  public final FavoriteButton favoriteOrg;

  @NonNull
  public final ImageView favoriteOrgIcon;

  private ButtonFavBinding(@NonNull FavoriteButton rootView, @NonNull FavoriteButton favoriteOrg,
      @NonNull ImageView favoriteOrgIcon) {
    this.rootView = rootView;
    this.favoriteOrg = favoriteOrg;
    this.favoriteOrgIcon = favoriteOrgIcon;
  }

  @Override
  @NonNull
  public FavoriteButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonFavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent;
    // attaching happens separately, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.button_fav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonFavBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // Throws ClassCastException if the layout root is not a FavoriteButton.
      FavoriteButton favoriteOrg = (FavoriteButton) rootView;

      id = R.id.favorite_org_icon;
      ImageView favoriteOrgIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOrgIcon == null) {
        break missingId;
      }

      return new ButtonFavBinding((FavoriteButton) rootView, favoriteOrg, favoriteOrgIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
