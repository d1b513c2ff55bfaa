/*
 * Holds typed references to the views of the filter bottom sheet's layout: an AppBarLayout, a
 * MaterialButton, a FrameLayout container, a SlimNavigationToolbar and an inner LinearLayout.
 * inflate loads fragment_filter_bottom_sheet_dialog and hands the root to bind. bind checks the
 * five ids in order, then either builds the holder or throws a NullPointerException naming the
 * first missing id. The root is expected to be a LinearLayout, and the cast in bind fails
 * otherwise.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.SlimNavigationToolbar;

public final class FragmentFilterBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton applyButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SlimNavigationToolbar navigationToolbar;

  /**
   * Found under R.id.root by searching below rootView, so this is a LinearLayout nested inside the
   * outer one, not rootView itself. Callers use getRoot for the outer view and this field for the
   * inner one.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Arguments follow the order of bind's lookups. rootView and root are both LinearLayout, so
   * passing them in the wrong order would compile but swap the outer and inner views.
   */
  private FragmentFilterBottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MaterialButton applyButton,
      @NonNull FrameLayout container, @NonNull SlimNavigationToolbar navigationToolbar,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.applyButton = applyButton;
    this.container = container;
    this.navigationToolbar = navigationToolbar;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent.
    // Attaching, when requested, happens by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filter_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break exits with the id that failed. For example, a
    // layout lacking navigationToolbar exits with R.id.navigationToolbar.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.applyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.navigationToolbar;
      SlimNavigationToolbar navigationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbar == null) {
        break missingId;
      }

      // findChildViewById does not match rootView's own id, so a layout whose only view with this
      // id is the outer root would end up in the missing-view path.
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      return new FragmentFilterBottomSheetDialogBinding((LinearLayout) rootView, appbar, applyButton,
          container, navigationToolbar, root);
    }
    // Reached only through a break. The resource name makes the thrown message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
