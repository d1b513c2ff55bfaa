/*
 * Gives typed access to the views of the event-participant row. inflate builds the tree from
 * R.layout.viewholder_event_participant and hands its root to bind. bind finds each required child
 * by id and passes them all to the private constructor. Because bind is the only caller of that
 * constructor, every public field is non-null on any instance. A child that cannot be found stops
 * binding with a NullPointerException naming that id, and a root that is not a RelativeLayout
 * fails at the cast.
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

public final class ViewholderEventParticipantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bidNumber;

  @NonNull
  public final ImageView checkedIn;

  @NonNull
  public final TextView editTicketButton;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final RelativeLayout imageWrap;

  @NonNull
  public final RelativeLayout partWrap;

  @NonNull
  public final TextView participantName;

  @NonNull
  public final TextView ticketName;

  @NonNull
  public final TicketView ticketView;

  /**
   * This is not a nested child: bind assigns the cast root itself, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final RelativeLayout wrapper;

  private ViewholderEventParticipantBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bidNumber, @NonNull ImageView checkedIn,
      @NonNull TextView editTicketButton, @NonNull TextView eventName,
      @NonNull RelativeLayout imageWrap, @NonNull RelativeLayout partWrap,
      @NonNull TextView participantName, @NonNull TextView ticketName,
      @NonNull TicketView ticketView, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.bidNumber = bidNumber;
    this.checkedIn = checkedIn;
    this.editTicketButton = editTicketButton;
    this.eventName = eventName;
    this.imageWrap = imageWrap;
    this.partWrap = partWrap;
    this.participantName = participantName;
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
  public static ViewholderEventParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderEventParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even though attaching is put off, so the root gets LayoutParams suited to
    // that parent; the explicit addView below then attaches it only when asked.
    View root = inflater.inflate(R.layout.viewholder_event_participant, parent, false);
    // attachToParent set to true requires a non-null parent; the one-argument overload always
    // passes false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderEventParticipantBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and landing on the
    // throw below; an instance is built only when all nine lookups succeed.
    missingId: {
      id = R.id.bid_number;
      TextView bidNumber = ViewBindings.findChildViewById(rootView, id);
      if (bidNumber == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss: if checked_in is absent, id stays
      // R.id.checked_in and the seven later views are never searched.
      id = R.id.checked_in;
      ImageView checkedIn = ViewBindings.findChildViewById(rootView, id);
      if (checkedIn == null) {
        break missingId;
      }

      id = R.id.edit_ticket_button;
      TextView editTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (editTicketButton == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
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

      id = R.id.participant_name;
      TextView participantName = ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.ticket_name;
      TextView ticketName = ViewBindings.findChildViewById(rootView, id);
      if (ticketName == null) {
        break missingId;
      }

      id = R.id.ticket_view;
      // The generic lookup result is cast to TicketView at this assignment, so a view of another
      // class under ticket_view throws ClassCastException instead of reaching the not-found path.
      TicketView ticketView = ViewBindings.findChildViewById(rootView, id);
      if (ticketView == null) {
        break missingId;
      }

      // No lookup is made for wrapper because findChildViewById searches only below rootView,
      // never the root itself.
      RelativeLayout wrapper = (RelativeLayout) rootView;

      return new ViewholderEventParticipantBinding((RelativeLayout) rootView, bidNumber, checkedIn,
          editTicketButton, eventName, imageWrap, partWrap, participantName, ticketName, ticketView,
          wrapper);
    }
    // getResourceName renders the failed id in package:type/entry form, e.g.
    // com.fentavel.givi:id/bid_number when the first lookup misses.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
