/*
 * Holds typed references into the auction ticket invites layout, whose root is a LinearLayout: a
 * grey back button include, a pager, and a title inside its wrapper. inflate creates the view tree
 * and passes it to bind. bind resolves every child by ID before building the object, so
 * construction either fills all fields or throws for the first missing ID.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.widget.NoSwipeViewPager;

public final class ActivityAuctionTicketInvitesBinding implements ViewBinding {
  /**
   * Also exposed as mainView; both refer to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WidgetBackButtonGreyBinding backButton;

  @NonNull
  public final NoSwipeViewPager container;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final RelativeLayout pageTitleWrapper;

  private ActivityAuctionTicketInvitesBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetBackButtonGreyBinding backButton, @NonNull NoSwipeViewPager container,
      @NonNull LinearLayout mainView, @NonNull TextView pageTitle,
      @NonNull RelativeLayout pageTitleWrapper) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.mainView = mainView;
    this.pageTitle = pageTitle;
    this.pageTitleWrapper = pageTitleWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionTicketInvitesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionTicketInvitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent is handled below instead, while passing parent
    // still lets the root take layout params that match it.
    View root = inflater.inflate(R.layout.activity_auction_ticket_invites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionTicketInvitesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any break, id still holds the ID of the view just looked up, which is the one not found.
    missingId: {
      View back_button;
      id = R.id.back_button;
      back_button = ViewBindings.findChildViewById(rootView, id);
      if (back_button == null) {
        break missingId;
      }
      // The included back button's root view is wrapped by the include's own bind, and the field
      // stores that binding.
      WidgetBackButtonGreyBinding binding_backButton = WidgetBackButtonGreyBinding.bind(back_button);

      NoSwipeViewPager container;
      id = R.id.container;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // mainView is the root cast to LinearLayout, not a child lookup, so it cannot be reported
      // missing but fails with ClassCastException on a root of another type.
      LinearLayout mainView = (LinearLayout) rootView;

      TextView pageTitle;
      id = R.id.page_title;
      pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      RelativeLayout pageTitleWrapper;
      id = R.id.page_title_wrapper;
      pageTitleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (pageTitleWrapper == null) {
        break missingId;
      }

      return new ActivityAuctionTicketInvitesBinding((LinearLayout) rootView, binding_backButton,
          container, mainView, pageTitle, pageTitleWrapper);
    }
    // For example, if only page_title_wrapper is absent, the earlier lookups succeed, id ends at
    // R.id.page_title_wrapper and the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
