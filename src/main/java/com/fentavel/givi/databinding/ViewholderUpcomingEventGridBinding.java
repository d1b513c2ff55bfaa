/*
 * Binds the grid card for an upcoming event: a CardView root with a background layout, an info
 * wrapper, two buttons and three text views. inflate builds the tree from
 * R.layout.viewholder_upcoming_event_grid and passes it to bind. bind finds seven children in
 * declaration order and then takes viewStart from the root itself. If any child is missing it
 * throws with the first missing id, so a returned instance has every field set.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ViewholderUpcomingEventGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout cardBackground;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final ConstraintLayout infoWrapper;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView venue;

  /**
   * Same object as the root, because bind sets it by casting rootView rather than by a child
   * lookup.
   */
  @NonNull
  public final CardView viewStart;

  private ViewholderUpcomingEventGridBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout cardBackground, @NonNull TextView eventName,
      @NonNull ConstraintLayout infoWrapper, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull TextView startDate, @NonNull TextView venue,
      @NonNull CardView viewStart) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.eventName = eventName;
    this.infoWrapper = infoWrapper;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.startDate = startDate;
    this.venue = venue;
    this.viewStart = viewStart;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderUpcomingEventGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderUpcomingEventGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below, and attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_upcoming_event_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderUpcomingEventGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Searches stop at the first failure. For example, if card_background and event_name are found
    // but info_wrapper is not, the remaining four children are never searched and the message
    // names info_wrapper.
    missingId: {
      id = R.id.card_background;
      RelativeLayout cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.info_wrapper;
      ConstraintLayout infoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (infoWrapper == null) {
        break missingId;
      }

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.venue;
      TextView venue = ViewBindings.findChildViewById(rootView, id);
      if (venue == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById never matches rootView itself. The cast runs only
      // after all seven lookups succeed, so a missing child is reported before a wrong root type;
      // a root that is not a CardView throws ClassCastException here.
      CardView viewStart = (CardView) rootView;

      return new ViewholderUpcomingEventGridBinding((CardView) rootView, cardBackground, eventName,
          infoWrapper, primaryButton, secondaryButton, startDate, venue, viewStart);
    }
    // id still holds the failed lookup's id, and its resource name becomes the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
