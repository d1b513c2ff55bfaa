/*
 * Binds the dialog_month_year_selection layout: a RelativeLayout root with a title, a message,
 * month and year NumberPicker wheels, an options LinearLayout, and a submitRow with cancel and
 * submit TextViews. Either inflate overload inflates the layout and passes its root to bind. bind
 * checks all eight ids in turn and builds the binding only when each is found. It shares the ids
 * cancel_button, message, submit_button, submit_row and title with the embedded spinner dialog's
 * binding, but its pickers are month and year.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.shawnlin.numberpicker.NumberPicker;

public final class DialogMonthYearSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView message;

  /**
   * The picker class is com.shawnlin.numberpicker.NumberPicker. A layout that used a different
   * class under this id would fail the typed lookup in bind with ClassCastException.
   */
  @NonNull
  public final NumberPicker month;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final RelativeLayout submitRow;

  @NonNull
  public final TextView title;

  @NonNull
  public final NumberPicker year;

  private DialogMonthYearSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView message, @NonNull NumberPicker month,
      @NonNull LinearLayout options, @NonNull TextView submitButton,
      @NonNull RelativeLayout submitRow, @NonNull TextView title, @NonNull NumberPicker year) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.message = message;
    this.month = month;
    this.options = options;
    this.submitButton = submitButton;
    this.submitRow = submitRow;
    this.title = title;
    this.year = year;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMonthYearSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root receives no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMonthYearSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflation, not by the inflater; a true flag with
    // a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_month_year_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMonthYearSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups go in alphabetical order of id name, so month is checked before options and year
    // comes last. If only year is missing, seven lookups succeed and the exception still names
    // year.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.month;
      NumberPicker month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submit_row;
      RelativeLayout submitRow = ViewBindings.findChildViewById(rootView, id);
      if (submitRow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.year;
      NumberPicker year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      return new DialogMonthYearSelectionBinding((RelativeLayout) rootView, cancelButton, message,
          month, options, submitButton, submitRow, title, year);
    }
    // id was last assigned just before the failing check, so this names the view whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
