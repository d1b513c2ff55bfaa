/*
 * Binds the partial_event_details_scroll layout, whose root is a NestedScrollView, to seventeen
 * typed references to views inside it. inflate creates the layout from the given inflater, adds it
 * to a parent only when asked, and hands its root to bind; bind can also wrap a view inflated
 * elsewhere. bind looks up each id in turn, alphabetically by resource name, and stops at the
 * first that yields null, throwing a NullPointerException built from that id's name. A binding is
 * returned only when all seventeen views were found, so no field is null.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class PartialEventDetailsScrollBinding implements ViewBinding {
  /**
   * Private and typed as NestedScrollView; getRoot returns it unchanged, and bind's cast makes any
   * other root type fail with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final RelativeLayout dateWrapper;

  @NonNull
  public final RelativeLayout descriptionWrapper;

  @NonNull
  public final TextView eventDates;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final TextView eventLocation;

  @NonNull
  public final TextView eventName;

  /**
   * The only LinearLayout among the fields; the assignment from the generic lookup casts to it, so
   * a view of another class with this id makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout eventNameWrapper;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final RelativeLayout locationWrapper;

  @NonNull
  public final TextView orgName;

  @NonNull
  public final ImageView receiptChev;

  @NonNull
  public final TextView receiptCount;

  @NonNull
  public final TextView receipts;

  @NonNull
  public final ImageView receiptsIcon;

  @NonNull
  public final RelativeLayout receiptsWrapper;

  @NonNull
  public final TextView registeredLabel;

  /**
   * Private, so instances exist only through bind, which passes the seventeen views in the same
   * order as the fields.
   */
  private PartialEventDetailsScrollBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView calendarIcon, @NonNull RelativeLayout dateWrapper,
      @NonNull RelativeLayout descriptionWrapper, @NonNull TextView eventDates,
      @NonNull TextView eventDescription, @NonNull TextView eventLocation,
      @NonNull TextView eventName, @NonNull LinearLayout eventNameWrapper,
      @NonNull ImageView locationIcon, @NonNull RelativeLayout locationWrapper,
      @NonNull TextView orgName, @NonNull ImageView receiptChev, @NonNull TextView receiptCount,
      @NonNull TextView receipts, @NonNull ImageView receiptsIcon,
      @NonNull RelativeLayout receiptsWrapper, @NonNull TextView registeredLabel) {
    this.rootView = rootView;
    this.calendarIcon = calendarIcon;
    this.dateWrapper = dateWrapper;
    this.descriptionWrapper = descriptionWrapper;
    this.eventDates = eventDates;
    this.eventDescription = eventDescription;
    this.eventLocation = eventLocation;
    this.eventName = eventName;
    this.eventNameWrapper = eventNameWrapper;
    this.locationIcon = locationIcon;
    this.locationWrapper = locationWrapper;
    this.orgName = orgName;
    this.receiptChev = receiptChev;
    this.receiptCount = receiptCount;
    this.receipts = receipts;
    this.receiptsIcon = receiptsIcon;
    this.receiptsWrapper = receiptsWrapper;
    this.registeredLabel = registeredLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialEventDetailsScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root has no container layout params and belongs
    // to no hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialEventDetailsScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the NestedScrollView root instead of the
    // parent; parent is passed so the inflater can still build layout params for it.
    View root = inflater.inflate(R.layout.partial_event_details_scroll, parent, false);
    if (attachToParent) {
      // This manual add needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialEventDetailsScrollBinding bind(@NonNull View rootView) {
    // Updated just before every lookup, so after a break it still names the lookup that failed.
    int id;
    // Each null result breaks out of this block; views found before it are dropped and later ids
    // are never looked up.
    missingId: {
      id = R.id.calendar_icon;
      ImageView calendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = R.id.date_wrapper;
      RelativeLayout dateWrapper = ViewBindings.findChildViewById(rootView, id);
      if (dateWrapper == null) {
        break missingId;
      }

      id = R.id.description_wrapper;
      RelativeLayout descriptionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWrapper == null) {
        break missingId;
      }

      id = R.id.event_dates;
      TextView eventDates = ViewBindings.findChildViewById(rootView, id);
      if (eventDates == null) {
        break missingId;
      }

      id = R.id.event_description;
      TextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_location;
      TextView eventLocation = ViewBindings.findChildViewById(rootView, id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_name_wrapper;
      LinearLayout eventNameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (eventNameWrapper == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.location_wrapper;
      RelativeLayout locationWrapper = ViewBindings.findChildViewById(rootView, id);
      if (locationWrapper == null) {
        break missingId;
      }

      id = R.id.org_name;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.receipt_chev;
      ImageView receiptChev = ViewBindings.findChildViewById(rootView, id);
      if (receiptChev == null) {
        break missingId;
      }

      id = R.id.receipt_count;
      TextView receiptCount = ViewBindings.findChildViewById(rootView, id);
      if (receiptCount == null) {
        break missingId;
      }

      // Because lookups run in this order, a layout missing both receipts and registered_label
      // reports receipts; registered_label is checked only after receipts_icon and
      // receipts_wrapper are found.
      id = R.id.receipts;
      TextView receipts = ViewBindings.findChildViewById(rootView, id);
      if (receipts == null) {
        break missingId;
      }

      id = R.id.receipts_icon;
      ImageView receiptsIcon = ViewBindings.findChildViewById(rootView, id);
      if (receiptsIcon == null) {
        break missingId;
      }

      id = R.id.receipts_wrapper;
      RelativeLayout receiptsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (receiptsWrapper == null) {
        break missingId;
      }

      id = R.id.registered_label;
      TextView registeredLabel = ViewBindings.findChildViewById(rootView, id);
      if (registeredLabel == null) {
        break missingId;
      }

      // By this line every child is present, and the cast to NestedScrollView is the last check.
      return new PartialEventDetailsScrollBinding((NestedScrollView) rootView, calendarIcon,
          dateWrapper, descriptionWrapper, eventDates, eventDescription, eventLocation, eventName,
          eventNameWrapper, locationIcon, locationWrapper, orgName, receiptChev, receiptCount,
          receipts, receiptsIcon, receiptsWrapper, registeredLabel);
    }
    // Reached only through a break, so id holds one of the seventeen ids looked up above.
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full resource name, e.g. "com.fentavel.givi:id/calendar_icon" when that
    // view is the first one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
