/*
 * Binds the widget_purchase_history layout, a RelativeLayout root with two TextViews, option and
 * quantityDescription. inflate creates the tree and bind finds both children by ID in that order.
 * If either child is absent, bind throws naming the first missing ID.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetPurchaseHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView option;

  @NonNull
  public final TextView quantityDescription;

  private WidgetPurchaseHistoryBinding(@NonNull RelativeLayout rootView, @NonNull TextView option,
      @NonNull TextView quantityDescription) {
    this.rootView = rootView;
    this.option = option;
    this.quantityDescription = quantityDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that addView below decides attaching; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.widget_purchase_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPurchaseHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id tracks the lookup in progress, so the error after the block names the view that was
      // absent.
      id = R.id.option;
      TextView option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.quantity_description;
      TextView quantityDescription = ViewBindings.findChildViewById(rootView, id);
      if (quantityDescription == null) {
        break missingId;
      }

      // Both lookups succeeded here. The cast requires the layout root to be a RelativeLayout.
      return new WidgetPurchaseHistoryBinding((RelativeLayout) rootView, option,
          quantityDescription);
    }
    // Reached only by a break. If option is found but quantity_description is not, id is
    // R.id.quantity_description here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
