/*
 * Gives typed access to the filter-item row, whose root is a ConstraintLayout. inflate builds
 * R.layout.viewholder_filter_item, and bind finds five required children by id in the order
 * checkbox, chevron, endIconWrapper, filterSubtitle, filterTitle. No field mirrors the root, so it
 * is reached only through getRoot(). A child that cannot be found stops binding with a
 * NullPointerException naming it.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ViewholderFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final FrameLayout endIconWrapper;

  @NonNull
  public final TextView filterSubtitle;

  @NonNull
  public final TextView filterTitle;

  private ViewholderFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView chevron, @NonNull FrameLayout endIconWrapper,
      @NonNull TextView filterSubtitle, @NonNull TextView filterTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.chevron = chevron;
    this.endIconWrapper = endIconWrapper;
    this.filterSubtitle = filterSubtitle;
    this.filterTitle = filterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams without attaching; when attachToParent is true the root is
    // added explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.viewholder_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderFilterItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Breaking from this label skips the constructor call, so an instance exists only when all
    // five lookups return views.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      // These R.id names are camelCase, so a miss here reports com.fentavel.givi:id/endIconWrapper
      // from getResourceName.
      id = R.id.endIconWrapper;
      FrameLayout endIconWrapper = ViewBindings.findChildViewById(rootView, id);
      if (endIconWrapper == null) {
        break missingId;
      }

      id = R.id.filterSubtitle;
      TextView filterSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (filterSubtitle == null) {
        break missingId;
      }

      id = R.id.filterTitle;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; bind called on any other
      // root type throws ClassCastException after the lookups pass.
      return new ViewholderFilterItemBinding((ConstraintLayout) rootView, checkbox, chevron,
          endIconWrapper, filterSubtitle, filterTitle);
    }
    // id is the one whose lookup failed, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
