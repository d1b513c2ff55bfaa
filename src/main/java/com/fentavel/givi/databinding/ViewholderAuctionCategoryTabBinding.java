/*
 * Binds the viewholder_auction_category_tab layout, a MaterialCardView with three TextViews for a
 * category name, a countdown time and an ends-in label, to typed fields. The inflate overloads
 * inflate the layout against an optional parent, attach it only if asked and pass the root to
 * bind. bind looks up the three children in order and builds the binding only if all three are
 * found. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fentavel.givi.R;

public final class ViewholderAuctionCategoryTabBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView countdownTime;

  @NonNull
  public final TextView endsIn;

  /**
   * The constructor is private, so every instance comes from bind with all three text views
   * already checked for null.
   */
  private ViewholderAuctionCategoryTabBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView categoryName, @NonNull TextView countdownTime, @NonNull TextView endsIn) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.countdownTime = countdownTime;
    this.endsIn = endsIn;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderAuctionCategoryTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderAuctionCategoryTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it supplies the root's layout params during inflation, but the root
    // joins that parent only through the addView below.
    View root = inflater.inflate(R.layout.viewholder_auction_category_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderAuctionCategoryTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // These ids are camelCase, unlike the snake_case ids in the other layouts, so renaming them
      // in the layout breaks this lookup.
      id = R.id.categoryName;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.countdownTime;
      TextView countdownTime = ViewBindings.findChildViewById(rootView, id);
      if (countdownTime == null) {
        break missingId;
      }

      id = R.id.endsIn;
      TextView endsIn = ViewBindings.findChildViewById(rootView, id);
      if (endsIn == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws ClassCastException even after all
      // three children were found.
      return new ViewholderAuctionCategoryTabBinding((MaterialCardView) rootView, categoryName,
          countdownTime, endsIn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
