/*
 * Wraps the recurring-item row layout and holds typed references to its named views, so callers
 * read fields instead of repeating view lookups. Either inflate overload builds the view tree from
 * R.layout.viewholder_recurring and hands it to bind. bind finds each child by id in a fixed
 * order, casts the LinearLayout root, and builds the instance through the private constructor. A
 * returned instance has every field set: bind either fills all of them or throws.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ViewholderRecurringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView invoiceTag;

  @NonNull
  public final TextView month;

  @NonNull
  public final TextView next;

  /**
   * Refers to the root LinearLayout itself, not to a child, because bind assigns it from the cast
   * root view; it and getRoot return one object.
   */
  @NonNull
  public final LinearLayout nextRecurringContainer;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final TextView recurringDetails;

  @NonNull
  public final Switch recurringStatus;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout viewStart;

  private ViewholderRecurringBinding(@NonNull LinearLayout rootView, @NonNull TextView day,
      @NonNull TextView invoiceTag, @NonNull TextView month, @NonNull TextView next,
      @NonNull LinearLayout nextRecurringContainer, @NonNull ImageView paymentIcon,
      @NonNull TextView recurringDetails, @NonNull Switch recurringStatus, @NonNull TextView title,
      @NonNull LinearLayout viewStart) {
    this.rootView = rootView;
    this.day = day;
    this.invoiceTag = invoiceTag;
    this.month = month;
    this.next = next;
    this.nextRecurringContainer = nextRecurringContainer;
    this.paymentIcon = paymentIcon;
    this.recurringDetails = recurringDetails;
    this.recurringStatus = recurringStatus;
    this.title = title;
    this.viewStart = viewStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderRecurringBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row gets no layout params from a container and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderRecurringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so parent here only supplies layout params.
    // Attaching is done on the next line instead, and asking to attach requires a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_recurring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderRecurringBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order and stop at the first failure. For example, if day is found
    // but invoiceTag is not, month, next and every later child are never searched, and the message
    // names invoiceTag.
    missingId: {
      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.invoiceTag;
      TextView invoiceTag = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTag == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView and never matches rootView itself, so the
      // container that is the root is taken by cast. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout nextRecurringContainer = (LinearLayout) rootView;

      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.recurring_details;
      TextView recurringDetails = ViewBindings.findChildViewById(rootView, id);
      if (recurringDetails == null) {
        break missingId;
      }

      id = R.id.recurring_status;
      Switch recurringStatus = ViewBindings.findChildViewById(rootView, id);
      if (recurringStatus == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_start;
      LinearLayout viewStart = ViewBindings.findChildViewById(rootView, id);
      if (viewStart == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and
      // nextRecurringContainer end up as the same object.
      return new ViewholderRecurringBinding((LinearLayout) rootView, day, invoiceTag, month, next,
          nextRecurringContainer, paymentIcon, recurringDetails, recurringStatus, title, viewStart);
    }
    // Reached only through a break. The resource name of the failed id, in the form
    // package:id/entry, makes the failure message point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
