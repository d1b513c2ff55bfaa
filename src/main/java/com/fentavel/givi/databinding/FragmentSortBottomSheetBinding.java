/*
 * Binds the sort bottom sheet layout's views to typed fields so callers can reach them without
 * looking them up again. Callers either call an inflate method, which inflates
 * R.layout.fragment_sort_bottom_sheet and hands the root to bind, or call bind on a view they
 * inflated themselves. bind checks that all thirteen required children exist before it runs the
 * private constructor, so each public field is set once and is non-null afterwards. If any child
 * is absent, binding stops with a NullPointerException that names that child's resource ID.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

/**
 * Implements ViewBinding so code that holds any binding can still reach the layout root through
 * getRoot.
 */
public final class FragmentSortBottomSheetBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelFilter;

  @NonNull
  public final TextView clearFilter;

  @NonNull
  public final LinearLayout datesWrapper;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final LinearLayout footerWrapper;

  @NonNull
  public final LinearLayout frequencyEnd;

  @NonNull
  public final LinearLayout frequencyStart;

  @NonNull
  public final RelativeLayout sortAsc;

  @NonNull
  public final ImageView sortAscCheck;

  @NonNull
  public final RelativeLayout sortDesc;

  @NonNull
  public final ImageView sortDescCheck;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final Button submitFilter;

  /**
   * Private, so instances come only from bind, which passes only views it has already checked for
   * null.
   */
  private FragmentSortBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelFilter, @NonNull TextView clearFilter,
      @NonNull LinearLayout datesWrapper, @NonNull TextView endDate,
      @NonNull LinearLayout footerWrapper, @NonNull LinearLayout frequencyEnd,
      @NonNull LinearLayout frequencyStart, @NonNull RelativeLayout sortAsc,
      @NonNull ImageView sortAscCheck, @NonNull RelativeLayout sortDesc,
      @NonNull ImageView sortDescCheck, @NonNull TextView startDate, @NonNull Button submitFilter) {
    this.rootView = rootView;
    this.cancelFilter = cancelFilter;
    this.clearFilter = clearFilter;
    this.datesWrapper = datesWrapper;
    this.endDate = endDate;
    this.footerWrapper = footerWrapper;
    this.frequencyEnd = frequencyEnd;
    this.frequencyStart = frequencyStart;
    this.sortAsc = sortAsc;
    this.sortAscCheck = sortAscCheck;
    this.sortDesc = sortDesc;
    this.sortDescCheck = sortDescCheck;
    this.startDate = startDate;
    this.submitFilter = submitFilter;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, the same type bind casts the root to,
   * so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSortBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a parent until the
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSortBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params are generated for the root, but attachToRoot stays
    // false: with true, inflate would return the parent instead of the layout root, and bind must
    // receive the root itself.
    View root = inflater.inflate(R.layout.fragment_sort_bottom_sheet, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSortBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the ID of the
      // child that was not found.
      id = R.id.cancel_filter;
      // Example: if this lookup succeeds but clear_filter is absent, the break leaves id equal to
      // R.id.clear_filter, and the later lookups never run.
      TextView cancelFilter = ViewBindings.findChildViewById(rootView, id);
      if (cancelFilter == null) {
        break missingId;
      }

      id = R.id.clear_filter;
      TextView clearFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.dates_wrapper;
      LinearLayout datesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (datesWrapper == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.footer_wrapper;
      LinearLayout footerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (footerWrapper == null) {
        break missingId;
      }

      id = R.id.frequency_end;
      LinearLayout frequencyEnd = ViewBindings.findChildViewById(rootView, id);
      if (frequencyEnd == null) {
        break missingId;
      }

      id = R.id.frequency_start;
      LinearLayout frequencyStart = ViewBindings.findChildViewById(rootView, id);
      if (frequencyStart == null) {
        break missingId;
      }

      id = R.id.sort_asc;
      RelativeLayout sortAsc = ViewBindings.findChildViewById(rootView, id);
      if (sortAsc == null) {
        break missingId;
      }

      id = R.id.sort_asc_check;
      ImageView sortAscCheck = ViewBindings.findChildViewById(rootView, id);
      if (sortAscCheck == null) {
        break missingId;
      }

      id = R.id.sort_desc;
      RelativeLayout sortDesc = ViewBindings.findChildViewById(rootView, id);
      if (sortDesc == null) {
        break missingId;
      }

      id = R.id.sort_desc_check;
      ImageView sortDescCheck = ViewBindings.findChildViewById(rootView, id);
      if (sortDescCheck == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.submit_filter;
      Button submitFilter = ViewBindings.findChildViewById(rootView, id);
      if (submitFilter == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new FragmentSortBottomSheetBinding((RelativeLayout) rootView, cancelFilter, clearFilter,
          datesWrapper, endDate, footerWrapper, frequencyEnd, frequencyStart, sortAsc, sortAscCheck,
          sortDesc, sortDescCheck, startDate, submitFilter);
    }
    // getResourceName turns the int ID into its full name, such as <package>:id/clear_filter, so
    // the message names the child rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull contract on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
