/*
 * Holds the two TextViews of the list_item_transaction_detail layout, whose root is a TableRow.
 * inflate builds the row and passes it to bind. bind finds detail_amount and then
 * transation_detail by id, and either returns a binding or throws a NullPointerException naming
 * the first id it could not find.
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

public final class ListItemTransactionDetailBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView detailAmount;

  @NonNull
  public final TextView transationDetail;

  /**
   * Private, so instances exist only after bind has found both text views.
   */
  private ListItemTransactionDetailBinding(@NonNull TableRow rootView,
      @NonNull TextView detailAmount, @NonNull TextView transationDetail) {
    this.rootView = rootView;
    this.detailAmount = detailAmount;
    this.transationDetail = transationDetail;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTransactionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTransactionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the row itself; with true it would return the
    // parent, which bind cannot use as this root.
    View root = inflater.inflate(R.layout.list_item_transaction_detail, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTransactionDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break here skips the constructor, so no partly filled binding is ever returned.
    missingId: {
      id = R.id.detail_amount;
      TextView detailAmount = ViewBindings.findChildViewById(rootView, id);
      if (detailAmount == null) {
        break missingId;
      }

      id = R.id.transation_detail;
      TextView transationDetail = ViewBindings.findChildViewById(rootView, id);
      if (transationDetail == null) {
        break missingId;
      }

      // Throws a ClassCastException when the root is not a TableRow.
      return new ListItemTransactionDetailBinding((TableRow) rootView, detailAmount,
          transationDetail);
    }
    // Example: if detail_amount is missing, the transation_detail lookup never runs, and the
    // message names detail_amount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
