/*
 * Binds the return button layout, whose RelativeLayout root holds one TextView with id givi_button
 * that acts as the button. inflate builds the layout and optionally attaches it. bind then finds
 * that TextView or throws with its resource name.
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

public final class WidgetReturnButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView giviButton;

  private WidgetReturnButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView giviButton) {
    this.rootView = rootView;
    this.giviButton = giviButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetReturnButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetReturnButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the layout params; addView attaches the root when asked, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_return_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetReturnButtonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // There is only one lookup, so any failure message names givi_button.
    missingId: {
      id = R.id.givi_button;
      TextView giviButton = ViewBindings.findChildViewById(rootView, id);
      if (giviButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to pass.
      return new WidgetReturnButtonBinding((RelativeLayout) rootView, giviButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
