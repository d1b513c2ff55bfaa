/*
 * Gives typed access to the dialog_ticket_code layout: two buttons, a message text and an editable
 * ticket code field. Callers either inflate through one of the two overloads or bind a view that
 * is already inflated. Both routes end in bind, which checks the four children in a fixed order.
 * It throws NullPointerException naming the first one that is absent.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

/**
 * Binds dialog_ticket_code. button, cancel, message and ticketCode must all exist, and the root
 * must be a LinearLayout.
 */
public final class DialogTicketCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView message;

  @NonNull
  public final EditText ticketCode;

  private DialogTicketCodeBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Button cancel, @NonNull TextView message, @NonNull EditText ticketCode) {
    this.rootView = rootView;
    this.button = button;
    this.cancel = cancel;
    this.message = message;
    this.ticketCode = ticketCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build LayoutParams from,
    // so they are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ticket_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTicketCodeBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the shared error path. For example, if
    // message is absent, id is still R.id.message, even though button and cancel were found.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ticket_code;
      // findChildViewById searches the views beneath rootView but not rootView itself, so
      // ticket_code need not be a direct child of the root.
      EditText ticketCode = ViewBindings.findChildViewById(rootView, id);
      if (ticketCode == null) {
        break missingId;
      }

      return new DialogTicketCodeBinding((LinearLayout) rootView, button, cancel, message,
          ticketCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
