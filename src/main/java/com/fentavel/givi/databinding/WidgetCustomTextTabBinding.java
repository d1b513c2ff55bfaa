/*
 * Wraps a text-only tab layout and exposes its single label under a RelativeLayout root. The
 * inflate overloads inflate the layout and pass the root to bind, which finds the label or throws
 * a NullPointerException naming its id.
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

public final class WidgetCustomTextTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tabText;

  /**
   * Private, so an instance can only come from bind, and only after its lookup has succeeded.
   */
  private WidgetCustomTextTabBinding(@NonNull RelativeLayout rootView, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCustomTextTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCustomTextTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching, when asked for, is done separately so the
    // returned view stays the layout root.
    View root = inflater.inflate(R.layout.widget_custom_text_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCustomTextTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so the error path can only ever name tab_text.
      id = R.id.tab_text;
      TextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      return new WidgetCustomTextTabBinding((RelativeLayout) rootView, tabText);
    }
    // Converts the failed id into its package:id/tab_text resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
