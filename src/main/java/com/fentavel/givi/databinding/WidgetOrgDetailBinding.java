/*
 * Binds the widget_org_detail layout, a RelativeLayout root with two TextViews, an ImageView and a
 * nested favorite section. The favorite section has its own ButtonFavBinding, built from the child
 * found under favorite_org. inflate creates the tree and passes it to bind. bind finds the views
 * in order and builds the nested binding before it looks up the rest.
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

public final class WidgetOrgDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding rather than a view; its own fields give access to the views inside the
   * favorite_org section, and its root is that child view.
   */
  @NonNull
  public final ButtonFavBinding favoriteOrg;

  @NonNull
  public final TextView orgAddress;

  @NonNull
  public final TextView orgName;

  @NonNull
  public final ImageView orgSearchArrow;

  private WidgetOrgDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonFavBinding favoriteOrg, @NonNull TextView orgAddress,
      @NonNull TextView orgName, @NonNull ImageView orgSearchArrow) {
    this.rootView = rootView;
    this.favoriteOrg = favoriteOrg;
    this.orgAddress = orgAddress;
    this.orgName = orgName;
    this.orgSearchArrow = orgSearchArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetOrgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetOrgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that addView below decides attaching; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.widget_org_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetOrgDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.favorite_org;
      // Looked up as a plain View because only its presence is checked here; its contents are
      // checked by ButtonFavBinding.bind.
      View favoriteOrg = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOrg == null) {
        break missingId;
      }
      // If a view inside the favorite section is missing, the exception comes from this nested
      // bind call. It does not reach the missingId handling of this method.
      ButtonFavBinding binding_favoriteOrg = ButtonFavBinding.bind(favoriteOrg);

      id = R.id.org_address;
      TextView orgAddress = ViewBindings.findChildViewById(rootView, id);
      if (orgAddress == null) {
        break missingId;
      }

      id = R.id.org_name;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.org_search_arrow;
      ImageView orgSearchArrow = ViewBindings.findChildViewById(rootView, id);
      if (orgSearchArrow == null) {
        break missingId;
      }

      // Builds the holder once all four lookups succeed. The cast requires the layout root to be a
      // RelativeLayout.
      return new WidgetOrgDetailBinding((RelativeLayout) rootView, binding_favoriteOrg, orgAddress,
          orgName, orgSearchArrow);
    }
    // Reached only through a break, with id still set to the ID of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
