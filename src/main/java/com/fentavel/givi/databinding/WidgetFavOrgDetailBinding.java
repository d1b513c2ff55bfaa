/*
 * Binds the widget_fav_org_detail layout, whose root is a FavOrgView. The binding holds no child
 * references, so it only carries that root through getRoot.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.FavOrgView;

public final class WidgetFavOrgDetailBinding implements ViewBinding {
  @NonNull
  private final FavOrgView rootView;

  private WidgetFavOrgDetailBinding(@NonNull FavOrgView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FavOrgView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFavOrgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFavOrgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is held back until addView, so bind gets the FavOrgView root. parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.widget_fav_org_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFavOrgDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    return new WidgetFavOrgDetailBinding((FavOrgView) rootView);
  }
}
