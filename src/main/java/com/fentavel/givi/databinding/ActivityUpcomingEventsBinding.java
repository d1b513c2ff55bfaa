/*
 * Binds the activity_upcoming_events layout, a back button, grid toggle and RecyclerView list
 * under a LinearLayout root, into typed fields. Both inflate methods end in bind, which checks the
 * child ids in order and reuses the root as mainView. A missing id stops the checks and throws
 * with that id's resource name.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ActivityUpcomingEventsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding of the included back-button layout, so its child views come from that binding's
   * own fields.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final ImageView gridToggle;

  /**
   * Same object as rootView, assigned from the root in bind rather than looked up.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final RecyclerView upcomingEventsList;

  private ActivityUpcomingEventsBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetBackButtonBinding backButton, @NonNull ImageView gridToggle,
      @NonNull LinearLayout mainView, @NonNull RecyclerView upcomingEventsList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.gridToggle = gridToggle;
    this.mainView = mainView;
    this.upcomingEventsList = upcomingEventsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpcomingEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpcomingEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, comes back for bind; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_upcoming_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpcomingEventsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.grid_toggle;
      ImageView gridToggle = ViewBindings.findChildViewById(rootView, id);
      if (gridToggle == null) {
        break missingId;
      }

      // The root is cast between lookups, so a root that is not a LinearLayout throws
      // ClassCastException before upcoming_events_list is checked.
      LinearLayout mainView = (LinearLayout) rootView;

      id = R.id.upcoming_events_list;
      RecyclerView upcomingEventsList = ViewBindings.findChildViewById(rootView, id);
      if (upcomingEventsList == null) {
        break missingId;
      }

      return new ActivityUpcomingEventsBinding((LinearLayout) rootView, binding_backButton,
          gridToggle, mainView, upcomingEventsList);
    }
    // Example: if back_button and grid_toggle are found but upcoming_events_list is not, id holds
    // R.id.upcoming_events_list and the message ends with a name of the form
    // package:id/upcoming_events_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
