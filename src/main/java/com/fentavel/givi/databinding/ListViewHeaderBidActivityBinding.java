/*
 * Binds the list_view_header_bid_activity layout. Its RelativeLayout root doubles as headRow, and
 * it holds one ImageView, heartbeat. inflate passes the inflated root to bind. bind assigns the
 * root, looks up heartbeat, and throws a NullPointerException naming that id if it is absent.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ListViewHeaderBidActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root view itself, assigned in bind without a lookup; it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout headRow;

  @NonNull
  public final ImageView heartbeat;

  /**
   * Private, so every instance comes from bind with heartbeat found.
   */
  private ListViewHeaderBidActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout headRow, @NonNull ImageView heartbeat) {
    this.rootView = rootView;
    this.headRow = headRow;
    this.heartbeat = heartbeat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewHeaderBidActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewHeaderBidActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the call returns the layout root, which bind casts and uses
    // as headRow.
    View root = inflater.inflate(R.layout.list_view_header_bid_activity, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewHeaderBidActivityBinding bind(@NonNull View rootView) {
    // This cast runs before the heartbeat lookup, so a root that is not a RelativeLayout throws a
    // ClassCastException before any missing-view check.
    RelativeLayout headRow = (RelativeLayout) rootView;

    // There is only one lookup, so no labeled block is needed and the error is raised right where
    // it is found.
    int id = R.id.heartbeat;
    ImageView heartbeat = ViewBindings.findChildViewById(rootView, id);
    if (heartbeat == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ListViewHeaderBidActivityBinding((RelativeLayout) rootView, headRow, heartbeat);
  }
}
