/*
 * Holds typed references to the views of the activity_payment_list layout, so callers reach them
 * without repeated id lookups. Callers either use inflate, which builds the layout and hands the
 * new tree to bind, or call bind on a tree they already have. bind finds each required child by id
 * in a fixed order and throws as soon as one is absent. The back button is wrapped in its own
 * nested WidgetBackButtonBinding, and every reference is final, so the object never changes once
 * built.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.EmptyResults;

/**
 * Instances come only from inflate or bind, because the constructor is private.
 */
public final class ActivityPaymentListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton actionAddCard;

  @NonNull
  public final FloatingActionButton actionAddEcheck;

  @NonNull
  public final FloatingActionsMenu addPaymentOption;

  /**
   * Holds the nested binding built from the back_button view, not the view itself.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final EmptyResults emptyPayments;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView mainHeaderText;

  @NonNull
  public final RecyclerView paymentMethodListView;

  /**
   * Only stores the references; bind has already checked that each one exists before this runs.
   */
  private ActivityPaymentListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton actionAddCard, @NonNull FloatingActionButton actionAddEcheck,
      @NonNull FloatingActionsMenu addPaymentOption, @NonNull WidgetBackButtonBinding backButton,
      @NonNull TextView doneButton, @NonNull EmptyResults emptyPayments,
      @NonNull RelativeLayout header, @NonNull TextView mainHeaderText,
      @NonNull RecyclerView paymentMethodListView) {
    this.rootView = rootView;
    this.actionAddCard = actionAddCard;
    this.actionAddEcheck = actionAddEcheck;
    this.addPaymentOption = addPaymentOption;
    this.backButton = backButton;
    this.doneButton = doneButton;
    this.emptyPayments = emptyPayments;
    this.header = header;
    this.mainHeaderText = mainHeaderText;
    this.paymentMethodListView = paymentMethodListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards only when asked, while passing
    // parent still lets the inflater build layout params suited to it. attachToParent set to true
    // needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_payment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout, since the final cast throws
   * ClassCastException for any other type.
   */
  @NonNull
  public static ActivityPaymentListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the return and lands on the error path below, with
    // id still naming the view that was not found.
    missingId: {
      id = R.id.action_add_card;
      FloatingActionButton actionAddCard = ViewBindings.findChildViewById(rootView, id);
      if (actionAddCard == null) {
        break missingId;
      }

      id = R.id.action_add_echeck;
      FloatingActionButton actionAddEcheck = ViewBindings.findChildViewById(rootView, id);
      if (actionAddEcheck == null) {
        break missingId;
      }

      id = R.id.add_payment_option;
      FloatingActionsMenu addPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentOption == null) {
        break missingId;
      }

      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.empty_payments;
      EmptyResults emptyPayments = ViewBindings.findChildViewById(rootView, id);
      if (emptyPayments == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.main_header_text;
      TextView mainHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (mainHeaderText == null) {
        break missingId;
      }

      id = R.id.payment_method_list_view;
      RecyclerView paymentMethodListView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListView == null) {
        break missingId;
      }

      return new ActivityPaymentListBinding((RelativeLayout) rootView, actionAddCard,
          actionAddEcheck, addPaymentOption, binding_backButton, doneButton, emptyPayments, header,
          mainHeaderText, paymentMethodListView);
    }
    // Example: if done_button is absent, every earlier lookup succeeds, id is left at
    // R.id.done_button, and the message ends with that id's full resource name in the form
    // package:id/done_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
