/*
 * Binds the activity_zoomable_gallery layout, a close button, a ViewPager2 gallery, a position
 * label and an included slideshow indicator, into typed fields. inflate creates the tree and hands
 * its root to bind, which finds the four children by id in order and wraps the indicator view in
 * its own nested binding. The first id not found ends the checks and is reported by resource name.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fentavel.givi.R;

public final class ActivityZoomableGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ViewPager2 imageGallery;

  @NonNull
  public final TextView imagePosition;

  /**
   * Nested binding for the included indicator layout; its own views are reached through it.
   */
  @NonNull
  public final WidgetSlideshowIndicationBinding indicator;

  private ActivityZoomableGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull ViewPager2 imageGallery,
      @NonNull TextView imagePosition, @NonNull WidgetSlideshowIndicationBinding indicator) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imageGallery = imageGallery;
    this.imagePosition = imagePosition;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoomableGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoomableGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned for bind; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_zoomable_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoomableGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // These ids are camelCase in the layout, unlike the snake_case ids in the other screens, so
      // a renamed id must match this spelling.
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imageGallery;
      ViewPager2 imageGallery = ViewBindings.findChildViewById(rootView, id);
      if (imageGallery == null) {
        break missingId;
      }

      id = R.id.imagePosition;
      TextView imagePosition = ViewBindings.findChildViewById(rootView, id);
      if (imagePosition == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }
      // The indicator is the last lookup, so its nested bind runs only after every other view was
      // found.
      WidgetSlideshowIndicationBinding binding_indicator = WidgetSlideshowIndicationBinding.bind(indicator);

      // The root is cast to LinearLayout only here, after all lookups, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityZoomableGalleryBinding((LinearLayout) rootView, closeButton, imageGallery,
          imagePosition, binding_indicator);
    }
    // Example: if closeButton and imageGallery are found but imagePosition is not, id holds
    // R.id.imagePosition and the indicator is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
