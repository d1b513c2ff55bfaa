/*
 * Binds the views of the widget_thermometer layout to typed fields so callers can reach them
 * without repeated lookups. Both inflate overloads inflate the layout and pass the root to bind.
 * bind looks up each required child by ID and builds the instance through the private constructor.
 * The root is itself a LinearLayout and is exposed both through getRoot and as
 * donationGoalWrapper. If any required child is missing, bind throws rather than returning a
 * partly filled binding.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetThermometerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentValue;

  @NonNull
  public final RelativeLayout donationGoal;

  @NonNull
  public final LinearLayout donationGoalWrapper;

  @NonNull
  public final TextView goalLabel;

  @NonNull
  public final TextView goalValue;

  @NonNull
  public final TextView percCompleted;

  @NonNull
  public final ProgressBar thermProgress;

  private WidgetThermometerBinding(@NonNull LinearLayout rootView, @NonNull TextView currentValue,
      @NonNull RelativeLayout donationGoal, @NonNull LinearLayout donationGoalWrapper,
      @NonNull TextView goalLabel, @NonNull TextView goalValue, @NonNull TextView percCompleted,
      @NonNull ProgressBar thermProgress) {
    this.rootView = rootView;
    this.currentValue = currentValue;
    this.donationGoal = donationGoal;
    this.donationGoalWrapper = donationGoalWrapper;
    this.goalLabel = goalLabel;
    this.goalValue = goalValue;
    this.percCompleted = percCompleted;
    this.thermProgress = thermProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetThermometerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetThermometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added afterwards, so the parent only
    // supplies layout params and the result is always the inflated view rather than the parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_thermometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetThermometerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing ID,
    // which skips the constructor.
    missingId: {
      id = R.id.current_value;
      TextView currentValue = ViewBindings.findChildViewById(rootView, id);
      if (currentValue == null) {
        break missingId;
      }

      id = R.id.donation_goal;
      RelativeLayout donationGoal = ViewBindings.findChildViewById(rootView, id);
      if (donationGoal == null) {
        break missingId;
      }

      // There is no lookup here: the wrapper is the root cast to LinearLayout, so a root of
      // another type fails with ClassCastException rather than the missing-ID error.
      LinearLayout donationGoalWrapper = (LinearLayout) rootView;

      id = R.id.goal_label;
      TextView goalLabel = ViewBindings.findChildViewById(rootView, id);
      if (goalLabel == null) {
        break missingId;
      }

      id = R.id.goal_value;
      TextView goalValue = ViewBindings.findChildViewById(rootView, id);
      if (goalValue == null) {
        break missingId;
      }

      id = R.id.perc_completed;
      TextView percCompleted = ViewBindings.findChildViewById(rootView, id);
      if (percCompleted == null) {
        break missingId;
      }

      id = R.id.therm_progress;
      ProgressBar thermProgress = ViewBindings.findChildViewById(rootView, id);
      if (thermProgress == null) {
        break missingId;
      }

      return new WidgetThermometerBinding((LinearLayout) rootView, currentValue, donationGoal,
          donationGoalWrapper, goalLabel, goalValue, percCompleted, thermProgress);
    }
    // The ID left by the last assignment is turned into its resource name, so the exception names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
