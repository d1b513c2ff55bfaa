/*
 * Binds an option row layout, a RelativeLayout holding a text and a RadioButton, to two non-null
 * fields. The inflate methods inflate R.layout.list_item_option and pass the root to bind. bind
 * finds option and then radio, building the binding only when both exist and otherwise throwing
 * with the missing ID.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ListItemOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView option;

  /**
   * Typed as RadioButton, so callers can set or read its checked state directly.
   */
  @NonNull
  public final RadioButton radio;

  private ListItemOptionBinding(@NonNull RelativeLayout rootView, @NonNull TextView option,
      @NonNull RadioButton radio) {
    this.rootView = rootView;
    this.option = option;
    this.radio = radio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching; the returned root is not in any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root; a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // A missing option stops binding here, and radio is never looked up.
      id = R.id.option;
      TextView option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException.
      return new ListItemOptionBinding((RelativeLayout) rootView, option, radio);
    }
    // id still names the failed lookup, for example R.id.radio, which getResourceName expands to
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
