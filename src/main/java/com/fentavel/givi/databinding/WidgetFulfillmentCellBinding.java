/*
 * Gives typed access to the ConstraintLayout root and four TextViews of the
 * widget_fulfillment_cell layout. Both inflate overloads build the view tree and pass it to bind.
 * bind looks each child up by ID in a fixed order and builds the holder once all four are found.
 * Callers then read the public fields instead of looking views up themselves.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetFulfillmentCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attribute;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView received;

  @NonNull
  public final TextView textView5;

  private WidgetFulfillmentCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attribute, @NonNull TextView quantity, @NonNull TextView received,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.attribute = attribute;
    this.quantity = quantity;
    this.received = received;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFulfillmentCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a container
    // and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFulfillmentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false, so the parent only supplies layout params;
    // attaching, when asked, is done by addView below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_fulfillment_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFulfillmentCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that failed.
      // For example, if attribute is found but quantity is not, id is R.id.quantity when the block
      // is left.
      id = R.id.attribute;
      TextView attribute = ViewBindings.findChildViewById(rootView, id);
      if (attribute == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.received;
      TextView received = ViewBindings.findChildViewById(rootView, id);
      if (received == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout, even
      // though every child was found.
      return new WidgetFulfillmentCellBinding((ConstraintLayout) rootView, attribute, quantity,
          received, textView5);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so the message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
