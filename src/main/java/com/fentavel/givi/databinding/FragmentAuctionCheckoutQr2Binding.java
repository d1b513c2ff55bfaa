/*
 * Binds fragment_auction_checkout_qr2, whose only required child is a ComposeView, so a caller can
 * inflate this frame and then set Compose content on composeView. inflate leads to bind, which
 * returns the binding only when compose_view is found beneath the root. Otherwise it throws
 * NullPointerException with the view's resource name.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

/**
 * Binds fragment_auction_checkout_qr2. composeView must exist, and the root must be a
 * FrameLayout.
 */
public final class FragmentAuctionCheckoutQr2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  private FragmentAuctionCheckoutQr2Binding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuctionCheckoutQr2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without attaching, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuctionCheckoutQr2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_auction_checkout_qr2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuctionCheckoutQr2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The unchecked cast fails with ClassCastException when the layout's root is not a
      // FrameLayout.
      return new FragmentAuctionCheckoutQr2Binding((FrameLayout) rootView, composeView);
    }
    // getResourceName turns the numeric ID back into its package:type/name form, so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
