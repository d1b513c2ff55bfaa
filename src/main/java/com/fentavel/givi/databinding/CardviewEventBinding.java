/*
 * Binds the cardview_event layout, a CardView root holding eleven looked-up child views: texts, a
 * bell image with a count, containers, a background view and two buttons. inflate reads the layout
 * and hands the tree to bind, and bind resolves each id beneath the root in turn. The binding is
 * built only once all eleven are found, so callers get either a complete object or an exception.
 * The view fields are final and set once in the private constructor, which only bind calls.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class CardviewEventBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout buttonWrap;

  /**
   * Typed only as View, so any view class under card_background satisfies the lookup, and callers
   * get no widget-specific methods without a cast.
   */
  @NonNull
  public final View cardBackground;

  @NonNull
  public final LinearLayout contentWrap;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final ImageView notificationBell;

  @NonNull
  public final TextView notificationCount;

  @NonNull
  public final RelativeLayout notificationWrapper;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView venue;

  /**
   * Private, so instances come only from bind, which has already checked every argument is
   * non-null.
   */
  private CardviewEventBinding(@NonNull CardView rootView, @NonNull LinearLayout buttonWrap,
      @NonNull View cardBackground, @NonNull LinearLayout contentWrap,
      @NonNull TextView eventName, @NonNull ImageView notificationBell,
      @NonNull TextView notificationCount, @NonNull RelativeLayout notificationWrapper,
      @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull TextView startDate,
      @NonNull TextView venue) {
    this.rootView = rootView;
    this.buttonWrap = buttonWrap;
    this.cardBackground = cardBackground;
    this.contentWrap = contentWrap;
    this.eventName = eventName;
    this.notificationBell = notificationBell;
    this.notificationCount = notificationCount;
    this.notificationWrapper = notificationWrapper;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.startDate = startDate;
    this.venue = venue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent type;
    // the separate addView then attaches it, and needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.cardview_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewEventBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, so when several views are missing only the
      // first in that order appears in the error; with both absent, button_wrap is named rather
      // than venue.
      id = R.id.button_wrap;
      LinearLayout buttonWrap = ViewBindings.findChildViewById(rootView, id);
      if (buttonWrap == null) {
        break missingId;
      }

      id = R.id.card_background;
      View cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.content_wrap;
      LinearLayout contentWrap = ViewBindings.findChildViewById(rootView, id);
      if (contentWrap == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.notification_bell;
      ImageView notificationBell = ViewBindings.findChildViewById(rootView, id);
      if (notificationBell == null) {
        break missingId;
      }

      id = R.id.notification_count;
      TextView notificationCount = ViewBindings.findChildViewById(rootView, id);
      if (notificationCount == null) {
        break missingId;
      }

      id = R.id.notification_wrapper;
      RelativeLayout notificationWrapper = ViewBindings.findChildViewById(rootView, id);
      if (notificationWrapper == null) {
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

      // Reached only when no break fired; the CardView cast throws ClassCastException if the
      // layout root is some other view type.
      return new CardviewEventBinding((CardView) rootView, buttonWrap, cardBackground, contentWrap,
          eventName, notificationBell, notificationCount, notificationWrapper, primaryButton,
          secondaryButton, startDate, venue);
    }
    // Runs only after a break, and id still holds the failed lookup, so a missing venue gives a
    // message ending in "id/venue", since getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
