/*
 * Binds the activity detail list item layout's eight required children to final, non-null fields.
 * The two inflate methods inflate R.layout.list_item_activity_detail and pass the root to bind,
 * which finds each child by ID in a fixed order. Only after all of them are found does bind call
 * the private constructor. The layout root must be a LinearLayout, because bind casts it to one.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ListItemActivityDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView donationAmount;

  @NonNull
  public final TextView month;

  @NonNull
  public final TextView orgName;

  @NonNull
  public final TextView refundText;

  @NonNull
  public final TextView today;

  @NonNull
  public final LinearLayout viewStart;

  @NonNull
  public final TextView year;

  /**
   * Private, so every instance goes through bind's null checks first.
   */
  private ListItemActivityDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView day,
      @NonNull TextView donationAmount, @NonNull TextView month, @NonNull TextView orgName,
      @NonNull TextView refundText, @NonNull TextView today, @NonNull LinearLayout viewStart,
      @NonNull TextView year) {
    this.rootView = rootView;
    this.day = day;
    this.donationAmount = donationAmount;
    this.month = month;
    this.orgName = orgName;
    this.refundText = refundText;
    this.today = today;
    this.viewStart = viewStart;
    this.year = year;
  }

  /**
   * Returns the root typed as LinearLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and has no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflated root, not the parent, is what reaches
    // bind; attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.list_item_activity_detail, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemActivityDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // day is looked up first, so if both day and year are missing, only day is reported.
      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.donation_amount;
      TextView donationAmount = ViewBindings.findChildViewById(rootView, id);
      if (donationAmount == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.org_name;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.refund_text;
      TextView refundText = ViewBindings.findChildViewById(rootView, id);
      if (refundText == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      id = R.id.view_start;
      LinearLayout viewStart = ViewBindings.findChildViewById(rootView, id);
      if (viewStart == null) {
        break missingId;
      }

      // year is the last lookup; if it fails, id holds R.id.year when the block exits.
      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Runs only if no break happened; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ListItemActivityDetailBinding((LinearLayout) rootView, day, donationAmount, month,
          orgName, refundText, today, viewStart, year);
    }
    // Reached only through a break; id then names the missing child, and getResourceName expands
    // it to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
