/*
 * Binds the modal_loader layout: a FrameLayout root that also serves as progressBarHolder, with
 * one ProgressBarGWidget child, gProgressBar. inflate passes the inflated root to bind. bind finds
 * the progress bar by id and throws a NullPointerException naming that id if it is absent.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.ProgressBarGWidget;

public final class ModalLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBarGWidget gProgressBar;

  /**
   * The root view itself, assigned in bind without a lookup; it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout progressBarHolder;

  /**
   * Private, so instances come only from bind after gProgressBar has been found.
   */
  private ModalLoaderBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBarGWidget gProgressBar, @NonNull FrameLayout progressBarHolder) {
    this.rootView = rootView;
    this.gProgressBar = gProgressBar;
    this.progressBarHolder = progressBarHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the FrameLayout root, not the parent; bind
    // then casts that root.
    View root = inflater.inflate(R.layout.modal_loader, parent, false);
    // A null parent with attachToParent set to true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalLoaderBinding bind(@NonNull View rootView) {
    int id = R.id.gProgressBar;
    // The lookup returns the view typed as ProgressBarGWidget, so an element with this id of
    // another type fails with a ClassCastException here.
    ProgressBarGWidget gProgressBar = ViewBindings.findChildViewById(rootView, id);
    if (gProgressBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast comes after the lookup, so a missing gProgressBar is reported before a
    // non-FrameLayout root would throw a ClassCastException.
    FrameLayout progressBarHolder = (FrameLayout) rootView;

    return new ModalLoaderBinding((FrameLayout) rootView, gProgressBar, progressBarHolder);
  }
}
