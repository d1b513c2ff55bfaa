/*
 * Holds typed references to the views of the widget_expandable_participant layout, so callers can
 * reach each text field, button and label without doing their own id lookups. Either inflate
 * overload creates the layout and hands its root to bind. bind looks up eighteen descendants by id
 * in a fixed order and builds the instance only if every one is found; otherwise it throws, naming
 * the first absent id. All references are final, so a binding stays tied to the view tree it was
 * built from.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fentavel.givi.R;

public final class WidgetExpandableParticipantBinding implements ViewBinding {
  /**
   * The view handed to bind, kept so getRoot can return it as the ViewBinding contract requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailContainer;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameContainer;

  @NonNull
  public final Button inviteButton;

  @NonNull
  public final TextView inviteStatus;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameContainer;

  @NonNull
  public final ImageView leftDrawable;

  @NonNull
  public final LinearLayout participantFieldContainer;

  @NonNull
  public final LinearLayout participantFields;

  @NonNull
  public final TextView participantName;

  @NonNull
  public final TextView participantNum;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final LinearLayout primaryLayout;

  /**
   * Not a looked-up child: bind fills it by casting the root view itself, so this field and
   * getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout rsLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final RelativeLayout topRow;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before storing them here.
   */
  private WidgetExpandableParticipantBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailContainer,
      @NonNull TextInputEditText firstName, @NonNull TextInputLayout firstNameContainer,
      @NonNull Button inviteButton, @NonNull TextView inviteStatus,
      @NonNull TextInputEditText lastName, @NonNull TextInputLayout lastNameContainer,
      @NonNull ImageView leftDrawable, @NonNull LinearLayout participantFieldContainer,
      @NonNull LinearLayout participantFields, @NonNull TextView participantName,
      @NonNull TextView participantNum, @NonNull ImageView plusIcon,
      @NonNull LinearLayout primaryLayout, @NonNull LinearLayout root, @NonNull LinearLayout rsLayout,
      @NonNull Button saveButton, @NonNull RelativeLayout topRow) {
    this.rootView = rootView;
    this.email = email;
    this.emailContainer = emailContainer;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.inviteButton = inviteButton;
    this.inviteStatus = inviteStatus;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.leftDrawable = leftDrawable;
    this.participantFieldContainer = participantFieldContainer;
    this.participantFields = participantFields;
    this.participantName = participantName;
    this.participantNum = participantNum;
    this.plusIcon = plusIcon;
    this.primaryLayout = primaryLayout;
    this.root = root;
    this.rsLayout = rsLayout;
    this.saveButton = saveButton;
    this.topRow = topRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attach, so the root comes back detached and the caller
   * decides where to add it.
   */
  @NonNull
  public static WidgetExpandableParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExpandableParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built for it. Attaching is held
    // back (false) and done by addView below, so bind receives the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.widget_expandable_participant, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the missing id when a required descendant is absent. Throws
   * ClassCastException if rootView is not a LinearLayout, because the root is cast rather than
   * checked.
   */
  @NonNull
  public static WidgetExpandableParticipantBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if email and email_container are found but first_name is absent, id equals
      // R.id.first_name at the break, and the message below names that resource.
      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_container;
      TextInputLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_container;
      TextInputLayout firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.invite_button;
      Button inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.invite_status;
      TextView inviteStatus = ViewBindings.findChildViewById(rootView, id);
      if (inviteStatus == null) {
        break missingId;
      }

      id = R.id.last_name;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_container;
      TextInputLayout lastNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastNameContainer == null) {
        break missingId;
      }

      id = R.id.left_drawable;
      ImageView leftDrawable = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawable == null) {
        break missingId;
      }

      id = R.id.participant_field_container;
      LinearLayout participantFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (participantFieldContainer == null) {
        break missingId;
      }

      id = R.id.participant_fields;
      LinearLayout participantFields = ViewBindings.findChildViewById(rootView, id);
      if (participantFields == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.participant_num;
      TextView participantNum = ViewBindings.findChildViewById(rootView, id);
      if (participantNum == null) {
        break missingId;
      }

      id = R.id.plus_icon;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.primary_layout;
      LinearLayout primaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryLayout == null) {
        break missingId;
      }

      // The root is reused here instead of searched for. A view missing before this point is
      // reported first. A root of the wrong type fails at this cast, before rs_layout, save_button
      // and top_row are checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rs_layout;
      LinearLayout rsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rsLayout == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.top_row;
      RelativeLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups returned non-null, so every @NonNull field really
      // is set.
      return new WidgetExpandableParticipantBinding((LinearLayout) rootView, email, emailContainer,
          firstName, firstNameContainer, inviteButton, inviteStatus, lastName, lastNameContainer,
          leftDrawable, participantFieldContainer, participantFields, participantName,
          participantNum, plusIcon, primaryLayout, root, rsLayout, saveButton, topRow);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an unchecked exception, never a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
