/*
 * Binds a row layout with an icon, a second image and a main text to non-null fields, with a
 * RelativeLayout as the root. The inflate methods inflate R.layout.list_item_icon_text and pass
 * the root to bind, which finds the three children by ID in order and stops at the first one
 * missing. Only a complete set of views reaches the private constructor.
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

public final class ListItemIconTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chev;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView mainText;

  /**
   * Private; it is called only from bind, after every lookup has returned non-null.
   */
  private ListItemIconTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chev,
      @NonNull ImageView icon, @NonNull TextView mainText) {
    this.rootView = rootView;
    this.chev = chev;
    this.icon = icon;
    this.mainText = mainText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemIconTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemIconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root and not the parent; a true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.list_item_icon_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemIconTextBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // chev is checked first; if it is missing, the icon and main_text lookups are skipped and
      // chev is the one reported.
      id = R.id.chev;
      ImageView chev = ViewBindings.findChildViewById(rootView, id);
      if (chev == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      // Reached only when chev, icon and main_text were all found; a root that is not a
      // RelativeLayout throws ClassCastException.
      return new ListItemIconTextBinding((RelativeLayout) rootView, chev, icon, mainText);
    }
    // id holds the last ID assigned before the break, so the message names the child that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
