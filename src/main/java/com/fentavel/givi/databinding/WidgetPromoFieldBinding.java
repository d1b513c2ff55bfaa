/*
 * Binds the widget_promo_field layout, a RelativeLayout root with two TextViews and an ImageView.
 * inflate creates the tree and hands it to bind. bind finds promoDiscount, promoValue and
 * removePromo in that order and throws at the first one that is absent.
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

public final class WidgetPromoFieldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView promoDiscount;

  @NonNull
  public final TextView promoValue;

  @NonNull
  public final ImageView removePromo;

  private WidgetPromoFieldBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView promoDiscount, @NonNull TextView promoValue,
      @NonNull ImageView removePromo) {
    this.rootView = rootView;
    this.promoDiscount = promoDiscount;
    this.promoValue = promoValue;
    this.removePromo = removePromo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPromoFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPromoFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; when attachToParent is true, addView does the attaching and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_promo_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPromoFieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it naming the missing view. For
      // example, if promo_value is absent, the message names promo_value and remove_promo is never
      // looked up.
      id = R.id.promo_discount;
      TextView promoDiscount = ViewBindings.findChildViewById(rootView, id);
      if (promoDiscount == null) {
        break missingId;
      }

      id = R.id.promo_value;
      TextView promoValue = ViewBindings.findChildViewById(rootView, id);
      if (promoValue == null) {
        break missingId;
      }

      id = R.id.remove_promo;
      // findChildViewById casts to the assigned type, so a remove_promo that is not an ImageView
      // throws ClassCastException rather than giving null.
      ImageView removePromo = ViewBindings.findChildViewById(rootView, id);
      if (removePromo == null) {
        break missingId;
      }

      // Reached once all three views are found. The cast requires the layout root to be a
      // RelativeLayout.
      return new WidgetPromoFieldBinding((RelativeLayout) rootView, promoDiscount, promoValue,
          removePromo);
    }
    // Only reached through a break; the numeric ID is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
