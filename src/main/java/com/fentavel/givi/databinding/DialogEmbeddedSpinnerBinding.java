/*
 * Wraps the dialog_embedded_spinner layout: a RelativeLayout root with a title and a message, and
 * two NumberPicker wheels, attributeOptions and qty. It also holds the attributeText and qtyText
 * TextViews and a submitRow with cancel and submit TextViews. inflate creates the tree and passes
 * it to bind. bind resolves the nine ids in a fixed order and only then builds the binding, so
 * every public field is non-null. The binding keeps no state beyond these view references; reading
 * or configuring the pickers goes through the fields.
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
import com.shawnlin.numberpicker.NumberPicker;

public final class DialogEmbeddedSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * NumberPicker comes from the com.shawnlin.numberpicker library, not android.widget. The layout
   * must declare that class for this id, or the typed assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final NumberPicker attributeOptions;

  @NonNull
  public final TextView attributeText;

  /**
   * Both cancelButton and submitButton are typed as TextView, so only TextView and View methods
   * are available on them without a cast.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final NumberPicker qty;

  @NonNull
  public final TextView qtyText;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final RelativeLayout submitRow;

  @NonNull
  public final TextView title;

  private DialogEmbeddedSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull NumberPicker attributeOptions, @NonNull TextView attributeText,
      @NonNull TextView cancelButton, @NonNull TextView message, @NonNull NumberPicker qty,
      @NonNull TextView qtyText, @NonNull TextView submitButton,
      @NonNull RelativeLayout submitRow, @NonNull TextView title) {
    this.rootView = rootView;
    this.attributeOptions = attributeOptions;
    this.attributeText = attributeText;
    this.cancelButton = cancelButton;
    this.message = message;
    this.qty = qty;
    this.qtyText = qtyText;
    this.submitButton = submitButton;
    this.submitRow = submitRow;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmbeddedSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEmbeddedSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, the view is added by
    // addView below, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_embedded_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmbeddedSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first missing id in this order ends the search. For example, a layout lacking both qty
    // and title reports only qty, since qty is checked fifth and title ninth.
    missingId: {
      id = R.id.attribute_options;
      NumberPicker attributeOptions = ViewBindings.findChildViewById(rootView, id);
      if (attributeOptions == null) {
        break missingId;
      }

      id = R.id.attribute_text;
      TextView attributeText = ViewBindings.findChildViewById(rootView, id);
      if (attributeText == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.qty;
      NumberPicker qty = ViewBindings.findChildViewById(rootView, id);
      if (qty == null) {
        break missingId;
      }

      id = R.id.qty_text;
      TextView qtyText = ViewBindings.findChildViewById(rootView, id);
      if (qtyText == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submit_row;
      RelativeLayout submitRow = ViewBindings.findChildViewById(rootView, id);
      if (submitRow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the top element of dialog_embedded_spinner to be a RelativeLayout.
      return new DialogEmbeddedSpinnerBinding((RelativeLayout) rootView, attributeOptions,
          attributeText, cancelButton, message, qty, qtyText, submitButton, submitRow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
