/*
 * Gives typed access to the checkable menu row. inflate builds
 * R.layout.viewholder_menu_list_item_checkable, and bind locates checkbox, menuIcon, menuSubtitle
 * and menuTitle below the ConstraintLayout root before calling the private constructor. The four
 * lookups run in that order, and binding stops at the first absent one with a NullPointerException
 * naming its id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ViewholderMenuListItemCheckableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView menuSubtitle;

  @NonNull
  public final TextView menuTitle;

  private ViewholderMenuListItemCheckableBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView menuIcon, @NonNull TextView menuSubtitle,
      @NonNull TextView menuTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.menuIcon = menuIcon;
    this.menuSubtitle = menuSubtitle;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderMenuListItemCheckableBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and never attaches, so the caller is left to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderMenuListItemCheckableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent set to true the root is added through parent.addView, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.viewholder_menu_list_item_checkable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderMenuListItemCheckableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // On a miss the break lands after this block, on the throw; the return below is reached only
    // when all four views are present.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menuSubtitle;
      TextView menuSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (menuSubtitle == null) {
        break missingId;
      }

      // Last lookup: if only menuTitle is absent, the three earlier views were found and the error
      // names com.fentavel.givi:id/menuTitle.
      id = R.id.menuTitle;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // bind accepts any View, but this cast succeeds only for a ConstraintLayout root.
      return new ViewholderMenuListItemCheckableBinding((ConstraintLayout) rootView, checkbox,
          menuIcon, menuSubtitle, menuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
