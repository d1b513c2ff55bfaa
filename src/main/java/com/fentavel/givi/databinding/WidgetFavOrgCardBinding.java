/*
 * Binds the widget_fav_org_card layout, whose root is a CardView. bind looks up seven descendants
 * by id in a fixed order and binds the included favorite_org view through ButtonFavBinding. It
 * builds the instance only when all of them are present; otherwise it throws, naming the first
 * absent id. The root CardView is exposed both through getRoot and as orgDetailWrapper.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetFavOrgCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout cardBackground;

  @NonNull
  public final LinearLayout contentWrap;

  @NonNull
  public final Button favOrgDonateButton;

  @NonNull
  public final RelativeLayout favWrapper;

  /**
   * A nested binding rather than a view, built by ButtonFavBinding.bind from the favorite_org
   * subtree.
   */
  @NonNull
  public final ButtonFavBinding favoriteOrg;

  @NonNull
  public final RelativeLayout loadingPanel;

  /**
   * Not a child lookup: bind casts the root itself into this field, so it equals getRoot().
   */
  @NonNull
  public final CardView orgDetailWrapper;

  @NonNull
  public final TextView orgName;

  private WidgetFavOrgCardBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout cardBackground, @NonNull LinearLayout contentWrap,
      @NonNull Button favOrgDonateButton, @NonNull RelativeLayout favWrapper,
      @NonNull ButtonFavBinding favoriteOrg, @NonNull RelativeLayout loadingPanel,
      @NonNull CardView orgDetailWrapper, @NonNull TextView orgName) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.contentWrap = contentWrap;
    this.favOrgDonateButton = favOrgDonateButton;
    this.favWrapper = favWrapper;
    this.favoriteOrg = favoriteOrg;
    this.loadingPanel = loadingPanel;
    this.orgDetailWrapper = orgDetailWrapper;
    this.orgName = orgName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFavOrgCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFavOrgCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is held back until addView, so bind receives the card, not the parent. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_fav_org_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFavOrgCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.card_background;
      RelativeLayout cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.content_wrap;
      LinearLayout contentWrap = ViewBindings.findChildViewById(rootView, id);
      if (contentWrap == null) {
        break missingId;
      }

      id = R.id.fav_org_donate_button;
      Button favOrgDonateButton = ViewBindings.findChildViewById(rootView, id);
      if (favOrgDonateButton == null) {
        break missingId;
      }

      id = R.id.fav_wrapper;
      RelativeLayout favWrapper = ViewBindings.findChildViewById(rootView, id);
      if (favWrapper == null) {
        break missingId;
      }

      id = R.id.favorite_org;
      // Looked up as a plain View and checked only for presence. Its typed references come from
      // the nested binding on the next step.
      View favoriteOrg = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOrg == null) {
        break missingId;
      }
      // The included subtree is bound right after its lookup. Any exception from
      // ButtonFavBinding.bind propagates out of this method before loadingPanel and org_name are
      // checked.
      ButtonFavBinding binding_favoriteOrg = ButtonFavBinding.bind(favoriteOrg);

      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      // Cast without a check: a root that is not a CardView fails here with ClassCastException,
      // after the first six lookups and before org_name.
      CardView orgDetailWrapper = (CardView) rootView;

      id = R.id.org_name;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      return new WidgetFavOrgCardBinding((CardView) rootView, cardBackground, contentWrap,
          favOrgDonateButton, favWrapper, binding_favoriteOrg, loadingPanel, orgDetailWrapper,
          orgName);
    }
    // Example: if every view is present except org_name, id still holds R.id.org_name at the
    // break, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
