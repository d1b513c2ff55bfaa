/*
 * Gives typed access to the payment-method detail row. inflate builds
 * R.layout.viewholder_payment_method_detail, and bind looks up thirteen required children below
 * the RelativeLayout root, passing them with the root to the private constructor. Each lookup sets
 * id before searching, and a null result ends binding through the labelled block with a
 * NullPointerException naming that id. The fields are two RelativeLayout layers, viewBackground
 * and viewForeground, plus text views, icons and one plain View.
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

public final class ViewholderPaymentMethodDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RelativeLayout contentEnd;

  @NonNull
  public final TextView defaultPaymentIndicator;

  @NonNull
  public final ImageView deleteIcon;

  /**
   * Declared as plain View, so any view class under disabled_method satisfies the binding; callers
   * get only View methods unless they cast.
   */
  @NonNull
  public final View disabledMethod;

  @NonNull
  public final TextView expiration;

  @NonNull
  public final RelativeLayout nameWrap;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final ImageView selectedMethod;

  /**
   * These two layers are children located by id, separate from the root returned by getRoot().
   */
  @NonNull
  public final RelativeLayout viewBackground;

  @NonNull
  public final RelativeLayout viewForeground;

  private ViewholderPaymentMethodDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountNumber, @NonNull ImageView arrow,
      @NonNull RelativeLayout contentEnd, @NonNull TextView defaultPaymentIndicator,
      @NonNull ImageView deleteIcon, @NonNull View disabledMethod,
      @NonNull TextView expiration, @NonNull RelativeLayout nameWrap,
      @NonNull TextView nickname, @NonNull ImageView paymentIcon,
      @NonNull ImageView selectedMethod, @NonNull RelativeLayout viewBackground,
      @NonNull RelativeLayout viewForeground) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.arrow = arrow;
    this.contentEnd = contentEnd;
    this.defaultPaymentIndicator = defaultPaymentIndicator;
    this.deleteIcon = deleteIcon;
    this.disabledMethod = disabledMethod;
    this.expiration = expiration;
    this.nameWrap = nameWrap;
    this.nickname = nickname;
    this.paymentIcon = paymentIcon;
    this.selectedMethod = selectedMethod;
    this.viewBackground = viewBackground;
    this.viewForeground = viewForeground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderPaymentMethodDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderPaymentMethodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for LayoutParams only; addView below attaches when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.viewholder_payment_method_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderPaymentMethodDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // All thirteen lookups sit inside this labelled block; any null breaks out past the return, so
    // an instance exists only when every child is present.
    missingId: {
      // The R.id names mix styles: accountNumber is camelCase while the rest use underscores, and
      // each must match the layout exactly.
      id = R.id.accountNumber;
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.content_end;
      RelativeLayout contentEnd = ViewBindings.findChildViewById(rootView, id);
      if (contentEnd == null) {
        break missingId;
      }

      id = R.id.default_payment_indicator;
      TextView defaultPaymentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (defaultPaymentIndicator == null) {
        break missingId;
      }

      // delete_icon must resolve to an ImageView; the generic lookup is cast on assignment, so a
      // view of a different class here throws ClassCastException rather than the not-found error.
      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      // Only the id has to match for disabledMethod, since the View type accepts any view; a miss
      // still reports com.fentavel.givi:id/disabled_method.
      id = R.id.disabled_method;
      View disabledMethod = ViewBindings.findChildViewById(rootView, id);
      if (disabledMethod == null) {
        break missingId;
      }

      id = R.id.expiration;
      TextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.name_wrap;
      RelativeLayout nameWrap = ViewBindings.findChildViewById(rootView, id);
      if (nameWrap == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.selected_method;
      ImageView selectedMethod = ViewBindings.findChildViewById(rootView, id);
      if (selectedMethod == null) {
        break missingId;
      }

      id = R.id.view_background;
      RelativeLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // Last check: reaching it means the twelve earlier views were found, and a miss here is the
      // only case that reports view_foreground.
      id = R.id.view_foreground;
      RelativeLayout viewForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewForeground == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so binding a root of another layout class throws
      // ClassCastException even when all children are found.
      return new ViewholderPaymentMethodDetailBinding((RelativeLayout) rootView, accountNumber,
          arrow, contentEnd, defaultPaymentIndicator, deleteIcon, disabledMethod, expiration,
          nameWrap, nickname, paymentIcon, selectedMethod, viewBackground, viewForeground);
    }
    // id holds whichever lookup failed first, since no later lookup runs after the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
