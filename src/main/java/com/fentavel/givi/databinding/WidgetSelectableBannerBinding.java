/*
 * Binds the selectable banner by inflating its layout straight into a caller's parent and then
 * binding that parent. getRoot therefore returns the parent rather than a new view. bind expects
 * chevron, message and title below the view it is given, and checks them in that order.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetSelectableBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private WidgetSelectableBannerBinding(@NonNull View rootView, @NonNull ImageView chevron,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the content must be inflated into one. A null
   * parent throws NullPointerException with the message parent, despite the annotation.
   */
  @NonNull
  public static WidgetSelectableBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the children are
    // already in place when parent is bound next.
    inflater.inflate(R.layout.widget_selectable_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetSelectableBannerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any container type passed as the parent
      // works.
      return new WidgetSelectableBannerBinding(rootView, chevron, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
