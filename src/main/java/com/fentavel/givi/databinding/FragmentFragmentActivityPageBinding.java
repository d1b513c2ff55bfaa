/*
 * Binds the activity page layout: a list inside a swipe-to-refresh container plus an empty-state
 * group with a title and a text. inflate builds R.layout.fragment_fragment_activity_page and hands
 * the root to bind. bind checks five children by id and reuses the root FrameLayout itself as
 * mainView. A missing child stops binding with a NullPointerException naming its id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentFragmentActivityPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView contentListView;

  /**
   * Always the same object as the root, because bind assigns it from rootView instead of looking
   * it up.
   */
  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView titleEmpty;

  @NonNull
  public final LinearLayout viewEmpty;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private FragmentFragmentActivityPageBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView contentListView, @NonNull FrameLayout mainView,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull TextView textEmpty,
      @NonNull TextView titleEmpty, @NonNull LinearLayout viewEmpty) {
    this.rootView = rootView;
    this.contentListView = contentListView;
    this.mainView = mainView;
    this.swiperefresh = swiperefresh;
    this.textEmpty = textEmpty;
    this.titleEmpty = titleEmpty;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFragmentActivityPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFragmentActivityPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater whatever attachToParent is, so the view is added at most once,
    // by the addView below. If attachToParent is true with a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_fragment_activity_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFragmentActivityPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.content_list_view;
      RecyclerView contentListView = ViewBindings.findChildViewById(rootView, id);
      if (contentListView == null) {
        break missingId;
      }

      // Taken straight from the root, because findChildViewById only searches below the root and
      // could not match it. This cast, like the one at construction, throws ClassCastException if
      // the root is not a FrameLayout.
      FrameLayout mainView = (FrameLayout) rootView;

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.title_empty;
      TextView titleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (titleEmpty == null) {
        break missingId;
      }

      id = R.id.view_empty;
      LinearLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // Passing rootView and mainView as separate arguments still gives two fields that point to
      // one view.
      return new FragmentFragmentActivityPageBinding((FrameLayout) rootView, contentListView,
          mainView, swiperefresh, textEmpty, titleEmpty, viewEmpty);
    }
    // id still holds the lookup that broke out. For example, if only text_empty is missing, the
    // content_list_view and swiperefresh lookups have already passed and the message names
    // text_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
