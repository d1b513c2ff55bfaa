/*
 * Binds the list_item_text_sub layout, whose RelativeLayout root holds an ImageView chev and two
 * TextViews, main_text and sub_text. inflate builds the tree and passes its root to bind. bind
 * looks the three children up in that order, then either builds the binding or throws a
 * NullPointerException naming the first id that is missing.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ListItemTextSubBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chev;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView subText;

  /**
   * Private, so every instance comes from bind, after chev, mainText and subText have all been
   * found.
   */
  private ListItemTextSubBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chev,
      @NonNull TextView mainText, @NonNull TextView subText) {
    this.rootView = rootView;
    this.chev = chev;
    this.mainText = mainText;
    this.subText = subText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTextSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTextSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, not the parent; the parent
    // only provides layout parameters.
    View root = inflater.inflate(R.layout.list_item_text_sub, parent, false);
    // A null parent combined with attachToParent set to true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTextSubBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Breaking out of this block lands at the error path, with id still set to the failed lookup.
    missingId: {
      id = R.id.chev;
      ImageView chev = ViewBindings.findChildViewById(rootView, id);
      if (chev == null) {
        break missingId;
      }

      id = R.id.main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast throws a ClassCastException if the
      // root is not a RelativeLayout.
      return new ListItemTextSubBinding((RelativeLayout) rootView, chev, mainText, subText);
    }
    // Example: if chev and main_text are found but sub_text is not, id holds R.id.sub_text, and
    // its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
