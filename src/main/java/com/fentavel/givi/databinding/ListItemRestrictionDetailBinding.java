/*
 * Holds the views of the list_item_restriction_detail layout, whose root is a RelativeLayout. Both
 * inflate overloads pass the inflated root to bind, which looks up restriction_amount,
 * restriction_description and restriction_name in that order. If all three are found, bind returns
 * a binding. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ListItemRestrictionDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView restrictionAmount;

  @NonNull
  public final TextView restrictionDescription;

  @NonNull
  public final TextView restrictionName;

  /**
   * Private, so every instance comes from bind with all three text views present.
   */
  private ListItemRestrictionDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView restrictionAmount, @NonNull TextView restrictionDescription,
      @NonNull TextView restrictionName) {
    this.rootView = rootView;
    this.restrictionAmount = restrictionAmount;
    this.restrictionDescription = restrictionDescription;
    this.restrictionName = restrictionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRestrictionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRestrictionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Because attachToRoot is false, inflate
    // returns the layout root rather than the parent, and that root is what bind expects.
    View root = inflater.inflate(R.layout.list_item_restriction_detail, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRestrictionDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each break leaves this block early, skipping the constructor; the remaining lookups are not
    // tried.
    missingId: {
      id = R.id.restriction_amount;
      TextView restrictionAmount = ViewBindings.findChildViewById(rootView, id);
      if (restrictionAmount == null) {
        break missingId;
      }

      id = R.id.restriction_description;
      TextView restrictionDescription = ViewBindings.findChildViewById(rootView, id);
      if (restrictionDescription == null) {
        break missingId;
      }

      id = R.id.restriction_name;
      TextView restrictionName = ViewBindings.findChildViewById(rootView, id);
      if (restrictionName == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other type throws a
      // ClassCastException.
      return new ListItemRestrictionDetailBinding((RelativeLayout) rootView, restrictionAmount,
          restrictionDescription, restrictionName);
    }
    // Example: with restriction_amount present and restriction_description absent, id is
    // R.id.restriction_description at the break, and the exception reports that name even if
    // restriction_name is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
