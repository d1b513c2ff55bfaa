/*
 * Binds the activity_receipts layout, a list screen with a header and back button, into typed
 * fields. Both inflate methods funnel into bind, which finds the list, back button, header and
 * header text by id in that order. It then reuses the root as mainView and throws with the first
 * missing id's resource name.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ActivityReceiptsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView activityListView;

  /**
   * Typed as WidgetBackButtonGreyBinding, a different nested binding from the back button in the
   * other screens, built from the same back_button id.
   */
  @NonNull
  public final WidgetBackButtonGreyBinding backButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView mainHeaderText;

  /**
   * The same object as rootView; bind takes it from the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout mainView;

  private ActivityReceiptsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView activityListView, @NonNull WidgetBackButtonGreyBinding backButton,
      @NonNull RelativeLayout header, @NonNull TextView mainHeaderText,
      @NonNull LinearLayout mainView) {
    this.rootView = rootView;
    this.activityListView = activityListView;
    this.backButton = backButton;
    this.header = header;
    this.mainHeaderText = mainHeaderText;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiptsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiptsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; attaching
    // is done separately just below.
    View root = inflater.inflate(R.layout.activity_receipts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiptsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activity_list_view;
      ListView activityListView = ViewBindings.findChildViewById(rootView, id);
      if (activityListView == null) {
        break missingId;
      }

      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      WidgetBackButtonGreyBinding binding_backButton = WidgetBackButtonGreyBinding.bind(backButton);

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.main_header_text;
      TextView mainHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (mainHeaderText == null) {
        break missingId;
      }

      // Cast of the root after all four lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once every child was found.
      LinearLayout mainView = (LinearLayout) rootView;

      return new ActivityReceiptsBinding((LinearLayout) rootView, activityListView, binding_backButton,
          header, mainHeaderText, mainView);
    }
    // Example: if activity_list_view is present but back_button is not, id holds R.id.back_button
    // and the message ends with a name of the form package:id/back_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
