/*
 * Binds an input row layout to non-null fields: an editable field, a status image and two texts.
 * The inflate methods inflate R.layout.list_item_input and pass the root to bind. bind finds the
 * four children by ID in order and builds the binding only if all are present; otherwise it throws
 * a NullPointerException naming the first one missing. The root must be a LinearLayout.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ListItemInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText, so callers get editable-text methods without a cast.
   */
  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final ImageView status;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView textEmail;

  /**
   * Private; bind passes in the four children only after each has been checked for null.
   */
  private ListItemInputBinding(@NonNull LinearLayout rootView, @NonNull EditText inputEmail,
      @NonNull ImageView status, @NonNull TextView statusText, @NonNull TextView textEmail) {
    this.rootView = rootView;
    this.inputEmail = inputEmail;
    this.status = status;
    this.statusText = statusText;
    this.textEmail = textEmail;
  }

  /**
   * Returns the root as a LinearLayout, the type bind casts it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, reaches bind; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.list_item_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInputBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before each search, so after a failed input_email lookup it equals
      // R.id.input_email.
      id = R.id.input_email;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // text_email is checked last; it is reported only if the three earlier lookups succeeded.
      id = R.id.text_email;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      // Runs only after all four views are found; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ListItemInputBinding((LinearLayout) rootView, inputEmail, status, statusText,
          textEmail);
    }
    // getResourceName expands the numeric ID into its full resource name, such as
    // <package>:id/status_text, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
