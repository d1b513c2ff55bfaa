/*
 * Binds the fragment_auction_registration_ticket_fields layout, whose root is a LinearLayout, to
 * typed references: a header label, a scroll view, and an inner tickets container. The inflate
 * overloads inflate the layout without attaching it, attach it to the parent if asked, and pass
 * the root to bind. bind looks up the child views in order and throws, naming the first missing
 * id, if any is absent.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentAuctionRegistrationTicketFieldsBinding implements ViewBinding {
  /**
   * The root is also exposed as mainContent, so getRoot() and mainContent are the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final ScrollView ticketContainerScrollview;

  @NonNull
  public final LinearLayout ticketsContainer;

  private FragmentAuctionRegistrationTicketFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerLabel, @NonNull LinearLayout mainContent,
      @NonNull ScrollView ticketContainerScrollview, @NonNull LinearLayout ticketsContainer) {
    this.rootView = rootView;
    this.headerLabel = headerLabel;
    this.mainContent = mainContent;
    this.ticketContainerScrollview = ticketContainerScrollview;
    this.ticketsContainer = ticketsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuctionRegistrationTicketFieldsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuctionRegistrationTicketFieldsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so bind receives the inflated root rather than
    // the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auction_registration_ticket_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuctionRegistrationTicketFieldsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id keeps the last id tried, so the exception after the block can name the view that
      // failed.
      id = R.id.header_label;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      // mainContent is not looked up by id. It is the root itself, cast to LinearLayout, so it has
      // no missing-view case. The cast runs before the two remaining lookups, which means a root
      // of the wrong type fails with a ClassCastException even if those views are also absent.
      LinearLayout mainContent = (LinearLayout) rootView;

      id = R.id.ticket_container_scrollview;
      ScrollView ticketContainerScrollview = ViewBindings.findChildViewById(rootView, id);
      if (ticketContainerScrollview == null) {
        break missingId;
      }

      id = R.id.tickets_container;
      LinearLayout ticketsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketsContainer == null) {
        break missingId;
      }

      // rootView is cast a second time here for the root field. That cast cannot fail, because the
      // earlier cast of the same object already succeeded.
      return new FragmentAuctionRegistrationTicketFieldsBinding((LinearLayout) rootView, headerLabel,
          mainContent, ticketContainerScrollview, ticketsContainer);
    }
    // The message carries the qualified resource name, for example
    // "com.fentavel.givi:id/tickets_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
