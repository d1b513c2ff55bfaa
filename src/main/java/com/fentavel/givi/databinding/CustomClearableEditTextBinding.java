/*
 * Binds the custom_clearable_edit_text layout: a RelativeLayout root with an EditText, a TextView
 * and three ImageViews. inflate reads the layout and passes it to bind, which looks up those five
 * ids under the root in order. It returns a binding only if all exist, and otherwise throws naming
 * the first one missing.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class CustomClearableEditTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final EditText myEditText;

  @NonNull
  public final TextView myTextView;

  @NonNull
  public final ImageView startIcon;

  private CustomClearableEditTextBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView chevron, @NonNull ImageView clearButton, @NonNull EditText myEditText,
      @NonNull TextView myTextView, @NonNull ImageView startIcon) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.clearButton = clearButton;
    this.myEditText = myEditText;
    this.myTextView = myTextView;
    this.startIcon = startIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomClearableEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomClearableEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView; with false the caller must add
    // getRoot() itself.
    View root = inflater.inflate(R.layout.custom_clearable_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomClearableEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // Checked first, so if both chevron and clear_button are absent the error names chevron.
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.my_edit_text;
      // findChildViewById has a generic return type, so a view of another class under my_edit_text
      // fails here with ClassCastException instead of yielding null.
      EditText myEditText = ViewBindings.findChildViewById(rootView, id);
      if (myEditText == null) {
        break missingId;
      }

      id = R.id.my_text_view;
      TextView myTextView = ViewBindings.findChildViewById(rootView, id);
      if (myTextView == null) {
        break missingId;
      }

      id = R.id.start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      // The RelativeLayout cast assumes the layout root has that type and throws
      // ClassCastException otherwise.
      return new CustomClearableEditTextBinding((RelativeLayout) rootView, chevron, clearButton,
          myEditText, myTextView, startIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
