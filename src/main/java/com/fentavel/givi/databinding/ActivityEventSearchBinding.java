/*
 * Binds the event search layout, a LinearLayout root, to an inner content container, two
 * empty-state views, a results list, a progress bar and an included search toolbar. inflate
 * produces the view tree and calls bind. bind resolves each field by ID in order and wraps the
 * toolbar include in ToolbarSearchActionBinding. Any missing ID stops binding with an exception
 * that names it, so callers never receive a partly filled instance.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.EmptyResults;

public final class ActivityEventSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate LinearLayout found by ID under the root, distinct from mainView, which is the root.
   */
  @NonNull
  public final LinearLayout activityEventSearch;

  /**
   * emptyResults and emptySearch share the EmptyResults type and differ only in ID, so each is
   * found through its own ID.
   */
  @NonNull
  public final EmptyResults emptyResults;

  @NonNull
  public final EmptyResults emptySearch;

  @NonNull
  public final RecyclerView eventResults;

  @NonNull
  public final ProgressBar loadingPanel;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ToolbarSearchActionBinding toolbar;

  private ActivityEventSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityEventSearch, @NonNull EmptyResults emptyResults,
      @NonNull EmptyResults emptySearch, @NonNull RecyclerView eventResults,
      @NonNull ProgressBar loadingPanel, @NonNull LinearLayout mainView,
      @NonNull ToolbarSearchActionBinding toolbar) {
    this.rootView = rootView;
    this.activityEventSearch = activityEventSearch;
    this.emptyResults = emptyResults;
    this.emptySearch = emptySearch;
    this.eventResults = eventResults;
    this.loadingPanel = loadingPanel;
    this.mainView = mainView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_event_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order activity_event_search, empty_results, empty_search, event_results,
    // loading_panel, toolbar sets which ID is reported; id is updated before each search.
    missingId: {
      LinearLayout activityEventSearch;
      id = R.id.activity_event_search;
      activityEventSearch = ViewBindings.findChildViewById(rootView, id);
      if (activityEventSearch == null) {
        break missingId;
      }

      EmptyResults emptyResults;
      id = R.id.empty_results;
      emptyResults = ViewBindings.findChildViewById(rootView, id);
      if (emptyResults == null) {
        break missingId;
      }

      EmptyResults emptySearch;
      id = R.id.empty_search;
      emptySearch = ViewBindings.findChildViewById(rootView, id);
      if (emptySearch == null) {
        break missingId;
      }

      RecyclerView eventResults;
      id = R.id.event_results;
      eventResults = ViewBindings.findChildViewById(rootView, id);
      if (eventResults == null) {
        break missingId;
      }

      ProgressBar loadingPanel;
      id = R.id.loading_panel;
      loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      // mainView is the root cast to LinearLayout, not looked up, so it is never the reported
      // missing ID.
      LinearLayout mainView = (LinearLayout) rootView;

      // Kept as a plain View and passed to ToolbarSearchActionBinding.bind; the field stores the
      // resulting binding rather than this view.
      View toolbar;
      id = R.id.toolbar;
      toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarSearchActionBinding binding_toolbar = ToolbarSearchActionBinding.bind(toolbar);

      return new ActivityEventSearchBinding((LinearLayout) rootView, activityEventSearch,
          emptyResults, emptySearch, eventResults, loadingPanel, mainView, binding_toolbar);
    }
    // For example, with only loading_panel absent, id ends at R.id.loading_panel, toolbar is never
    // searched, and the message names loading_panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
