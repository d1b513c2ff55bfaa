/*
 * Holds typed references into the widget_frequency_selection layout: seven Buttons, three
 * TextViews, five LinearLayouts and a HorizontalScrollView under a RelativeLayout root. inflate
 * creates the root and passes it to bind. bind checks sixteen descendants by id, in alphabetical
 * order of resource name, and throws at the first one absent. No field here aliases the root; the
 * RelativeLayout is reachable only through getRoot.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetFrequencySelectionBinding implements ViewBinding {
  /**
   * The only route to the root, since no public field repeats it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final Button frequencyAnnually;

  @NonNull
  public final Button frequencyBiWeekly;

  @NonNull
  public final HorizontalScrollView frequencyContainer;

  @NonNull
  public final LinearLayout frequencyDates;

  @NonNull
  public final LinearLayout frequencyEnd;

  @NonNull
  public final Button frequencyMonthly;

  /**
   * frequencyNextBill and frequencyNextBillWrapper are looked up separately, so both ids must
   * exist in the layout.
   */
  @NonNull
  public final LinearLayout frequencyNextBill;

  @NonNull
  public final LinearLayout frequencyNextBillWrapper;

  @NonNull
  public final Button frequencyOneTime;

  @NonNull
  public final Button frequencyQuarterly;

  @NonNull
  public final Button frequencySemiAnnually;

  @NonNull
  public final LinearLayout frequencyStart;

  @NonNull
  public final Button frequencyWeekly;

  /**
   * A TextView distinct from the LinearLayout frequencyNextBill; bind requires both.
   */
  @NonNull
  public final TextView nextBill;

  @NonNull
  public final TextView startDate;

  /**
   * Parameter order follows the lookup order in bind. Seven parameters share the Button type and
   * several share TextView or LinearLayout, so swapping two of the same type would still compile.
   */
  private WidgetFrequencySelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView endDate, @NonNull Button frequencyAnnually,
      @NonNull Button frequencyBiWeekly, @NonNull HorizontalScrollView frequencyContainer,
      @NonNull LinearLayout frequencyDates, @NonNull LinearLayout frequencyEnd,
      @NonNull Button frequencyMonthly, @NonNull LinearLayout frequencyNextBill,
      @NonNull LinearLayout frequencyNextBillWrapper, @NonNull Button frequencyOneTime,
      @NonNull Button frequencyQuarterly, @NonNull Button frequencySemiAnnually,
      @NonNull LinearLayout frequencyStart, @NonNull Button frequencyWeekly,
      @NonNull TextView nextBill, @NonNull TextView startDate) {
    this.rootView = rootView;
    this.endDate = endDate;
    this.frequencyAnnually = frequencyAnnually;
    this.frequencyBiWeekly = frequencyBiWeekly;
    this.frequencyContainer = frequencyContainer;
    this.frequencyDates = frequencyDates;
    this.frequencyEnd = frequencyEnd;
    this.frequencyMonthly = frequencyMonthly;
    this.frequencyNextBill = frequencyNextBill;
    this.frequencyNextBillWrapper = frequencyNextBillWrapper;
    this.frequencyOneTime = frequencyOneTime;
    this.frequencyQuarterly = frequencyQuarterly;
    this.frequencySemiAnnually = frequencySemiAnnually;
    this.frequencyStart = frequencyStart;
    this.frequencyWeekly = frequencyWeekly;
    this.nextBill = nextBill;
    this.startDate = startDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Detached form: no parent and no attach.
   */
  @NonNull
  public static WidgetFrequencySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFrequencySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is held back until addView, so bind receives the RelativeLayout root. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_frequency_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id. Throws ClassCastException if rootView
   * is not a RelativeLayout; that cast runs only after all sixteen lookups succeed.
   */
  @NonNull
  public static WidgetFrequencySelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if every view exists except frequency_weekly and start_date, the lookups stop at
      // frequency_weekly. Only that name is reported, and start_date is never checked.
      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.frequency_annually;
      Button frequencyAnnually = ViewBindings.findChildViewById(rootView, id);
      if (frequencyAnnually == null) {
        break missingId;
      }

      id = R.id.frequency_bi_weekly;
      Button frequencyBiWeekly = ViewBindings.findChildViewById(rootView, id);
      if (frequencyBiWeekly == null) {
        break missingId;
      }

      id = R.id.frequency_container;
      HorizontalScrollView frequencyContainer = ViewBindings.findChildViewById(rootView, id);
      if (frequencyContainer == null) {
        break missingId;
      }

      id = R.id.frequency_dates;
      LinearLayout frequencyDates = ViewBindings.findChildViewById(rootView, id);
      if (frequencyDates == null) {
        break missingId;
      }

      id = R.id.frequency_end;
      LinearLayout frequencyEnd = ViewBindings.findChildViewById(rootView, id);
      if (frequencyEnd == null) {
        break missingId;
      }

      id = R.id.frequency_monthly;
      Button frequencyMonthly = ViewBindings.findChildViewById(rootView, id);
      if (frequencyMonthly == null) {
        break missingId;
      }

      id = R.id.frequency_next_bill;
      LinearLayout frequencyNextBill = ViewBindings.findChildViewById(rootView, id);
      if (frequencyNextBill == null) {
        break missingId;
      }

      id = R.id.frequency_next_bill_wrapper;
      LinearLayout frequencyNextBillWrapper = ViewBindings.findChildViewById(rootView, id);
      if (frequencyNextBillWrapper == null) {
        break missingId;
      }

      id = R.id.frequency_one_time;
      Button frequencyOneTime = ViewBindings.findChildViewById(rootView, id);
      if (frequencyOneTime == null) {
        break missingId;
      }

      id = R.id.frequency_quarterly;
      Button frequencyQuarterly = ViewBindings.findChildViewById(rootView, id);
      if (frequencyQuarterly == null) {
        break missingId;
      }

      id = R.id.frequency_semi_annually;
      Button frequencySemiAnnually = ViewBindings.findChildViewById(rootView, id);
      if (frequencySemiAnnually == null) {
        break missingId;
      }

      id = R.id.frequency_start;
      LinearLayout frequencyStart = ViewBindings.findChildViewById(rootView, id);
      if (frequencyStart == null) {
        break missingId;
      }

      id = R.id.frequency_weekly;
      Button frequencyWeekly = ViewBindings.findChildViewById(rootView, id);
      if (frequencyWeekly == null) {
        break missingId;
      }

      id = R.id.next_bill;
      TextView nextBill = ViewBindings.findChildViewById(rootView, id);
      if (nextBill == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // Reached only when all sixteen references are non-null; casting rootView is the last check.
      return new WidgetFrequencySelectionBinding((RelativeLayout) rootView, endDate,
          frequencyAnnually, frequencyBiWeekly, frequencyContainer, frequencyDates, frequencyEnd,
          frequencyMonthly, frequencyNextBill, frequencyNextBillWrapper, frequencyOneTime,
          frequencyQuarterly, frequencySemiAnnually, frequencyStart, frequencyWeekly, nextBill,
          startDate);
    }
    // Converts the int id to its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
