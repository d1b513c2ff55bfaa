/*
 * Binds custom_form_field, a LinearLayout root, to ten view references: a Switch, a
 * TextInputEditText and a TextInputLayout, four TextViews, two RelativeLayouts, a LinearLayout and
 * a plain View. inflate reads the layout and hands the tree to bind, which resolves all ten ids
 * under the root. The binding is built only if none is missing; a single absent view aborts the
 * whole bind with an exception. Every view field is therefore present in any instance that exists.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fentavel.givi.R;

public final class CustomFormFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch checkbox;

  @NonNull
  public final RelativeLayout checkboxField;

  @NonNull
  public final TextView checkboxText;

  @NonNull
  public final LinearLayout chooseOption;

  @NonNull
  public final TextView chooseText;

  @NonNull
  public final RelativeLayout dropdownField;

  @NonNull
  public final TextView dropdownText;

  /**
   * Plain View type, so the lookup accepts any view class under requirement_indicator.
   */
  @NonNull
  public final View requirementIndicator;

  @NonNull
  public final TextInputEditText textField;

  @NonNull
  public final TextInputLayout textFieldContainer;

  private CustomFormFieldBinding(@NonNull LinearLayout rootView, @NonNull Switch checkbox,
      @NonNull RelativeLayout checkboxField, @NonNull TextView checkboxText,
      @NonNull LinearLayout chooseOption, @NonNull TextView chooseText,
      @NonNull RelativeLayout dropdownField, @NonNull TextView dropdownText,
      @NonNull View requirementIndicator, @NonNull TextInputEditText textField,
      @NonNull TextInputLayout textFieldContainer) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxField = checkboxField;
    this.checkboxText = checkboxText;
    this.chooseOption = chooseOption;
    this.chooseText = chooseText;
    this.dropdownField = dropdownField;
    this.dropdownText = dropdownText;
    this.requirementIndicator = requirementIndicator;
    this.textField = textField;
    this.textFieldContainer = textFieldContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, narrower than the View that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static CustomFormFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFormFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only for layout params; attaching happens separately below and then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.custom_form_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFormFieldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // Ids are tried from checkbox to text_field_container in alphabetical order, and the first
      // absent one is the one reported.
      id = R.id.checkbox;
      // findChildViewById returns a generic type, so a view of the wrong class under this id fails
      // with ClassCastException at this assignment rather than returning null; the view must be a
      // Switch or a subclass.
      Switch checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_field;
      RelativeLayout checkboxField = ViewBindings.findChildViewById(rootView, id);
      if (checkboxField == null) {
        break missingId;
      }

      id = R.id.checkbox_text;
      TextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.choose_option;
      LinearLayout chooseOption = ViewBindings.findChildViewById(rootView, id);
      if (chooseOption == null) {
        break missingId;
      }

      id = R.id.choose_text;
      TextView chooseText = ViewBindings.findChildViewById(rootView, id);
      if (chooseText == null) {
        break missingId;
      }

      id = R.id.dropdown_field;
      RelativeLayout dropdownField = ViewBindings.findChildViewById(rootView, id);
      if (dropdownField == null) {
        break missingId;
      }

      id = R.id.dropdown_text;
      TextView dropdownText = ViewBindings.findChildViewById(rootView, id);
      if (dropdownText == null) {
        break missingId;
      }

      id = R.id.requirement_indicator;
      View requirementIndicator = ViewBindings.findChildViewById(rootView, id);
      if (requirementIndicator == null) {
        break missingId;
      }

      id = R.id.text_field;
      TextInputEditText textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      id = R.id.text_field_container;
      TextInputLayout textFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (textFieldContainer == null) {
        break missingId;
      }

      // Every argument here is non-null, because each lookup above either succeeded or jumped out
      // of the missingId block.
      return new CustomFormFieldBinding((LinearLayout) rootView, checkbox, checkboxField,
          checkboxText, chooseOption, chooseText, dropdownField, dropdownText, requirementIndicator,
          textField, textFieldContainer);
    }
    // Turns the int id into a readable resource name, for example one ending in "id/text_field",
    // so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
