/*
 * Binds the list row for an upcoming event: a ConstraintLayout root with one image and three text
 * views. inflate builds the tree from R.layout.viewholder_upcoming_event_list. bind then resolves
 * chev, eventName, registerStatus and venue by id in that order and casts the root. The instance
 * is built only when all four children exist; otherwise bind throws naming the first missing id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ViewholderUpcomingEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chev;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView registerStatus;

  @NonNull
  public final TextView venue;

  private ViewholderUpcomingEventListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chev, @NonNull TextView eventName, @NonNull TextView registerStatus,
      @NonNull TextView venue) {
    this.rootView = rootView;
    this.chev = chev;
    this.eventName = eventName;
    this.registerStatus = registerStatus;
    this.venue = venue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderUpcomingEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderUpcomingEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. Attaching is done explicitly,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_upcoming_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderUpcomingEventListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups stop at the first miss. For example, if chev is absent, the message names chev and
    // the other three ids are never searched.
    missingId: {
      id = R.id.chev;
      ImageView chev = ViewBindings.findChildViewById(rootView, id);
      if (chev == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.register_status;
      TextView registerStatus = ViewBindings.findChildViewById(rootView, id);
      if (registerStatus == null) {
        break missingId;
      }

      id = R.id.venue;
      TextView venue = ViewBindings.findChildViewById(rootView, id);
      if (venue == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a wrong root type. A root that is not a ConstraintLayout throws ClassCastException
      // here.
      return new ViewholderUpcomingEventListBinding((ConstraintLayout) rootView, chev, eventName,
          registerStatus, venue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
