/*
 * Binds the back-button widget, whose RelativeLayout root is itself the backButton and contains
 * one image found by R.id.back_image. inflate builds the tree and passes it to bind. The returned
 * binding's backButton and getRoot refer to the same view.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetBackButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backButton;

  @NonNull
  public final ImageView backImage;

  private WidgetBackButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backButton, @NonNull ImageView backImage) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backImage = backImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBackButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent is used only for layout params. Attaching is done afterward
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_back_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBackButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast from the root before any lookup, because findChildViewById never matches rootView
      // itself. A root that is not a RelativeLayout throws ClassCastException before back_image is
      // searched.
      RelativeLayout backButton = (RelativeLayout) rootView;

      id = R.id.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      return new WidgetBackButtonBinding((RelativeLayout) rootView, backButton, backImage);
    }
    // id can only hold R.id.back_image here, since that is the single lookup able to break out of
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
