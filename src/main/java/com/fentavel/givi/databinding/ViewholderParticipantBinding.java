/*
 * Gives typed access to the participant row, whose RelativeLayout root holds one required
 * ParticipantFieldContainer. inflate builds R.layout.viewholder_participant, and bind finds that
 * single child before constructing the binding.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.ParticipantFieldContainer;

public final class ViewholderParticipantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ParticipantFieldContainer participantContainer;

  private ViewholderParticipantBinding(@NonNull RelativeLayout rootView,
      @NonNull ParticipantFieldContainer participantContainer) {
    this.rootView = rootView;
    this.participantContainer = participantContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides LayoutParams context only; attaching happens below when asked, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.viewholder_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderParticipantBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // With only one lookup, a failure always reports participant_container, giving the message
    // name com.fentavel.givi:id/participant_container.
    missingId: {
      id = R.id.participant_container;
      // The result is cast to ParticipantFieldContainer on assignment, so a view of another class
      // under this id throws ClassCastException rather than the not-found error.
      ParticipantFieldContainer participantContainer = ViewBindings.findChildViewById(rootView, id);
      if (participantContainer == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout for this cast to succeed.
      return new ViewholderParticipantBinding((RelativeLayout) rootView, participantContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
