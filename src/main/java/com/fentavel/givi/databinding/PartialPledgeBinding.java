/*
 * Binds the partial_pledge layout, a RelativeLayout holding a pledge name, description,
 * restriction text and a selection RadioButton, to final typed fields. The inflate overloads
 * inflate the layout, attach it only on request and hand the root to bind. bind looks up the four
 * children in order and throws a NullPointerException naming the first one it cannot find.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class PartialPledgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView pledgeDescription;

  @NonNull
  public final TextView pledgeName;

  @NonNull
  public final RadioButton pledgeRadioSelect;

  @NonNull
  public final TextView pledgeRestriction;

  /**
   * The constructor is reachable only from bind, which passes it views that have already been
   * checked for null.
   */
  private PartialPledgeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView pledgeDescription, @NonNull TextView pledgeName,
      @NonNull RadioButton pledgeRadioSelect, @NonNull TextView pledgeRestriction) {
    this.rootView = rootView;
    this.pledgeDescription = pledgeDescription;
    this.pledgeName = pledgeName;
    this.pledgeRadioSelect = pledgeRadioSelect;
    this.pledgeRestriction = pledgeRestriction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialPledgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialPledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach set to false and added manually afterwards, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.partial_pledge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialPledgeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order description, name, radio button, restriction, and that order
    // decides which id is reported when more than one is missing.
    missingId: {
      id = R.id.pledge_description;
      TextView pledgeDescription = ViewBindings.findChildViewById(rootView, id);
      if (pledgeDescription == null) {
        break missingId;
      }

      id = R.id.pledge_name;
      TextView pledgeName = ViewBindings.findChildViewById(rootView, id);
      if (pledgeName == null) {
        break missingId;
      }

      id = R.id.pledge_radio_select;
      RadioButton pledgeRadioSelect = ViewBindings.findChildViewById(rootView, id);
      if (pledgeRadioSelect == null) {
        break missingId;
      }

      id = R.id.pledge_restriction;
      TextView pledgeRestriction = ViewBindings.findChildViewById(rootView, id);
      if (pledgeRestriction == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws even after all four children were
      // found.
      return new PartialPledgeBinding((RelativeLayout) rootView, pledgeDescription, pledgeName,
          pledgeRadioSelect, pledgeRestriction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
