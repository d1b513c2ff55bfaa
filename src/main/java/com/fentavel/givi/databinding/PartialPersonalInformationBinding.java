/*
 * Wraps the views of the partial_personal_information layout in final, typed fields so callers
 * reach the name, company, contact and address inputs, their row containers and a header text
 * without repeated lookups. Both inflate overloads end in bind. bind resolves every required child
 * id in a fixed order and only then calls the private constructor, so each field is set once and
 * is never null. A missing child stops binding with a NullPointerException naming the first absent
 * id, and a root that is not a LinearLayout fails at the cast instead.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.ClearableEditText;

public final class PartialPersonalInformationBinding implements ViewBinding {
  /**
   * This is the same view object that was passed to bind, narrowed to LinearLayout, and getRoot
   * hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearableEditText address;

  @NonNull
  public final LinearLayout addressRow;

  @NonNull
  public final ClearableEditText city;

  @NonNull
  public final ClearableEditText company;

  @NonNull
  public final LinearLayout companyRow;

  @NonNull
  public final ClearableEditText country;

  @NonNull
  public final ClearableEditText email;

  @NonNull
  public final LinearLayout emailRow;

  @NonNull
  public final ClearableEditText firstName;

  @NonNull
  public final ClearableEditText lastName;

  @NonNull
  public final TextView naHeaderText;

  @NonNull
  public final ClearableEditText phone;

  @NonNull
  public final LinearLayout phoneNumberRow;

  @NonNull
  public final ClearableEditText state;

  @NonNull
  public final ClearableEditText zip;

  /**
   * The constructor is private, so bind is the only way to build an instance, and bind calls it
   * only after every lookup has returned a non-null view.
   */
  private PartialPersonalInformationBinding(@NonNull LinearLayout rootView,
      @NonNull ClearableEditText address, @NonNull LinearLayout addressRow,
      @NonNull ClearableEditText city, @NonNull ClearableEditText company,
      @NonNull LinearLayout companyRow, @NonNull ClearableEditText country,
      @NonNull ClearableEditText email, @NonNull LinearLayout emailRow,
      @NonNull ClearableEditText firstName, @NonNull ClearableEditText lastName,
      @NonNull TextView naHeaderText, @NonNull ClearableEditText phone,
      @NonNull LinearLayout phoneNumberRow, @NonNull ClearableEditText state,
      @NonNull ClearableEditText zip) {
    this.rootView = rootView;
    this.address = address;
    this.addressRow = addressRow;
    this.city = city;
    this.company = company;
    this.companyRow = companyRow;
    this.country = country;
    this.email = email;
    this.emailRow = emailRow;
    this.firstName = firstName;
    this.lastName = lastName;
    this.naHeaderText = naHeaderText;
    this.phone = phone;
    this.phoneNumberRow = phoneNumberRow;
    this.state = state;
    this.zip = zip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated without parent-derived layout params and is not
   * attached, and the caller has to place getRoot() in a container itself.
   */
  @NonNull
  public static PartialPersonalInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialPersonalInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can use it to create the
    // root's layout params while the attach step stays under this method's control.
    View root = inflater.inflate(R.layout.partial_personal_information, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the root is attached, so if a child is missing the exception is thrown
    // while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static PartialPersonalInformationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed, and only a run where every view is found reaches the return inside it. For example,
    // if address and address_row are found but city is not, id equals R.id.city when control
    // reaches the code after the block.
    missingId: {
      id = R.id.address;
      // findChildViewById searches the views beneath rootView and does not match rootView itself,
      // so every id here has to belong to a descendant.
      ClearableEditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_row;
      LinearLayout addressRow = ViewBindings.findChildViewById(rootView, id);
      if (addressRow == null) {
        break missingId;
      }

      id = R.id.city;
      ClearableEditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.company;
      ClearableEditText company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.company_row;
      LinearLayout companyRow = ViewBindings.findChildViewById(rootView, id);
      if (companyRow == null) {
        break missingId;
      }

      id = R.id.country;
      ClearableEditText country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.email;
      ClearableEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_row;
      LinearLayout emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = R.id.first_name;
      ClearableEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      ClearableEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.na_header_text;
      TextView naHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (naHeaderText == null) {
        break missingId;
      }

      id = R.id.phone;
      ClearableEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_number_row;
      LinearLayout phoneNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberRow == null) {
        break missingId;
      }

      id = R.id.state;
      ClearableEditText state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.zip;
      ClearableEditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is anything other than a
      // LinearLayout, even when all fifteen children were found.
      return new PartialPersonalInformationBinding((LinearLayout) rootView, address, addressRow,
          city, company, companyRow, country, email, emailRow, firstName, lastName, naHeaderText,
          phone, phoneNumberRow, state, zip);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message names the view the layout lacks rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
