/*
 * Holds typed references to the events screen's layout, whose root is a LinearLayout. inflate
 * loads fragment_events and passes its root to bind. bind checks the five child ids in a fixed
 * order, then either builds the holder or throws a NullPointerException naming the first id that
 * is missing. The private constructor runs only after all five lookups succeed, so every field
 * refers to a found view.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.EmptyResults;

/**
 * View binding for the events list. Includes a search button and an empty
 * results view.
 */
public final class FragmentEventsBinding implements ViewBinding {
  /**
   * This is the object passed to bind, cast to LinearLayout there; getRoot returns it typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyResults emptyEvents;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageView searchAction;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  /**
   * Arguments follow the alphabetical id order of bind's lookups. Two of them are ImageView, so
   * swapping logoImage and searchAction would compile silently.
   */
  private FragmentEventsBinding(@NonNull LinearLayout rootView, @NonNull EmptyResults emptyEvents,
      @NonNull ImageView logoImage, @NonNull RecyclerView recycler,
      @NonNull ImageView searchAction, @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.emptyEvents = emptyEvents;
    this.logoImage = logoImage;
    this.recycler = recycler;
    this.searchAction = searchAction;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so it returns the layout root that
    // bind needs. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_events, parent, false);
    // A true value with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id holds the id of the lookup in progress, so a break leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.empty_events;
      EmptyResults emptyEvents = ViewBindings.findChildViewById(rootView, id);
      if (emptyEvents == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.search_action;
      ImageView searchAction = ViewBindings.findChildViewById(rootView, id);
      if (searchAction == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      return new FragmentEventsBinding((LinearLayout) rootView, emptyEvents, logoImage, recycler,
          searchAction, swiperefresh);
    }
    // Turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
