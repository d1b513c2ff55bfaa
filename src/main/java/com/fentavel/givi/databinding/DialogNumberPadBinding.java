/*
 * Exposes the twenty-two named views of the dialog_number_pad layout, whose root is a
 * LinearLayout, as typed fields. They are the digit keys num0 to num9, a decimal key, a delete
 * ImageView and a doneButton. The rest are the value and currencySymbol TextViews with their
 * valueRow, a hint with its hintRow, and the four rows row1 to row4. inflate produces the tree and
 * hands it to bind, which resolves every id in order and only then calls the private constructor,
 * so no field is ever null. The binding attaches no listeners itself.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class DialogNumberPadBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind; the root of this layout is neither a
   * RelativeLayout nor a CardView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currencySymbol;

  @NonNull
  public final TextView decimal;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView hint;

  @NonNull
  public final LinearLayout hintRow;

  /**
   * The digit keys are separate fields rather than an array. Code that treats all ten alike, for
   * example to set one click listener, must list num0 through num9 itself.
   */
  @NonNull
  public final TextView num0;

  @NonNull
  public final TextView num1;

  @NonNull
  public final TextView num2;

  @NonNull
  public final TextView num3;

  @NonNull
  public final TextView num4;

  @NonNull
  public final TextView num5;

  @NonNull
  public final TextView num6;

  @NonNull
  public final TextView num7;

  @NonNull
  public final TextView num8;

  @NonNull
  public final TextView num9;

  /**
   * row1 to row4 are containers, so a whole row can be hidden or laid out through one reference
   * instead of each key.
   */
  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final TextView value;

  @NonNull
  public final LinearLayout valueRow;

  /**
   * Private and reached only from bind, after all twenty-two lookups succeed. Many parameters
   * share the TextView or LinearLayout type, so a swapped argument in the call from bind would
   * still compile and bind the wrong view.
   */
  private DialogNumberPadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currencySymbol, @NonNull TextView decimal, @NonNull ImageView delete,
      @NonNull Button doneButton, @NonNull TextView hint, @NonNull LinearLayout hintRow,
      @NonNull TextView num0, @NonNull TextView num1, @NonNull TextView num2,
      @NonNull TextView num3, @NonNull TextView num4, @NonNull TextView num5,
      @NonNull TextView num6, @NonNull TextView num7, @NonNull TextView num8,
      @NonNull TextView num9, @NonNull LinearLayout row1, @NonNull LinearLayout row2,
      @NonNull LinearLayout row3, @NonNull LinearLayout row4, @NonNull TextView value,
      @NonNull LinearLayout valueRow) {
    this.rootView = rootView;
    this.currencySymbol = currencySymbol;
    this.decimal = decimal;
    this.delete = delete;
    this.doneButton = doneButton;
    this.hint = hint;
    this.hintRow = hintRow;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.num6 = num6;
    this.num7 = num7;
    this.num8 = num8;
    this.num9 = num9;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.value = value;
    this.valueRow = valueRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNumberPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNumberPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does. So attachToParent true requires a non-null
    // parent, and a parent passed with false still supplies layout params for the root.
    View root = inflater.inflate(R.layout.dialog_number_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNumberPadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Twenty-two lookups run in alphabetical order of id name and stop at the first miss. For
    // example, if num_3 is absent, currency_symbol through num_2 are found, the break leaves id as
    // R.id.num_3, and later ids such as row_1 are never checked.
    missingId: {
      id = R.id.currency_symbol;
      TextView currencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (currencySymbol == null) {
        break missingId;
      }

      id = R.id.decimal;
      TextView decimal = ViewBindings.findChildViewById(rootView, id);
      if (decimal == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.hint_row;
      LinearLayout hintRow = ViewBindings.findChildViewById(rootView, id);
      if (hintRow == null) {
        break missingId;
      }

      // Digit ids carry an underscore (num_0) while the fields drop it (num0); the layout must use
      // the underscored ids.
      id = R.id.num_0;
      TextView num0 = ViewBindings.findChildViewById(rootView, id);
      if (num0 == null) {
        break missingId;
      }

      id = R.id.num_1;
      TextView num1 = ViewBindings.findChildViewById(rootView, id);
      if (num1 == null) {
        break missingId;
      }

      id = R.id.num_2;
      TextView num2 = ViewBindings.findChildViewById(rootView, id);
      if (num2 == null) {
        break missingId;
      }

      id = R.id.num_3;
      TextView num3 = ViewBindings.findChildViewById(rootView, id);
      if (num3 == null) {
        break missingId;
      }

      id = R.id.num_4;
      TextView num4 = ViewBindings.findChildViewById(rootView, id);
      if (num4 == null) {
        break missingId;
      }

      id = R.id.num_5;
      TextView num5 = ViewBindings.findChildViewById(rootView, id);
      if (num5 == null) {
        break missingId;
      }

      id = R.id.num_6;
      TextView num6 = ViewBindings.findChildViewById(rootView, id);
      if (num6 == null) {
        break missingId;
      }

      id = R.id.num_7;
      TextView num7 = ViewBindings.findChildViewById(rootView, id);
      if (num7 == null) {
        break missingId;
      }

      id = R.id.num_8;
      TextView num8 = ViewBindings.findChildViewById(rootView, id);
      if (num8 == null) {
        break missingId;
      }

      id = R.id.num_9;
      TextView num9 = ViewBindings.findChildViewById(rootView, id);
      if (num9 == null) {
        break missingId;
      }

      id = R.id.row_1;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row_2;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.row_3;
      LinearLayout row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.row_4;
      LinearLayout row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.value_row;
      LinearLayout valueRow = ViewBindings.findChildViewById(rootView, id);
      if (valueRow == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above.
      // A ClassCastException here means the layout root is not a LinearLayout.
      return new DialogNumberPadBinding((LinearLayout) rootView, currencySymbol, decimal, delete,
          doneButton, hint, hintRow, num0, num1, num2, num3, num4, num5, num6, num7, num8, num9,
          row1, row2, row3, row4, value, valueRow);
    }
    // Each call reports only one missing view even if several are absent, so adding the named one
    // may reveal the next on a later bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
