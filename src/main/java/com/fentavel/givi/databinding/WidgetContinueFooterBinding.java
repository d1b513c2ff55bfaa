/*
 * Wraps the continue-footer layout and exposes its six child views as typed fields, so callers
 * never have to look them up by id. A caller either inflates the layout through one of the two
 * inflate overloads or hands an already inflated root to bind. Both paths end in bind, which
 * resolves every child before the constructor runs, so a built instance always holds all of its
 * views. The views belong to whatever hierarchy the root is in, and this object only keeps
 * references to them.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetContinueFooterBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, so callers reach the RelativeLayout root only
   * through the ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentWrap;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView footerLineDescription;

  @NonNull
  public final TextView footerLineDescriptionAlt;

  @NonNull
  public final TextView footerLineTitle;

  @NonNull
  public final LinearLayout footerLineWrapper;

  private WidgetContinueFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentWrap, @NonNull Button continueButton,
      @NonNull TextView footerLineDescription, @NonNull TextView footerLineDescriptionAlt,
      @NonNull TextView footerLineTitle, @NonNull LinearLayout footerLineWrapper) {
    this.rootView = rootView;
    this.contentWrap = contentWrap;
    this.continueButton = continueButton;
    this.footerLineDescription = footerLineDescription;
    this.footerLineDescriptionAlt = footerLineDescriptionAlt;
    this.footerLineTitle = footerLineTitle;
    this.footerLineWrapper = footerLineWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static WidgetContinueFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetContinueFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout's own root and not the parent, which is
    // the view bind needs. Passing parent still lets the inflater build layout params of the
    // parent's type.
    View root = inflater.inflate(R.layout.widget_continue_footer, parent, false);
    // Attaching happens only after inflation, by hand, so the root that bind receives is the same
    // root whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetContinueFooterBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return, leaving id set to
    // the view that was not found.
    missingId: {
      id = R.id.content_wrap;
      // The lookup returns null when no view under rootView has this id, and that null is what
      // sends control to the error path.
      LinearLayout contentWrap = ViewBindings.findChildViewById(rootView, id);
      if (contentWrap == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.footer_line_description;
      TextView footerLineDescription = ViewBindings.findChildViewById(rootView, id);
      if (footerLineDescription == null) {
        break missingId;
      }

      id = R.id.footer_line_description_alt;
      TextView footerLineDescriptionAlt = ViewBindings.findChildViewById(rootView, id);
      if (footerLineDescriptionAlt == null) {
        break missingId;
      }

      id = R.id.footer_line_title;
      TextView footerLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerLineTitle == null) {
        break missingId;
      }

      id = R.id.footer_line_wrapper;
      LinearLayout footerLineWrapper = ViewBindings.findChildViewById(rootView, id);
      if (footerLineWrapper == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed in is not a RelativeLayout.
      return new WidgetContinueFooterBinding((RelativeLayout) rootView, contentWrap, continueButton,
          footerLineDescription, footerLineDescriptionAlt, footerLineTitle, footerLineWrapper);
    }
    // For example, if the button lookup failed, id still holds R.id.continue_button, so the
    // message ends with the full resource name of that id, in the form package:id/continue_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
