/*
 * Binds a category countdown card whose views are inflated directly into a caller-supplied parent
 * rather than under a root of their own. The only inflate overload requires that parent, inflates
 * the layout into it and then binds the parent itself. As a result categoryText and countdownTime
 * are searched under the parent, and getRoot returns the parent.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetCategoryNotStartedCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView countdownTime;

  private WidgetCategoryNotStartedCardBinding(@NonNull View rootView,
      @NonNull TextView categoryText, @NonNull TextView countdownTime) {
    this.rootView = rootView;
    this.categoryText = categoryText;
    this.countdownTime = countdownTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCategoryNotStartedCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory because the inflated views have nowhere else to live; a null parent
    // fails here with a message naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the inflated views to parent.
    // bind therefore receives parent, not a separate inflated root.
    inflater.inflate(R.layout.widget_category_not_started_card, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetCategoryNotStartedCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If categoryText is missing, countdownTime is never searched and the message names
    // categoryText.
    missingId: {
      id = R.id.categoryText;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.countdownTime;
      TextView countdownTime = ViewBindings.findChildViewById(rootView, id);
      if (countdownTime == null) {
        break missingId;
      }

      // rootView is stored with no cast, so any View whose subtree holds both ids can be bound.
      return new WidgetCategoryNotStartedCardBinding(rootView, categoryText, countdownTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
