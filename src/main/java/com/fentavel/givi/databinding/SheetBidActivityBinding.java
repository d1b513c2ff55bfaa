/*
 * Binds the sheet_bid_activity layout, a RelativeLayout containing a bid ListView and a
 * close_drawer TextView, to typed fields. The inflate overloads inflate the layout, optionally
 * attach it and delegate to bind. bind treats the root itself as activityDrawer, looks up the two
 * children in order and throws a NullPointerException naming the first missing id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class SheetBidActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This holds the root view itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout activityDrawer;

  @NonNull
  public final ListView bidList;

  @NonNull
  public final TextView closeDrawer;

  private SheetBidActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityDrawer, @NonNull ListView bidList,
      @NonNull TextView closeDrawer) {
    this.rootView = rootView;
    this.activityDrawer = activityDrawer;
    this.bidList = bidList;
    this.closeDrawer = closeDrawer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetBidActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetBidActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root its layout params, and attaching is done
    // separately below only if requested.
    View root = inflater.inflate(R.layout.sheet_bid_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetBidActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // activityDrawer is taken from the root by a cast and not by a lookup, so it can never
      // trigger the missing-id path. A non-RelativeLayout root throws ClassCastException here,
      // before any child is checked.
      RelativeLayout activityDrawer = (RelativeLayout) rootView;

      id = R.id.bid_list;
      ListView bidList = ViewBindings.findChildViewById(rootView, id);
      if (bidList == null) {
        break missingId;
      }

      id = R.id.close_drawer;
      TextView closeDrawer = ViewBindings.findChildViewById(rootView, id);
      if (closeDrawer == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as activityDrawer, so both fields
      // refer to one view.
      return new SheetBidActivityBinding((RelativeLayout) rootView, activityDrawer, bidList,
          closeDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
