/*
 * Holds the views of the list_item_recurring_history_detail layout, whose root is a TableRow. Each
 * inflate overload inflates the layout and passes the root to bind. bind looks up the three text
 * views by id in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first id that is missing.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ListItemRecurringHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView detailAmount;

  @NonNull
  public final TextView transactionDetail;

  @NonNull
  public final TextView transactionId;

  /**
   * Private, so instances come only from bind, after all three views have been found.
   */
  private ListItemRecurringHistoryDetailBinding(@NonNull TableRow rootView,
      @NonNull TextView detailAmount, @NonNull TextView transactionDetail,
      @NonNull TextView transactionId) {
    this.rootView = rootView;
    this.detailAmount = detailAmount;
    this.transactionDetail = transactionDetail;
    this.transactionId = transactionId;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRecurringHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRecurringHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the returned view is the row itself
    // and bind receives it. The parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.list_item_recurring_history_detail, parent, false);
    // A null parent with attachToParent set to true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRecurringHistoryDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Breaking out of this block means a lookup returned null; id then holds that lookup's id.
    missingId: {
      id = R.id.detail_amount;
      TextView detailAmount = ViewBindings.findChildViewById(rootView, id);
      if (detailAmount == null) {
        break missingId;
      }

      id = R.id.transaction_detail;
      TextView transactionDetail = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetail == null) {
        break missingId;
      }

      id = R.id.transaction_id;
      TextView transactionId = ViewBindings.findChildViewById(rootView, id);
      if (transactionId == null) {
        break missingId;
      }

      // The root is cast to TableRow, so binding a view of any other type throws a
      // ClassCastException.
      return new ListItemRecurringHistoryDetailBinding((TableRow) rootView, detailAmount,
          transactionDetail, transactionId);
    }
    // For example, if only transaction_id is missing, the first two lookups pass and id ends as
    // R.id.transaction_id, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
