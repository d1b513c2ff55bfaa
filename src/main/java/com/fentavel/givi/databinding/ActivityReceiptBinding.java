/*
 * Gives typed, non-null access to every view of the activity_receipt layout that a caller needs,
 * from the transaction fields and payment rows to the recurring and web-receipt links. inflate
 * builds the view tree and forwards its root to bind, and bind can also take a root that was
 * inflated elsewhere. bind looks up twenty-two child ids one after another and also binds the
 * included back button as a nested binding. It reuses the root as mainView and throws naming the
 * first id it cannot find, so the constructor only ever runs with a complete set of views.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ActivityReceiptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assignTickets;

  /**
   * Nested binding for the included back-button layout, so its inner views are reached through
   * this object rather than found by id here.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final TextView dates;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final RelativeLayout doneButton;

  @NonNull
  public final TextView frequency;

  @NonNull
  public final LinearLayout frequencyWrapper;

  @NonNull
  public final LinearLayout itemContainer;

  /**
   * Not looked up by id: bind assigns the root itself, so this always equals rootView.
   */
  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final TextView manageRecurring;

  @NonNull
  public final LinearLayout paymentHistory;

  @NonNull
  public final TextView paymentHistoryLabel;

  @NonNull
  public final LinearLayout paymentHistoryWrapper;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final TextView paymentName;

  @NonNull
  public final TextView paymentNumber;

  @NonNull
  public final LinearLayout paymentWrapper;

  @NonNull
  public final TextView personalInfo;

  @NonNull
  public final TextView transactionDate;

  @NonNull
  public final TextView transactionId;

  @NonNull
  public final TextView transactionTotal;

  @NonNull
  public final TextView transactionTotalLabel;

  @NonNull
  public final TextView viewWebReceipt;

  /**
   * Many neighbouring parameters share the type TextView or LinearLayout, so two swapped arguments
   * in the call from bind would still compile and silently bind the wrong views; the argument
   * order there must match this list.
   */
  private ActivityReceiptBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assignTickets, @NonNull WidgetBackButtonBinding backButton,
      @NonNull TextView dates, @NonNull ImageView deleteIcon, @NonNull RelativeLayout doneButton,
      @NonNull TextView frequency, @NonNull LinearLayout frequencyWrapper,
      @NonNull LinearLayout itemContainer, @NonNull RelativeLayout mainView,
      @NonNull TextView manageRecurring, @NonNull LinearLayout paymentHistory,
      @NonNull TextView paymentHistoryLabel, @NonNull LinearLayout paymentHistoryWrapper,
      @NonNull ImageView paymentIcon, @NonNull TextView paymentName,
      @NonNull TextView paymentNumber, @NonNull LinearLayout paymentWrapper,
      @NonNull TextView personalInfo, @NonNull TextView transactionDate,
      @NonNull TextView transactionId, @NonNull TextView transactionTotal,
      @NonNull TextView transactionTotalLabel, @NonNull TextView viewWebReceipt) {
    this.rootView = rootView;
    this.assignTickets = assignTickets;
    this.backButton = backButton;
    this.dates = dates;
    this.deleteIcon = deleteIcon;
    this.doneButton = doneButton;
    this.frequency = frequency;
    this.frequencyWrapper = frequencyWrapper;
    this.itemContainer = itemContainer;
    this.mainView = mainView;
    this.manageRecurring = manageRecurring;
    this.paymentHistory = paymentHistory;
    this.paymentHistoryLabel = paymentHistoryLabel;
    this.paymentHistoryWrapper = paymentHistoryWrapper;
    this.paymentIcon = paymentIcon;
    this.paymentName = paymentName;
    this.paymentNumber = paymentNumber;
    this.paymentWrapper = paymentWrapper;
    this.personalInfo = personalInfo;
    this.transactionDate = transactionDate;
    this.transactionId = transactionId;
    this.transactionTotal = transactionTotal;
    this.transactionTotalLabel = transactionTotalLabel;
    this.viewWebReceipt = viewWebReceipt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than parent,
    // while parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_receipt, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.assign_tickets;
      // The first check in the sequence; each later lookup runs only after every earlier one
      // succeeded.
      TextView assignTickets = ViewBindings.findChildViewById(rootView, id);
      if (assignTickets == null) {
        break missingId;
      }

      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // The back-button view is handed to the nested binding's own bind at once, before dates is
      // looked up, so that binding's own child lookups run at this point in the sequence.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.dates;
      TextView dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.done_button;
      // The lookup casts to the declared type, so a view under done_button that is not a
      // RelativeLayout fails with ClassCastException rather than null.
      RelativeLayout doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.frequency;
      TextView frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      id = R.id.frequency_wrapper;
      LinearLayout frequencyWrapper = ViewBindings.findChildViewById(rootView, id);
      if (frequencyWrapper == null) {
        break missingId;
      }

      id = R.id.item_container;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      // The root cast happens here, between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException before manage_recurring and the later ids are checked.
      RelativeLayout mainView = (RelativeLayout) rootView;

      id = R.id.manage_recurring;
      TextView manageRecurring = ViewBindings.findChildViewById(rootView, id);
      if (manageRecurring == null) {
        break missingId;
      }

      id = R.id.payment_history;
      LinearLayout paymentHistory = ViewBindings.findChildViewById(rootView, id);
      if (paymentHistory == null) {
        break missingId;
      }

      id = R.id.payment_history_label;
      TextView paymentHistoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentHistoryLabel == null) {
        break missingId;
      }

      id = R.id.payment_history_wrapper;
      LinearLayout paymentHistoryWrapper = ViewBindings.findChildViewById(rootView, id);
      if (paymentHistoryWrapper == null) {
        break missingId;
      }

      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.payment_name;
      TextView paymentName = ViewBindings.findChildViewById(rootView, id);
      if (paymentName == null) {
        break missingId;
      }

      id = R.id.payment_number;
      TextView paymentNumber = ViewBindings.findChildViewById(rootView, id);
      if (paymentNumber == null) {
        break missingId;
      }

      id = R.id.payment_wrapper;
      LinearLayout paymentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (paymentWrapper == null) {
        break missingId;
      }

      id = R.id.personal_info;
      TextView personalInfo = ViewBindings.findChildViewById(rootView, id);
      if (personalInfo == null) {
        break missingId;
      }

      id = R.id.transaction_date;
      TextView transactionDate = ViewBindings.findChildViewById(rootView, id);
      if (transactionDate == null) {
        break missingId;
      }

      id = R.id.transaction_id;
      TextView transactionId = ViewBindings.findChildViewById(rootView, id);
      if (transactionId == null) {
        break missingId;
      }

      id = R.id.transaction_total;
      TextView transactionTotal = ViewBindings.findChildViewById(rootView, id);
      if (transactionTotal == null) {
        break missingId;
      }

      id = R.id.transaction_total_label;
      TextView transactionTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (transactionTotalLabel == null) {
        break missingId;
      }

      id = R.id.view_web_receipt;
      TextView viewWebReceipt = ViewBindings.findChildViewById(rootView, id);
      if (viewWebReceipt == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the root is cast again for rootView
      // and mainView is the same object.
      return new ActivityReceiptBinding((RelativeLayout) rootView, assignTickets, binding_backButton,
          dates, deleteIcon, doneButton, frequency, frequencyWrapper, itemContainer, mainView,
          manageRecurring, paymentHistory, paymentHistoryLabel, paymentHistoryWrapper, paymentIcon,
          paymentName, paymentNumber, paymentWrapper, personalInfo, transactionDate, transactionId,
          transactionTotal, transactionTotalLabel, viewWebReceipt);
    }
    // Example: with assign_tickets absent, the block is left on the first check, id holds
    // R.id.assign_tickets, the message ends with a name of the form package:id/assign_tickets, and
    // no other view is examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
