/*
 * Holds typed references to the eight named views of the customview_swipe_button layout, whose
 * root is a RelativeLayout, so callers need no findViewById calls or casts. Either inflate
 * overload builds the view tree and hands its root to bind. bind looks up each id in turn and
 * calls the private constructor only when all eight are found. bind can also be used on its own
 * for a tree inflated elsewhere. The fields are final and set once, so a binding always reflects
 * the views present when bind ran.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class CustomviewSwipeButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bar;

  @NonNull
  public final RelativeLayout bgProgress;

  @NonNull
  public final ProgressBar circularProgress;

  @NonNull
  public final ImageView hand;

  @NonNull
  public final TextView restingText;

  @NonNull
  public final LinearLayout slideButton;

  @NonNull
  public final TextView slideButtonText;

  @NonNull
  public final ImageView swipeCheck;

  /**
   * Private so that bind is the only path that creates a binding, which guarantees that every
   * argument reaching here was found and is non-null.
   */
  private CustomviewSwipeButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bar, @NonNull RelativeLayout bgProgress,
      @NonNull ProgressBar circularProgress, @NonNull ImageView hand,
      @NonNull TextView restingText, @NonNull LinearLayout slideButton,
      @NonNull TextView slideButtonText, @NonNull ImageView swipeCheck) {
    this.rootView = rootView;
    this.bar = bar;
    this.bgProgress = bgProgress;
    this.circularProgress = circularProgress;
    this.hand = hand;
    this.restingText = restingText;
    this.slideButton = slideButton;
    this.slideButtonText = slideButtonText;
    this.swipeCheck = swipeCheck;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomviewSwipeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomviewSwipeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below lets the inflater derive layout params from
    // parent without attaching. If attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.customview_swipe_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomviewSwipeButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in this fixed order, and the first miss breaks out of the block with id still
    // holding that view's id. For example, if bar is found but bg_progress is not, the message
    // names bg_progress and no later view is checked.
    missingId: {
      id = R.id.bar;
      RelativeLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.bg_progress;
      RelativeLayout bgProgress = ViewBindings.findChildViewById(rootView, id);
      if (bgProgress == null) {
        break missingId;
      }

      id = R.id.circular_progress;
      ProgressBar circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.hand;
      ImageView hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      id = R.id.resting_text;
      TextView restingText = ViewBindings.findChildViewById(rootView, id);
      if (restingText == null) {
        break missingId;
      }

      id = R.id.slide_button;
      LinearLayout slideButton = ViewBindings.findChildViewById(rootView, id);
      if (slideButton == null) {
        break missingId;
      }

      id = R.id.slide_button_text;
      TextView slideButtonText = ViewBindings.findChildViewById(rootView, id);
      if (slideButtonText == null) {
        break missingId;
      }

      id = R.id.swipe_check;
      ImageView swipeCheck = ViewBindings.findChildViewById(rootView, id);
      if (swipeCheck == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when all
      // eight children were found.
      return new CustomviewSwipeButtonBinding((RelativeLayout) rootView, bar, bgProgress,
          circularProgress, hand, restingText, slideButton, slideButtonText, swipeCheck);
    }
    // Reached only through a break, so id is the one that failed; getResourceName turns the
    // integer into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
