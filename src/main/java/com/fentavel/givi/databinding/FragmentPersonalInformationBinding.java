/*
 * Binds the personal information layout to two parts: a NameAddressForm widget and an included
 * bottom button. bind finds both by id under the root. It wraps the button view in its own binding
 * and throws a NullPointerException naming the first id it cannot find.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.NameAddressForm;

public final class FragmentPersonalInformationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NameAddressForm nameAddressForm;

  /**
   * A nested binding for the included layout, not a view. Its root is the view found under
   * save_button.
   */
  @NonNull
  public final WidgetBottomButtonBinding saveButton;

  private FragmentPersonalInformationBinding(@NonNull RelativeLayout rootView,
      @NonNull NameAddressForm nameAddressForm, @NonNull WidgetBottomButtonBinding saveButton) {
    this.rootView = rootView;
    this.nameAddressForm = nameAddressForm;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_personal_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalInformationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.name_address_form;
      NameAddressForm nameAddressForm = ViewBindings.findChildViewById(rootView, id);
      if (nameAddressForm == null) {
        break missingId;
      }

      id = R.id.save_button;
      View saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      // The binding stores the wrapped form, so callers reach the button's views through
      // saveButton.
      WidgetBottomButtonBinding binding_saveButton = WidgetBottomButtonBinding.bind(saveButton);

      return new FragmentPersonalInformationBinding((RelativeLayout) rootView, nameAddressForm,
          binding_saveButton);
    }
    // id holds the failed lookup. If both ids are missing, the message names name_address_form,
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
