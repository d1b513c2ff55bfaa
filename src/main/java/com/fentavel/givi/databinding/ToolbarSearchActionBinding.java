/*
 * Binds the toolbar_search_action layout, a LinearLayout holding an included back button and a
 * SearchView, to typed fields. The inflate overloads inflate the layout, optionally attach it and
 * delegate to bind. bind wraps the back_button view in a WidgetBackButtonBinding, then looks up
 * search_input, and throws a NullPointerException naming the first missing id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ToolbarSearchActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Callers reach the back button's inner views through this nested binding, not through a bare
   * view.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final SearchView searchInput;

  private ToolbarSearchActionBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetBackButtonBinding backButton, @NonNull SearchView searchInput) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSearchActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSearchActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.toolbar_search_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSearchActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // The nested bind runs before search_input is checked, so it is already created if that
      // later lookup fails.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.search_input;
      SearchView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ToolbarSearchActionBinding((LinearLayout) rootView, binding_backButton,
          searchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
