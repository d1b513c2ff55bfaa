/*
 * Wraps the expandable-layout layout and exposes its views as twelve typed fields. One field,
 * root, is the LinearLayout root itself. The inflate overloads inflate the layout and pass the
 * root to bind. bind runs eleven id lookups in a fixed order and takes root from the root view by
 * a cast. Any missing child stops the sequence and throws a NullPointerException naming that
 * child's id, so a returned instance always holds every view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetExpandableLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView formFilled;

  @NonNull
  public final TextView formReqFields;

  @NonNull
  public final LinearLayout leftDrawable;

  @NonNull
  public final TextView leftNum;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final LinearLayout primaryLayout;

  @NonNull
  public final TextView primaryName;

  /**
   * The same object as the private rootView, exposed as a public field. A caller can use either
   * reference to get the top-level LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout rsLayout;

  @NonNull
  public final TextView secondaryName;

  @NonNull
  public final LinearLayout ticketDetails;

  @NonNull
  public final RelativeLayout topRow;

  private WidgetExpandableLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView formFilled, @NonNull TextView formReqFields,
      @NonNull LinearLayout leftDrawable, @NonNull TextView leftNum, @NonNull ImageView plusIcon,
      @NonNull LinearLayout primaryLayout, @NonNull TextView primaryName,
      @NonNull LinearLayout root, @NonNull LinearLayout rsLayout, @NonNull TextView secondaryName,
      @NonNull LinearLayout ticketDetails, @NonNull RelativeLayout topRow) {
    this.rootView = rootView;
    this.formFilled = formFilled;
    this.formReqFields = formReqFields;
    this.leftDrawable = leftDrawable;
    this.leftNum = leftNum;
    this.plusIcon = plusIcon;
    this.primaryLayout = primaryLayout;
    this.primaryName = primaryName;
    this.root = root;
    this.rsLayout = rsLayout;
    this.secondaryName = secondaryName;
    this.ticketDetails = ticketDetails;
    this.topRow = topRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExpandableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExpandableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. The root returned here is always the layout's own
    // top view, which is the view the later cast in bind expects.
    View root = inflater.inflate(R.layout.widget_expandable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetExpandableLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With eleven lookups, only the first failure is reported. If primary_name and top_row are
    // both missing, id still holds R.id.primary_name when control leaves the block.
    missingId: {
      id = R.id.form_filled;
      ImageView formFilled = ViewBindings.findChildViewById(rootView, id);
      if (formFilled == null) {
        break missingId;
      }

      id = R.id.form_req_fields;
      TextView formReqFields = ViewBindings.findChildViewById(rootView, id);
      if (formReqFields == null) {
        break missingId;
      }

      id = R.id.left_drawable;
      LinearLayout leftDrawable = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawable == null) {
        break missingId;
      }

      id = R.id.left_num;
      TextView leftNum = ViewBindings.findChildViewById(rootView, id);
      if (leftNum == null) {
        break missingId;
      }

      id = R.id.plus_icon;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.primary_layout;
      LinearLayout primaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryLayout == null) {
        break missingId;
      }

      id = R.id.primary_name;
      TextView primaryName = ViewBindings.findChildViewById(rootView, id);
      if (primaryName == null) {
        break missingId;
      }

      // Comes from the root and not from a lookup, so id keeps the value primary_name until the
      // next assignment. A non-LinearLayout root fails here with ClassCastException, ahead of the
      // remaining lookups.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rs_layout;
      LinearLayout rsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rsLayout == null) {
        break missingId;
      }

      id = R.id.secondary_name;
      TextView secondaryName = ViewBindings.findChildViewById(rootView, id);
      if (secondaryName == null) {
        break missingId;
      }

      id = R.id.ticket_details;
      LinearLayout ticketDetails = ViewBindings.findChildViewById(rootView, id);
      if (ticketDetails == null) {
        break missingId;
      }

      // This is the only child resolved as a RelativeLayout. A view with this id of another type
      // would fail the assignment with ClassCastException, not return null.
      id = R.id.top_row;
      RelativeLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Several parameters
      // share the types LinearLayout and TextView, so swapped arguments would still compile and
      // would bind the wrong views.
      return new WidgetExpandableLayoutBinding((LinearLayout) rootView, formFilled, formReqFields,
          leftDrawable, leftNum, plusIcon, primaryLayout, primaryName, root, rsLayout,
          secondaryName, ticketDetails, topRow);
    }
    // Reached only through a break. getResourceName turns the failed id into its package:id/name
    // form, such as package:id/ticket_details, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
