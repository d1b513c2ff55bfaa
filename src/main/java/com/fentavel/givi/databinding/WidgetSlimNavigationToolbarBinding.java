/*
 * Binds the slim navigation toolbar by inflating its layout into the caller's parent and then
 * binding that parent, so getRoot returns the parent. bind requires an ImageView navigationButton,
 * a Button toolbarButton and a TextView toolbarTitle below the given view, checked in that order.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetSlimNavigationToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView navigationButton;

  @NonNull
  public final Button toolbarButton;

  @NonNull
  public final TextView toolbarTitle;

  private WidgetSlimNavigationToolbarBinding(@NonNull View rootView,
      @NonNull ImageView navigationButton, @NonNull Button toolbarButton,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.navigationButton = navigationButton;
    this.toolbarButton = toolbarButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this parent-taking inflate exists, because the content is added into parent. A null
   * parent throws NullPointerException with the message parent.
   */
  @NonNull
  public static WidgetSlimNavigationToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_slim_navigation_toolbar, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetSlimNavigationToolbarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups follow field order, so if both toolbarButton and toolbarTitle are missing, the
    // message names toolbarButton.
    missingId: {
      id = R.id.navigationButton;
      ImageView navigationButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationButton == null) {
        break missingId;
      }

      id = R.id.toolbarButton;
      Button toolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButton == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // There is no cast on the root, so the binding works with whatever container was passed in.
      return new WidgetSlimNavigationToolbarBinding(rootView, navigationButton, toolbarButton,
          toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
