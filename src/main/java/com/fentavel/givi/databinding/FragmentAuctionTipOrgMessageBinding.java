/*
 * Wraps the fragment_auction_tip_org_message layout, giving typed access to its RelativeLayout
 * root and its one required child, orgText. The inflate overloads build the tree and pass its root
 * to bind, which looks up org_text and throws an exception naming that id if it is absent.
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

public final class FragmentAuctionTipOrgMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView orgText;

  private FragmentAuctionTipOrgMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView orgText) {
    this.rootView = rootView;
    this.orgText = orgText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuctionTipOrgMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuctionTipOrgMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own view. Attaching happens
    // on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auction_tip_org_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuctionTipOrgMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.org_text;
      TextView orgText = ViewBindings.findChildViewById(rootView, id);
      if (orgText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new FragmentAuctionTipOrgMessageBinding((RelativeLayout) rootView, orgText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
