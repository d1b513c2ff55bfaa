/*
 * Binds the donation frequency form: a label, a spinner for choosing the frequency, start,
 * next-bill and end date inputs inside date containers, and a submit button. The inflate overloads
 * build R.layout.fragment_frequency and delegate to bind. bind resolves eleven required children
 * in a fixed order. The binding exists only when all eleven resolve; otherwise bind throws a
 * NullPointerException naming the first id it could not find.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fentavel.givi.R;

public final class FragmentFrequencyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout datesWrapper;

  @NonNull
  public final TextView donationFrequencyLabel;

  @NonNull
  public final Spinner frequencySpinner;

  /**
   * Each date field comes as a pair, a TextInputEditText and a TextInputLayout, found under
   * separate ids. bind requires both halves of every pair, so removing either id from the layout
   * breaks binding.
   */
  @NonNull
  public final TextInputEditText inputEndDate;

  @NonNull
  public final TextInputLayout inputEndDateTitle;

  @NonNull
  public final TextInputEditText inputNextBill;

  @NonNull
  public final TextInputLayout inputNextBillTitle;

  @NonNull
  public final TextInputEditText inputStartDate;

  @NonNull
  public final TextInputLayout inputStartDateTitle;

  @NonNull
  public final RelativeLayout recurringDatesContainer;

  @NonNull
  public final Button submitFrequency;

  /**
   * Private, so a caller cannot build a binding with missing views. Arguments follow the order of
   * the lookups in bind.
   */
  private FragmentFrequencyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout datesWrapper, @NonNull TextView donationFrequencyLabel,
      @NonNull Spinner frequencySpinner, @NonNull TextInputEditText inputEndDate,
      @NonNull TextInputLayout inputEndDateTitle, @NonNull TextInputEditText inputNextBill,
      @NonNull TextInputLayout inputNextBillTitle, @NonNull TextInputEditText inputStartDate,
      @NonNull TextInputLayout inputStartDateTitle,
      @NonNull RelativeLayout recurringDatesContainer, @NonNull Button submitFrequency) {
    this.rootView = rootView;
    this.datesWrapper = datesWrapper;
    this.donationFrequencyLabel = donationFrequencyLabel;
    this.frequencySpinner = frequencySpinner;
    this.inputEndDate = inputEndDate;
    this.inputEndDateTitle = inputEndDateTitle;
    this.inputNextBill = inputNextBill;
    this.inputNextBillTitle = inputNextBillTitle;
    this.inputStartDate = inputStartDate;
    this.inputStartDateTitle = inputStartDateTitle;
    this.recurringDatesContainer = recurringDatesContainer;
    this.submitFrequency = submitFrequency;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching. The result is detached, and its root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but never attached by the inflater. The explicit
    // addView keeps attaching to one place, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrequencyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    // Lookups walk the root's descendants only. A view whose id is duplicated in the tree resolves
    // to whichever match findViewById returns first.
    missingId: {
      id = R.id.dates_wrapper;
      RelativeLayout datesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (datesWrapper == null) {
        break missingId;
      }

      id = R.id.donation_frequency_label;
      TextView donationFrequencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (donationFrequencyLabel == null) {
        break missingId;
      }

      id = R.id.frequency_spinner;
      Spinner frequencySpinner = ViewBindings.findChildViewById(rootView, id);
      if (frequencySpinner == null) {
        break missingId;
      }

      id = R.id.input_end_date;
      TextInputEditText inputEndDate = ViewBindings.findChildViewById(rootView, id);
      if (inputEndDate == null) {
        break missingId;
      }

      id = R.id.input_end_date_title;
      TextInputLayout inputEndDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputEndDateTitle == null) {
        break missingId;
      }

      id = R.id.input_next_bill;
      TextInputEditText inputNextBill = ViewBindings.findChildViewById(rootView, id);
      if (inputNextBill == null) {
        break missingId;
      }

      id = R.id.input_next_bill_title;
      TextInputLayout inputNextBillTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputNextBillTitle == null) {
        break missingId;
      }

      id = R.id.input_start_date;
      TextInputEditText inputStartDate = ViewBindings.findChildViewById(rootView, id);
      if (inputStartDate == null) {
        break missingId;
      }

      id = R.id.input_start_date_title;
      TextInputLayout inputStartDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputStartDateTitle == null) {
        break missingId;
      }

      id = R.id.recurring_dates_container;
      RelativeLayout recurringDatesContainer = ViewBindings.findChildViewById(rootView, id);
      if (recurringDatesContainer == null) {
        break missingId;
      }

      // Last lookup. Once it succeeds, no break can happen, so the code after the block runs only
      // on failure.
      id = R.id.submit_frequency;
      Button submitFrequency = ViewBindings.findChildViewById(rootView, id);
      if (submitFrequency == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the layout root is not a RelativeLayout,
      // even though all eleven children were found.
      return new FragmentFrequencyBinding((RelativeLayout) rootView, datesWrapper,
          donationFrequencyLabel, frequencySpinner, inputEndDate, inputEndDateTitle, inputNextBill,
          inputNextBillTitle, inputStartDate, inputStartDateTitle, recurringDatesContainer,
          submitFrequency);
    }
    // id names the lookup that broke out. If inputNextBill and submitFrequency are both absent,
    // the message names input_next_bill, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
