/*
 * Binds custom_snackbar: a RelativeLayout root with a Button and a TextView. inflate builds the
 * tree and bind finds both children, returning the binding or throwing with the name of whichever
 * was missing first.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class CustomSnackbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button snackbarBtn;

  @NonNull
  public final TextView snackbarText;

  private CustomSnackbarBinding(@NonNull RelativeLayout rootView, @NonNull Button snackbarBtn,
      @NonNull TextView snackbarText) {
    this.rootView = rootView;
    this.snackbarBtn = snackbarBtn;
    this.snackbarText = snackbarText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the views detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the root gets that parent's layout params, and it is attached only
    // through the addView below.
    View root = inflater.inflate(R.layout.custom_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSnackbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // snackbar_btn is checked before snackbar_text, so if both are absent the message names
      // snackbar_btn.
      id = R.id.snackbar_btn;
      Button snackbarBtn = ViewBindings.findChildViewById(rootView, id);
      if (snackbarBtn == null) {
        break missingId;
      }

      id = R.id.snackbar_text;
      TextView snackbarText = ViewBindings.findChildViewById(rootView, id);
      if (snackbarText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new CustomSnackbarBinding((RelativeLayout) rootView, snackbarBtn, snackbarText);
    }
    // getResourceName turns the numeric id into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
