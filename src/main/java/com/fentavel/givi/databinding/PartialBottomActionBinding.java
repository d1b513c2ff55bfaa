/*
 * Binds the partial_bottom_action layout, whose RelativeLayout root must contain a TextView with
 * the id action_textview. An instance comes from inflate, which creates the layout and passes its
 * root to bind, or from calling bind on an existing view. bind throws a NullPointerException
 * naming that id when the text view is absent.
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

public final class PartialBottomActionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionTextview;

  private PartialBottomActionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionTextview) {
    this.rootView = rootView;
    this.actionTextview = actionTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialBottomActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialBottomActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout root itself, which bind needs;
    // attaching to parent, when asked for, happens afterwards by hand.
    View root = inflater.inflate(R.layout.partial_bottom_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialBottomActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_textview;
      TextView actionTextview = ViewBindings.findChildViewById(rootView, id);
      if (actionTextview == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type makes this cast throw
      // ClassCastException.
      return new PartialBottomActionBinding((RelativeLayout) rootView, actionTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
