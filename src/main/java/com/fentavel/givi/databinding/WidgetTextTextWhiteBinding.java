/*
 * Binds the white two-text layout: a RelativeLayout root holding TextViews with ids text_one and
 * text_two. inflate builds it from widget_text_text_white and optionally attaches it. bind locates
 * both texts and throws with the resource name of any missing one.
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

public final class WidgetTextTextWhiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  private WidgetTextTextWhiteBinding(@NonNull RelativeLayout rootView, @NonNull TextView textOne,
      @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTextTextWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Here parent only shapes the layout params, because attachToRoot is false. addView attaches the
   * root when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static WidgetTextTextWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_text_text_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTextTextWhiteBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // text_one is checked before text_two, so if both are absent the message names text_one.
    missingId: {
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

      // Casting after the lookups means a root that is not a RelativeLayout fails only once both
      // texts were found.
      return new WidgetTextTextWhiteBinding((RelativeLayout) rootView, textOne, textTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
