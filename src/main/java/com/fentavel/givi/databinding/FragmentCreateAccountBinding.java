/*
 * Holds typed references to the views of the create-account layout, so callers need no repeated id
 * lookups. Either inflate overload builds the view tree from R.layout.fragment_create_account and
 * passes its root to bind. bind looks up thirteen descendant views by id and calls the private
 * constructor only when every one is found. All fields are final and set once, so a binding stays
 * tied to the single view tree it was built from. If the layout drops or retypes one of these ids,
 * bind throws at once instead of leaving a null field for later.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;
import com.fentavel.givi.R;

public final class FragmentCreateAccountBinding implements ViewBinding {
  /**
   * The root of the inflated tree; it stays private and is exposed through getRoot, which returns
   * it already typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout contentCreateAccount;

  @NonNull
  public final LinearLayout contentSocialLoginDummy;

  @NonNull
  public final EditText email;

  /**
   * Declared as the Facebook SDK LoginButton type, so the view at this id in the layout must be
   * that widget or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final LoginButton facebookLogin;

  @NonNull
  public final Button facebookLoginCustom;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final Button googleLoginCustom;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextView orText;

  /**
   * A Material TextInputEditText, unlike the plain EditText fields for email and names, so the
   * layout must use that type at this id.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView textCreateAccount;

  @NonNull
  public final TextView titleCreateAccount;

  /**
   * Reached only through bind, which has already checked every argument for null before calling
   * it.
   */
  private FragmentCreateAccountBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout contentCreateAccount,
      @NonNull LinearLayout contentSocialLoginDummy, @NonNull EditText email,
      @NonNull LoginButton facebookLogin, @NonNull Button facebookLoginCustom,
      @NonNull EditText firstName, @NonNull Button googleLoginCustom, @NonNull EditText lastName,
      @NonNull TextView orText, @NonNull TextInputEditText password, @NonNull Button submitButton,
      @NonNull TextView textCreateAccount, @NonNull TextView titleCreateAccount) {
    this.rootView = rootView;
    this.contentCreateAccount = contentCreateAccount;
    this.contentSocialLoginDummy = contentSocialLoginDummy;
    this.email = email;
    this.facebookLogin = facebookLogin;
    this.facebookLoginCustom = facebookLoginCustom;
    this.firstName = firstName;
    this.googleLoginCustom = googleLoginCustom;
    this.lastName = lastName;
    this.orText = orText;
    this.password = password;
    this.submitButton = submitButton;
    this.textCreateAccount = textCreateAccount;
    this.titleCreateAccount = titleCreateAccount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container and the caller must add it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to LayoutInflater only so that layout params for the root can be built
    // from it. attachToRoot is always false here and attachment is done below, so the returned
    // root is the inflated view and not the parent.
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before it searches, so when a break leaves this block, id still holds
    // the id of the view that was not found. The lookups run in the fixed order below, so only the
    // earliest missing view is reported.
    missingId: {
      id = R.id.content_create_account;
      // Searches the descendants of rootView for the id and yields null when none matches. A match
      // of the wrong class fails instead with ClassCastException at this assignment.
      RelativeLayout contentCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (contentCreateAccount == null) {
        break missingId;
      }

      id = R.id.content_social_login_dummy;
      LinearLayout contentSocialLoginDummy = ViewBindings.findChildViewById(rootView, id);
      if (contentSocialLoginDummy == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.facebook_login;
      LoginButton facebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      id = R.id.facebook_login_custom;
      Button facebookLoginCustom = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginCustom == null) {
        break missingId;
      }

      id = R.id.firstName;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.google_login_custom;
      Button googleLoginCustom = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginCustom == null) {
        break missingId;
      }

      id = R.id.lastName;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.or_text;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.text_create_account;
      TextView textCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (textCreateAccount == null) {
        break missingId;
      }

      id = R.id.title_create_account;
      TextView titleCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (titleCreateAccount == null) {
        break missingId;
      }

      // The cast requires the root element of the layout to be a FrameLayout. Any other root type
      // throws ClassCastException here, even when every child view was found.
      return new FragmentCreateAccountBinding((FrameLayout) rootView, contentCreateAccount,
          contentSocialLoginDummy, email, facebookLogin, facebookLoginCustom, firstName,
          googleLoginCustom, lastName, orText, password, submitButton, textCreateAccount,
          titleCreateAccount);
    }
    // Turns the numeric id into its package-qualified resource name, for example the name of the
    // email id when that field is absent, so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
