/*
 * Gives typed access to the views of the event-ticket row through an inflate-then-bind path.
 * R.layout.viewholder_event_ticket is inflated, bind finds seven required children by id below the
 * root, and the private constructor stores them together with the root. The root serves both as
 * getRoot() and as the wrapper field, and it must be a RelativeLayout for the cast in bind to
 * succeed. Any child that cannot be found ends binding with a NullPointerException that names its
 * resource id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.TicketView;

public final class ViewholderEventTicketBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chev;

  @NonNull
  public final RelativeLayout imageWrap;

  @NonNull
  public final RelativeLayout partWrap;

  @NonNull
  public final TextView participantCount;

  @NonNull
  public final TextView ticketCount;

  @NonNull
  public final TextView ticketName;

  @NonNull
  public final TicketView ticketView;

  /**
   * Same object as rootView; bind fills it from the cast root rather than from a child lookup.
   */
  @NonNull
  public final RelativeLayout wrapper;

  private ViewholderEventTicketBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chev,
      @NonNull RelativeLayout imageWrap, @NonNull RelativeLayout partWrap,
      @NonNull TextView participantCount, @NonNull TextView ticketCount,
      @NonNull TextView ticketName, @NonNull TicketView ticketView, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.chev = chev;
    this.imageWrap = imageWrap;
    this.partWrap = partWrap;
    this.participantCount = participantCount;
    this.ticketCount = ticketCount;
    this.ticketName = ticketName;
    this.ticketView = ticketView;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderEventTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderEventTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its LayoutParams but never attaches here; attaching, when
    // requested, is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_event_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderEventTicketBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any null result breaks to the code after this block, so the constructor runs only when all
    // seven children are found.
    missingId: {
      id = R.id.chev;
      ImageView chev = ViewBindings.findChildViewById(rootView, id);
      if (chev == null) {
        break missingId;
      }

      id = R.id.image_wrap;
      RelativeLayout imageWrap = ViewBindings.findChildViewById(rootView, id);
      if (imageWrap == null) {
        break missingId;
      }

      id = R.id.part_wrap;
      RelativeLayout partWrap = ViewBindings.findChildViewById(rootView, id);
      if (partWrap == null) {
        break missingId;
      }

      id = R.id.participant_count;
      TextView participantCount = ViewBindings.findChildViewById(rootView, id);
      if (participantCount == null) {
        break missingId;
      }

      // Reached only after chev, image_wrap, part_wrap and participant_count were found; if
      // ticket_count is absent, the error names it and ticket_name and ticket_view go unchecked.
      id = R.id.ticket_count;
      TextView ticketCount = ViewBindings.findChildViewById(rootView, id);
      if (ticketCount == null) {
        break missingId;
      }

      id = R.id.ticket_name;
      TextView ticketName = ViewBindings.findChildViewById(rootView, id);
      if (ticketName == null) {
        break missingId;
      }

      id = R.id.ticket_view;
      TicketView ticketView = ViewBindings.findChildViewById(rootView, id);
      if (ticketView == null) {
        break missingId;
      }

      // findChildViewById looks only at descendants, so the root is taken directly and cast here.
      RelativeLayout wrapper = (RelativeLayout) rootView;

      return new ViewholderEventTicketBinding((RelativeLayout) rootView, chev, imageWrap, partWrap,
          participantCount, ticketCount, ticketName, ticketView, wrapper);
    }
    // id holds the last id assigned before the break, which is exactly the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
