/*
 * Binds the recurring-detail layout, whose LinearLayout root holds one included section found by
 * R.id.last_ticket_container. inflate builds the tree and bind finds that section, then wraps it
 * in its own WidgetLastTicketUsedBinding. Callers reach the section's views through
 * lastTicketContainer rather than through fields on this class.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ViewholderRecurringDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WidgetLastTicketUsedBinding lastTicketContainer;

  private ViewholderRecurringDetailBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetLastTicketUsedBinding lastTicketContainer) {
    this.rootView = rootView;
    this.lastTicketContainer = lastTicketContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderRecurringDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderRecurringDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_recurring_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderRecurringDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.last_ticket_container;
      // Fetched as a plain View because only the nested binding needs a concrete type. A null
      // result leaves the block with this id, the only one that can fail here.
      View lastTicketContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastTicketContainer == null) {
        break missingId;
      }
      // The found child, not rootView, is handed to the nested bind, so that binding starts from
      // the included section's own view.
      WidgetLastTicketUsedBinding binding_lastTicketContainer = WidgetLastTicketUsedBinding.bind(lastTicketContainer);

      return new ViewholderRecurringDetailBinding((LinearLayout) rootView, binding_lastTicketContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
