/*
 * Binds the dashboard layout to typed fields. inflate builds the tree from
 * R.layout.fragment_dashboard and hands the root to bind. bind finds seven descendant views by id
 * and builds the binding only when all of them exist. The root itself must be a LinearLayout.
 * Fields are final and set once, so the binding always reflects the tree it was created from, and
 * a missing id fails in bind with that id's resource name.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView annualTotal;

  @NonNull
  public final RelativeLayout annualTotalWrapper;

  /**
   * An AndroidX RecyclerView; the binding only holds the reference, and nothing here sets an
   * adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView favOrgList;

  @NonNull
  public final ImageView logoImage;

  /**
   * Typed as an AndroidX SwipeRefreshLayout, so the view at this id must be that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout scrollview;

  @NonNull
  public final ImageView searchAction;

  @NonNull
  public final TextView totalLabel;

  private FragmentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView annualTotal, @NonNull RelativeLayout annualTotalWrapper,
      @NonNull RecyclerView favOrgList, @NonNull ImageView logoImage,
      @NonNull SwipeRefreshLayout scrollview, @NonNull ImageView searchAction,
      @NonNull TextView totalLabel) {
    this.rootView = rootView;
    this.annualTotal = annualTotal;
    this.annualTotalWrapper = annualTotalWrapper;
    this.favOrgList = favOrgList;
    this.logoImage = logoImage;
    this.scrollview = scrollview;
    this.searchAction = searchAction;
    this.totalLabel = totalLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToRoot stays false and attachment is done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so a break leaves id holding the first view, in this
    // order, that could not be found.
    missingId: {
      id = R.id.annual_total;
      // findChildViewById searches the descendants of rootView and yields null when no view has
      // the id.
      TextView annualTotal = ViewBindings.findChildViewById(rootView, id);
      if (annualTotal == null) {
        break missingId;
      }

      id = R.id.annual_total_wrapper;
      RelativeLayout annualTotalWrapper = ViewBindings.findChildViewById(rootView, id);
      if (annualTotalWrapper == null) {
        break missingId;
      }

      id = R.id.fav_org_list;
      RecyclerView favOrgList = ViewBindings.findChildViewById(rootView, id);
      if (favOrgList == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.scrollview;
      SwipeRefreshLayout scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.search_action;
      ImageView searchAction = ViewBindings.findChildViewById(rootView, id);
      if (searchAction == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException even
      // after every lookup has succeeded.
      return new FragmentDashboardBinding((LinearLayout) rootView, annualTotal, annualTotalWrapper,
          favOrgList, logoImage, scrollview, searchAction, totalLabel);
    }
    // Turns the missing id into its resource name, so the exception message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
