/*
 * Wraps the empty-item layout and exposes two text views, an image and a nested RelativeLayout
 * under a RelativeLayout root. The inflate overloads inflate the layout and pass its root to bind.
 * bind resolves the four children in order and throws, naming the first id it cannot find. The ids
 * message, placeholder_image and title are resolved only within this root, so views with the same
 * ids in other layouts do not interfere.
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

public final class WidgetEmptyItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView message;

  /**
   * A nested RelativeLayout found by id, distinct from the root even though both have the same
   * type.
   */
  @NonNull
  public final RelativeLayout noImage;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final TextView title;

  private WidgetEmptyItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView message,
      @NonNull RelativeLayout noImage, @NonNull ImageView placeholderImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.message = message;
    this.noImage = noImage;
    this.placeholderImage = placeholderImage;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEmptyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups matters only for the error message: the first missing id in this
      // sequence is the one reported.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The returned view is assigned to a RelativeLayout variable, so a view with this id of
      // another type would fail the assignment with ClassCastException.
      id = R.id.no_image;
      RelativeLayout noImage = ViewBindings.findChildViewById(rootView, id);
      if (noImage == null) {
        break missingId;
      }

      id = R.id.placeholder_image;
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All four children are known to be non-null here. The root cast requires a RelativeLayout.
      return new WidgetEmptyItemBinding((RelativeLayout) rootView, message, noImage,
          placeholderImage, title);
    }
    // For example, if only placeholder_image is missing, the message and no_image lookups pass
    // first, and id holds R.id.placeholder_image when the exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
