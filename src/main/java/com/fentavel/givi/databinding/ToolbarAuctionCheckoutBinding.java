/*
 * Binds the toolbar_auction_checkout layout, a RelativeLayout with an included back button, a
 * refresh TextView and a title TextView, to typed fields. The inflate overloads inflate the
 * layout, optionally attach it and delegate to bind. bind finds the back button's container, wraps
 * it in its own WidgetBackButtonGreyBinding and then checks the two texts. The first missing id is
 * reported in a NullPointerException.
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

public final class ToolbarAuctionCheckoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The back button is exposed as a nested binding and not as a plain view, so callers reach its
   * inner views through this field.
   */
  @NonNull
  public final WidgetBackButtonGreyBinding backButton;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final TextView toolbarText;

  private ToolbarAuctionCheckoutBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetBackButtonGreyBinding backButton, @NonNull TextView refresh,
      @NonNull TextView toolbarText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.refresh = refresh;
    this.toolbarText = toolbarText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarAuctionCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarAuctionCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_auction_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarAuctionCheckoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.back_button;
      // The view is fetched as a plain View because it is handed straight to the nested binding
      // rather than stored.
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // The nested binding is built before refresh and toolbar_text are checked, so it is created
      // even when a later lookup fails and this method throws.
      WidgetBackButtonGreyBinding binding_backButton = WidgetBackButtonGreyBinding.bind(backButton);

      id = R.id.refresh;
      TextView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.toolbar_text;
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new ToolbarAuctionCheckoutBinding((RelativeLayout) rootView, binding_backButton,
          refresh, toolbarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
