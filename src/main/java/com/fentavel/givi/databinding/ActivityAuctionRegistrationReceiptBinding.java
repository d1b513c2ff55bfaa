/*
 * Binds the auction registration receipt layout, rooted in a RelativeLayout, to typed fields for a
 * grey back button, a pager, a done button and a header text. Both inflate overloads end in bind.
 * bind finds each child by ID, wraps the two included button layouts in their own bindings, and
 * throws with the name of the first ID it cannot find.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.widget.NoSwipeViewPager;

public final class ActivityAuctionRegistrationReceiptBinding implements ViewBinding {
  /**
   * Same object as mainView; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WidgetBackButtonGreyBinding backButton;

  @NonNull
  public final NoSwipeViewPager container;

  @NonNull
  public final WidgetBottomButtonBinding doneButton;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RelativeLayout mainView;

  private ActivityAuctionRegistrationReceiptBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetBackButtonGreyBinding backButton, @NonNull NoSwipeViewPager container,
      @NonNull WidgetBottomButtonBinding doneButton, @NonNull TextView headerText,
      @NonNull RelativeLayout mainView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.doneButton = doneButton;
    this.headerText = headerText;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionRegistrationReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionRegistrationReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; the manual addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_auction_registration_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionRegistrationReceiptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so on a break it names the view that was missing; the search
    // order back_button, container, done_button, header_text decides which ID is reported when
    // several are absent.
    missingId: {
      View back_button;
      id = R.id.back_button;
      back_button = ViewBindings.findChildViewById(rootView, id);
      if (back_button == null) {
        break missingId;
      }
      WidgetBackButtonGreyBinding binding_backButton = WidgetBackButtonGreyBinding.bind(back_button);

      NoSwipeViewPager container;
      id = R.id.container;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      View doneButton;
      id = R.id.done_button;
      doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      // done_button is an include, so the found view is handed to WidgetBottomButtonBinding.bind
      // and the field holds that binding rather than the raw view.
      WidgetBottomButtonBinding binding_doneButton = WidgetBottomButtonBinding.bind(doneButton);

      TextView headerText;
      id = R.id.header_text;
      headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Taken from the root without a search; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout mainView = (RelativeLayout) rootView;

      return new ActivityAuctionRegistrationReceiptBinding((RelativeLayout) rootView, binding_backButton,
          container, binding_doneButton, headerText, mainView);
    }
    // Throws NullPointerException carrying the resource name of the last ID stored, in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
