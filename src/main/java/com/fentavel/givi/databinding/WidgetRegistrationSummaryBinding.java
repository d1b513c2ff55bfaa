/*
 * Binds the registration summary layout. inflate creates the view tree and optionally attaches it,
 * then bind looks up thirteen children in a fixed order and stops at the first absent one. The
 * addon, donation and gift assist children are each bound through
 * WidgetRegistrationSummaryRowBinding, so every row's left_text and right_text must also exist.
 * The resulting object exposes plain views for the totals, header, separators and containers, and
 * nested row bindings for the three rows.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetRegistrationSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The row fields hold bindings, not views; a row's texts are reached as addonRow.leftText and
   * addonRow.rightText.
   */
  @NonNull
  public final WidgetRegistrationSummaryRowBinding addonRow;

  @NonNull
  public final TextView checkoutDiscountTotal;

  @NonNull
  public final TextView checkoutTotal;

  @NonNull
  public final WidgetRegistrationSummaryRowBinding donationRow;

  @NonNull
  public final WidgetRegistrationSummaryRowBinding giftAssistRow;

  @NonNull
  public final View sepOne;

  @NonNull
  public final View sepTwo;

  @NonNull
  public final RelativeLayout summaryFooter;

  @NonNull
  public final TextView summaryHeader;

  @NonNull
  public final LinearLayout summaryHouse;

  @NonNull
  public final LinearLayout summaryList;

  @NonNull
  public final LinearLayout summaryListExtra;

  @NonNull
  public final ScrollView summaryScrollview;

  private WidgetRegistrationSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetRegistrationSummaryRowBinding addonRow,
      @NonNull TextView checkoutDiscountTotal, @NonNull TextView checkoutTotal,
      @NonNull WidgetRegistrationSummaryRowBinding donationRow,
      @NonNull WidgetRegistrationSummaryRowBinding giftAssistRow, @NonNull View sepOne,
      @NonNull View sepTwo, @NonNull RelativeLayout summaryFooter,
      @NonNull TextView summaryHeader, @NonNull LinearLayout summaryHouse,
      @NonNull LinearLayout summaryList, @NonNull LinearLayout summaryListExtra,
      @NonNull ScrollView summaryScrollview) {
    this.rootView = rootView;
    this.addonRow = addonRow;
    this.checkoutDiscountTotal = checkoutDiscountTotal;
    this.checkoutTotal = checkoutTotal;
    this.donationRow = donationRow;
    this.giftAssistRow = giftAssistRow;
    this.sepOne = sepOne;
    this.sepTwo = sepTwo;
    this.summaryFooter = summaryFooter;
    this.summaryHeader = summaryHeader;
    this.summaryHouse = summaryHouse;
    this.summaryList = summaryList;
    this.summaryListExtra = summaryListExtra;
    this.summaryScrollview = summaryScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRegistrationSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs the root's layout params, because attachToRoot is false. Attaching
   * happens through addView alone, and that call needs a non-null parent when attachToParent is
   * true.
   */
  @NonNull
  public static WidgetRegistrationSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_registration_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRegistrationSummaryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The labeled block sends any missing view to the error path after it, and reaching the return
    // means every lookup succeeded. For example, if checkout_total is missing, the message names
    // checkout_total and donation_row onward are never looked up. The addon row binding and
    // checkout_discount_total already found are simply dropped.
    missingId: {
      id = R.id.addon_row;
      View addonRow = ViewBindings.findChildViewById(rootView, id);
      if (addonRow == null) {
        break missingId;
      }
      // Each row is bound right after it is found. So a row lacking left_text reports left_text,
      // even if later summary children are also missing.
      WidgetRegistrationSummaryRowBinding binding_addonRow = WidgetRegistrationSummaryRowBinding.bind(addonRow);

      id = R.id.checkout_discount_total;
      TextView checkoutDiscountTotal = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscountTotal == null) {
        break missingId;
      }

      id = R.id.checkout_total;
      TextView checkoutTotal = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTotal == null) {
        break missingId;
      }

      id = R.id.donation_row;
      View donationRow = ViewBindings.findChildViewById(rootView, id);
      if (donationRow == null) {
        break missingId;
      }
      WidgetRegistrationSummaryRowBinding binding_donationRow = WidgetRegistrationSummaryRowBinding.bind(donationRow);

      id = R.id.gift_assist_row;
      View giftAssistRow = ViewBindings.findChildViewById(rootView, id);
      if (giftAssistRow == null) {
        break missingId;
      }
      WidgetRegistrationSummaryRowBinding binding_giftAssistRow = WidgetRegistrationSummaryRowBinding.bind(giftAssistRow);

      id = R.id.sep_one;
      View sepOne = ViewBindings.findChildViewById(rootView, id);
      if (sepOne == null) {
        break missingId;
      }

      id = R.id.sep_two;
      View sepTwo = ViewBindings.findChildViewById(rootView, id);
      if (sepTwo == null) {
        break missingId;
      }

      id = R.id.summary_footer;
      RelativeLayout summaryFooter = ViewBindings.findChildViewById(rootView, id);
      if (summaryFooter == null) {
        break missingId;
      }

      id = R.id.summary_header;
      TextView summaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (summaryHeader == null) {
        break missingId;
      }

      id = R.id.summary_house;
      LinearLayout summaryHouse = ViewBindings.findChildViewById(rootView, id);
      if (summaryHouse == null) {
        break missingId;
      }

      id = R.id.summary_list;
      LinearLayout summaryList = ViewBindings.findChildViewById(rootView, id);
      if (summaryList == null) {
        break missingId;
      }

      id = R.id.summary_list_extra;
      LinearLayout summaryListExtra = ViewBindings.findChildViewById(rootView, id);
      if (summaryListExtra == null) {
        break missingId;
      }

      id = R.id.summary_scrollview;
      ScrollView summaryScrollview = ViewBindings.findChildViewById(rootView, id);
      if (summaryScrollview == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups. A root of the wrong type
      // therefore shows up as ClassCastException only when every child was found.
      return new WidgetRegistrationSummaryBinding((RelativeLayout) rootView, binding_addonRow,
          checkoutDiscountTotal, checkoutTotal, binding_donationRow, binding_giftAssistRow, sepOne,
          sepTwo, summaryFooter, summaryHeader, summaryHouse, summaryList, summaryListExtra,
          summaryScrollview);
    }
    // This is reached only through a break, and id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
