/*
 * Wraps the password change screen: the old and new password fields, a label for the password
 * rules, a submit button and a back button. inflate reads activity_password and passes the root to
 * bind. bind resolves each required view by id in a fixed order, throws on the first one that is
 * absent, and otherwise stores all of them through the private constructor. The back button
 * becomes a nested binding, while mainContent is the root itself.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.fentavel.givi.R;

public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the back_button element; its inner views are reached through this object.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final LinearLayout footerWrapper;

  /**
   * Unlike some other screens, here the header is a plain RelativeLayout found by id, not a nested
   * binding, so its children are not exposed through this class.
   */
  @NonNull
  public final RelativeLayout header;

  /**
   * The same object as the root that getRoot returns, not a separate child found by id.
   */
  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final TextInputEditText passwordNew;

  @NonNull
  public final TextInputEditText passwordOld;

  @NonNull
  public final TextView restrictionsLabel;

  @NonNull
  public final Button submitPassword;

  /**
   * Only bind calls this; passwordNew and passwordOld share a type, as do header and mainContent,
   * so swapping them in the call would still compile.
   */
  private ActivityPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetBackButtonBinding backButton, @NonNull View bottomShadow,
      @NonNull LinearLayout footerWrapper, @NonNull RelativeLayout header,
      @NonNull RelativeLayout mainContent, @NonNull TextInputEditText passwordNew,
      @NonNull TextInputEditText passwordOld, @NonNull TextView restrictionsLabel,
      @NonNull Button submitPassword) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomShadow = bottomShadow;
    this.footerWrapper = footerWrapper;
    this.header = header;
    this.mainContent = mainContent;
    this.passwordNew = passwordNew;
    this.passwordOld = passwordOld;
    this.restrictionsLabel = restrictionsLabel;
    this.submitPassword = submitPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; the attach step happens below, so the value that reaches
    // bind is always the layout's own root.
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.back_button;
      // Only checked for presence here; its type and children are handled by
      // WidgetBackButtonBinding.bind.
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // Anything this nested bind throws leaves the method directly, without passing through the
      // missing-id message below.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.bottom_shadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.footer_wrapper;
      LinearLayout footerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (footerWrapper == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Cast instead of looked up, because the search only covers views below the root; a root
      // that is not a RelativeLayout throws a ClassCastException, and id is left unchanged.
      RelativeLayout mainContent = (RelativeLayout) rootView;

      id = R.id.password_new;
      TextInputEditText passwordNew = ViewBindings.findChildViewById(rootView, id);
      if (passwordNew == null) {
        break missingId;
      }

      id = R.id.password_old;
      TextInputEditText passwordOld = ViewBindings.findChildViewById(rootView, id);
      if (passwordOld == null) {
        break missingId;
      }

      id = R.id.restrictions_label;
      TextView restrictionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (restrictionsLabel == null) {
        break missingId;
      }

      id = R.id.submit_password;
      Button submitPassword = ViewBindings.findChildViewById(rootView, id);
      if (submitPassword == null) {
        break missingId;
      }

      // By this point every lookup has returned a view; rootView is cast again to fill the private
      // root field.
      return new ActivityPasswordBinding((RelativeLayout) rootView, binding_backButton, bottomShadow,
          footerWrapper, header, mainContent, passwordNew, passwordOld, restrictionsLabel,
          submitPassword);
    }
    // Reached only when a lookup returned null; id still names that view, so the message gives its
    // full resource name, for example com.fentavel.givi:id/password_new.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
