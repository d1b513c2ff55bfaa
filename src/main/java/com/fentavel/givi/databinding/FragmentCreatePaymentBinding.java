/*
 * Binds the create-payment layout to typed fields. inflate builds the tree from
 * R.layout.fragment_create_payment and hands its root to bind. bind looks up seven descendant
 * views by id and takes the root itself as scrollWrap. The fields are final and set once in the
 * private constructor. A missing id makes bind throw with the resource name of the first absent
 * view.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentCreatePaymentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addPaymentButton;

  @NonNull
  public final Button continuePaymentButton;

  @NonNull
  public final ImageView graphicCreatePayment;

  @NonNull
  public final TextView paymentSuccessful;

  /**
   * The same object as rootView, because bind assigns the root here, so getRoot() and scrollWrap
   * refer to one ScrollView.
   */
  @NonNull
  public final ScrollView scrollWrap;

  @NonNull
  public final Button skipPaymentButton;

  @NonNull
  public final TextView textCreatePayment;

  @NonNull
  public final TextView titleCreatePayment;

  private FragmentCreatePaymentBinding(@NonNull ScrollView rootView,
      @NonNull Button addPaymentButton, @NonNull Button continuePaymentButton,
      @NonNull ImageView graphicCreatePayment, @NonNull TextView paymentSuccessful,
      @NonNull ScrollView scrollWrap, @NonNull Button skipPaymentButton,
      @NonNull TextView textCreatePayment, @NonNull TextView titleCreatePayment) {
    this.rootView = rootView;
    this.addPaymentButton = addPaymentButton;
    this.continuePaymentButton = continuePaymentButton;
    this.graphicCreatePayment = graphicCreatePayment;
    this.paymentSuccessful = paymentSuccessful;
    this.scrollWrap = scrollWrap;
    this.skipPaymentButton = skipPaymentButton;
    this.textCreatePayment = textCreatePayment;
    this.titleCreatePayment = titleCreatePayment;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the parent only supplies layout params, and attachment happens
    // in the branch below.
    View root = inflater.inflate(R.layout.fragment_create_payment, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatePaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it holds the first view, in this order, that
    // was missing.
    missingId: {
      id = R.id.add_payment_button;
      Button addPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentButton == null) {
        break missingId;
      }

      id = R.id.continue_payment_button;
      Button continuePaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (continuePaymentButton == null) {
        break missingId;
      }

      id = R.id.graphic_create_payment;
      ImageView graphicCreatePayment = ViewBindings.findChildViewById(rootView, id);
      if (graphicCreatePayment == null) {
        break missingId;
      }

      id = R.id.payment_successful;
      TextView paymentSuccessful = ViewBindings.findChildViewById(rootView, id);
      if (paymentSuccessful == null) {
        break missingId;
      }

      // There is no id lookup here: the root view is itself the scroll wrapper, so id keeps its
      // previous value and this step cannot reach the missing-view path. The cast throws
      // ClassCastException if the layout root is not a ScrollView.
      ScrollView scrollWrap = (ScrollView) rootView;

      id = R.id.skip_payment_button;
      Button skipPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (skipPaymentButton == null) {
        break missingId;
      }

      id = R.id.text_create_payment;
      TextView textCreatePayment = ViewBindings.findChildViewById(rootView, id);
      if (textCreatePayment == null) {
        break missingId;
      }

      id = R.id.title_create_payment;
      TextView titleCreatePayment = ViewBindings.findChildViewById(rootView, id);
      if (titleCreatePayment == null) {
        break missingId;
      }

      return new FragmentCreatePaymentBinding((ScrollView) rootView, addPaymentButton,
          continuePaymentButton, graphicCreatePayment, paymentSuccessful, scrollWrap,
          skipPaymentButton, textCreatePayment, titleCreatePayment);
    }
    // Resolves the failing id to its resource name, so the NullPointerException message tells
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
