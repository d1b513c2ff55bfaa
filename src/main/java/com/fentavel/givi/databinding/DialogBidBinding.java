/*
 * Gives typed access to the five named views of the dialog_bid layout: a RelativeLayout root with
 * a title, a message, a faqPrompt and two buttons. Both inflate overloads inflate the layout and
 * pass its root to bind. bind resolves every id before calling the private constructor, so an
 * instance never holds a null view. bind can also wrap a tree that was inflated elsewhere.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class DialogBidBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView faqPrompt;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and only after confirming that each argument exists.
   */
  private DialogBidBinding(@NonNull RelativeLayout rootView, @NonNull TextView faqPrompt,
      @NonNull TextView message, @NonNull Button primaryButton, @NonNull Button secondaryButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.faqPrompt = faqPrompt;
    this.message = message;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView so that the inflater still derives layout params from parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBidBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Other bindings in this package also look up the ids message and title. The search here runs
    // only under rootView, so a view with the same id in another tree is never picked up.
    missingId: {
      id = R.id.faqPrompt;
      TextView faqPrompt = ViewBindings.findChildViewById(rootView, id);
      if (faqPrompt == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogBidBinding((RelativeLayout) rootView, faqPrompt, message, primaryButton,
          secondaryButton, title);
    }
    // If both primary_button and secondary_button were missing, only primary_button would be
    // named, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
