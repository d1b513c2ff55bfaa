/*
 * Wraps the organisation search screen, which holds a search toolbar, a results list, a loading
 * indicator and an empty-results view. inflate reads activity_org_search and hands the root to
 * bind. bind looks up each required view by id, throws when the first one is missing, and
 * otherwise builds the binding through the private constructor.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.EmptyResults;

public final class ActivityOrgSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResults emptyResults;

  /**
   * A nested binding over the header view, not the view itself; the toolbar's own children are
   * reached through it.
   */
  @NonNull
  public final ToolbarSearchActionBinding header;

  @NonNull
  public final ProgressBar loadingPanel;

  /**
   * The root itself cast to ConstraintLayout, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final RecyclerView orgResults;

  private ActivityOrgSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResults emptyResults, @NonNull ToolbarSearchActionBinding header,
      @NonNull ProgressBar loadingPanel, @NonNull ConstraintLayout mainView,
      @NonNull RecyclerView orgResults) {
    this.rootView = rootView;
    this.emptyResults = emptyResults;
    this.header = header;
    this.loadingPanel = loadingPanel;
    this.mainView = mainView;
    this.orgResults = orgResults;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrgSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrgSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so the value passed to bind is always the new root.
    View root = inflater.inflate(R.layout.activity_org_search, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrgSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.empty_results;
      EmptyResults emptyResults = ViewBindings.findChildViewById(rootView, id);
      if (emptyResults == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ToolbarSearchActionBinding binding_header = ToolbarSearchActionBinding.bind(header);

      id = R.id.loading_panel;
      ProgressBar loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      // Cast rather than looked up, because the lookup only searches below the root; a root of
      // another type throws a ClassCastException here.
      ConstraintLayout mainView = (ConstraintLayout) rootView;

      id = R.id.org_results;
      RecyclerView orgResults = ViewBindings.findChildViewById(rootView, id);
      if (orgResults == null) {
        break missingId;
      }

      return new ActivityOrgSearchBinding((ConstraintLayout) rootView, emptyResults, binding_header,
          loadingPanel, mainView, orgResults);
    }
    // Reached only through a break, with id still holding the view that was not found; the
    // resource name makes the message point at a specific layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
