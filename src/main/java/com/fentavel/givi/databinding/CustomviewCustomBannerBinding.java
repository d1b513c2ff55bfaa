/*
 * Binds customview_custom_banner, a RelativeLayout root holding an ImageView and a TextView;
 * inflate hands the new tree to bind, which finds both views or throws.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class CustomviewCustomBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under banner_icon; bind fails if no view has that id.
   */
  @NonNull
  public final ImageView bannerIcon;

  @NonNull
  public final TextView message;

  private CustomviewCustomBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bannerIcon, @NonNull TextView message) {
    this.rootView = rootView;
    this.bannerIcon = bannerIcon;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomviewCustomBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to place getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomviewCustomBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; a true attachToParent requires parent to be non-null for
    // the addView.
    View root = inflater.inflate(R.layout.customview_custom_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomviewCustomBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // banner_icon is resolved before message, so it is the one named if both are missing.
      id = R.id.banner_icon;
      ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon == null) {
        break missingId;
      }

      // Same id name as in CustomviewBannerBinding; each lookup searches only beneath the root
      // passed to its own bind.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new CustomviewCustomBannerBinding((RelativeLayout) rootView, bannerIcon, message);
    }
    // id holds whichever lookup returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
