/*
 * Binds a layout of three TextViews in a RelativeLayout, with ids dot_dot_dot, text_one and
 * text_two. inflate builds it and optionally attaches it. bind finds the three texts in that order
 * and throws with the resource name of the first missing id.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetTextDotlineTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dotDotDot;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  private WidgetTextDotlineTextBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dotDotDot, @NonNull TextView textOne, @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.dotDotDot = dotDotDot;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTextDotlineTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Here parent only shapes the layout params; addView attaches the root when asked, and that
   * needs a non-null parent.
   */
  @NonNull
  public static WidgetTextDotlineTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_text_dotline_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTextDotlineTextBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The order is dot_dot_dot, text_one, text_two. If only text_two is absent, the first two
    // lookups succeed and the message names text_two.
    missingId: {
      id = R.id.dot_dot_dot;
      TextView dotDotDot = ViewBindings.findChildViewById(rootView, id);
      if (dotDotDot == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so the root's type is checked last.
      return new WidgetTextDotlineTextBinding((RelativeLayout) rootView, dotDotDot, textOne,
          textTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
