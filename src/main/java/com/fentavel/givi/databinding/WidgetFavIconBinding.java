/*
 * Wraps the widget_fav_icon layout, whose root is itself a single ImageView, so no child lookups
 * are needed. inflate creates the view, bind casts it, and getRoot and favIconActive both return
 * that same ImageView.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavel.givi.R;

public final class WidgetFavIconBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView favIconActive;

  private WidgetFavIconBinding(@NonNull ImageView rootView, @NonNull ImageView favIconActive) {
    this.rootView = rootView;
    this.favIconActive = favIconActive;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFavIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFavIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is held back until addView, so bind receives the ImageView, not the parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_fav_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFavIconBinding bind(@NonNull View rootView) {
    // The explicit check gives a named NullPointerException. A root that is not an ImageView
    // instead fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView favIconActive = (ImageView) rootView;

    return new WidgetFavIconBinding((ImageView) rootView, favIconActive);
  }
}
