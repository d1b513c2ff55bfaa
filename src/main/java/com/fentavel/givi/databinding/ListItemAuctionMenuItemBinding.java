/*
 * Binds a menu row layout with one TextView and two ImageViews, rooted in a ConstraintLayout, to
 * non-null fields. The inflate methods inflate R.layout.list_item_auction_menu_item and pass the
 * root to bind, which finds each of the three children by ID before it builds the binding. If one
 * is missing, binding stops with a NullPointerException that names its resource.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ListItemAuctionMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final TextView rowText;

  /**
   * Private, so the fields are set only with views that bind has already found.
   */
  private ListItemAuctionMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chevron, @NonNull ImageView rowIcon, @NonNull TextView rowText) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.rowIcon = rowIcon;
    this.rowText = rowText;
  }

  /**
   * Returns the root as a ConstraintLayout, the type bind casts it to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAuctionMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAuctionMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout root reaches bind; addView below attaches it and
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.list_item_auction_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAuctionMenuItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Because id is set before the lookup, a break here leaves id equal to R.id.chevron.
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.row_icon;
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.row_text;
      TextView rowText = ViewBindings.findChildViewById(rootView, id);
      if (rowText == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; a root of any other type than ConstraintLayout
      // throws ClassCastException.
      return new ListItemAuctionMenuItemBinding((ConstraintLayout) rootView, chevron, rowIcon,
          rowText);
    }
    // getResourceName gives the full resource name, for example <package>:id/row_icon when that
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
