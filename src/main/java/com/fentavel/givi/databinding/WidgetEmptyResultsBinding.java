/*
 * Wraps the empty-results layout and exposes two buttons, a message, an image, a title and the
 * root itself as typed fields. The inflate overloads create the layout and feed its root to bind.
 * bind resolves five children by id in order, takes recurringEmpty straight from the root, and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetEmptyResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button actionButtonSecondary;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView placeholderImage;

  /**
   * Holds the same LinearLayout as rootView, so changes made through either reference affect one
   * view.
   */
  @NonNull
  public final LinearLayout recurringEmpty;

  @NonNull
  public final TextView title;

  private WidgetEmptyResultsBinding(@NonNull LinearLayout rootView,
      @NonNull Button actionButton, @NonNull Button actionButtonSecondary,
      @NonNull TextView message, @NonNull ImageView placeholderImage,
      @NonNull LinearLayout recurringEmpty, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonSecondary = actionButtonSecondary;
    this.message = message;
    this.placeholderImage = placeholderImage;
    this.recurringEmpty = recurringEmpty;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEmptyResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEmptyResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_empty_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEmptyResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The primary button is checked before the secondary one, so if both are missing the error
      // names action_button.
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_button_secondary;
      Button actionButtonSecondary = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonSecondary == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.placeholder_image;
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      // Taken from the root by a cast and not by a lookup, so it can never be the cause of the
      // missing-view error. The cast throws if the root is not a LinearLayout.
      LinearLayout recurringEmpty = (LinearLayout) rootView;

      // title is checked after the cast, so a wrong root type is reported through
      // ClassCastException before any missing-title error could be.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as recurringEmpty.
      return new WidgetEmptyResultsBinding((LinearLayout) rootView, actionButton,
          actionButtonSecondary, message, placeholderImage, recurringEmpty, title);
    }
    // Only the five id lookups can lead here, since the cast above either succeeds or throws on
    // its own.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
