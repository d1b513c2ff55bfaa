/*
 * Binds the activity_auction_option_selection layout: a RelativeLayout root with a nav row, an
 * options ListView and its label, plus nested bindings for the back_button and save_button
 * sections. bind checks the ids in order and turns each of those two included views into its own
 * binding. It throws a NullPointerException naming the first missing id; the inflate overloads
 * just produce the root and defer to bind.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ActivityAuctionOptionSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WidgetBackButtonGreyBinding backButton;

  /**
   * Same object as rootView, exposed publicly as an alias of the root.
   */
  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final RelativeLayout navRow;

  @NonNull
  public final ListView optionsList;

  @NonNull
  public final TextView optionsText;

  /**
   * Nested binding over the save_button subtree rather than the view itself.
   */
  @NonNull
  public final WidgetBottomButtonBinding saveButton;

  private ActivityAuctionOptionSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetBackButtonGreyBinding backButton, @NonNull RelativeLayout mainView,
      @NonNull RelativeLayout navRow, @NonNull ListView optionsList,
      @NonNull TextView optionsText, @NonNull WidgetBottomButtonBinding saveButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.mainView = mainView;
    this.navRow = navRow;
    this.optionsList = optionsList;
    this.optionsText = optionsText;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionOptionSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionOptionSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind always gets the layout root; when attachToParent is true the root
    // is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_auction_option_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionOptionSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // Built right after the back_button lookup, so it runs before nav_row and the later ids are
      // checked.
      WidgetBackButtonGreyBinding binding_backButton = WidgetBackButtonGreyBinding.bind(backButton);

      // Obtained by casting, since the child search never matches the root. A root that is not a
      // RelativeLayout throws ClassCastException here, after back_button but before nav_row.
      RelativeLayout mainView = (RelativeLayout) rootView;

      id = R.id.nav_row;
      RelativeLayout navRow = ViewBindings.findChildViewById(rootView, id);
      if (navRow == null) {
        break missingId;
      }

      id = R.id.options_list;
      ListView optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      id = R.id.options_text;
      TextView optionsText = ViewBindings.findChildViewById(rootView, id);
      if (optionsText == null) {
        break missingId;
      }

      id = R.id.save_button;
      View saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      WidgetBottomButtonBinding binding_saveButton = WidgetBottomButtonBinding.bind(saveButton);

      // Reached only when all four lookups succeeded; rootView and mainView arrive as one object.
      return new ActivityAuctionOptionSelectionBinding((RelativeLayout) rootView, binding_backButton,
          mainView, navRow, optionsList, optionsText, binding_saveButton);
    }
    // For example, if options_list is absent, the break leaves id at R.id.options_list and its
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
