/*
 * Binds the upcoming-event prompt card: a MaterialCardView root that contains one button and one
 * text view. The inflate overloads build the tree from R.layout.viewholder_upcoming_event_prompt
 * and pass it to bind. bind finds upcoming_event_button, then upcoming_event_text, and builds the
 * instance only if both are present.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fentavel.givi.R;

public final class ViewholderUpcomingEventPromptBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button upcomingEventButton;

  @NonNull
  public final TextView upcomingEventText;

  private ViewholderUpcomingEventPromptBinding(@NonNull MaterialCardView rootView,
      @NonNull Button upcomingEventButton, @NonNull TextView upcomingEventText) {
    this.rootView = rootView;
    this.upcomingEventButton = upcomingEventButton;
    this.upcomingEventText = upcomingEventText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderUpcomingEventPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderUpcomingEventPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation. Attaching is a separate step, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_upcoming_event_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderUpcomingEventPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If the button is missing, the text view is never searched and the message names
    // upcoming_event_button.
    missingId: {
      id = R.id.upcoming_event_button;
      Button upcomingEventButton = ViewBindings.findChildViewById(rootView, id);
      if (upcomingEventButton == null) {
        break missingId;
      }

      id = R.id.upcoming_event_text;
      TextView upcomingEventText = ViewBindings.findChildViewById(rootView, id);
      if (upcomingEventText == null) {
        break missingId;
      }

      // The MaterialCardView cast runs last, after both children were found. Any other root type
      // throws ClassCastException here.
      return new ViewholderUpcomingEventPromptBinding((MaterialCardView) rootView,
          upcomingEventButton, upcomingEventText);
    }
    // The failed id is turned into its resource name so the exception identifies which required
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
