/*
 * Holds typed references to the views of the activity_payment_method layout, a form screen with
 * text fields, switches, toggles and a nested back button. inflate builds the view tree and passes
 * it to bind, which performs thirty child lookups in a fixed order and throws on the first id it
 * cannot find. The root view itself is stored twice, as the private root and as the public
 * paymentMethodForm field. The back button is wrapped in a nested WidgetBackButtonBinding. All
 * references are final and set once, so a binding always describes the tree it was built from.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.ClearableEditText;
import com.fentavel.givi.view_widget.NameAddressForm;

/**
 * Built only through bind, directly or via inflate, so no instance can exist with a missing view.
 */
public final class ActivityPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClearableEditText accountNumber;

  /**
   * Holds the nested binding wrapped around the back_button view, not the raw view.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final LinearLayout cardInformation;

  @NonNull
  public final ClearableEditText cardNumber;

  @NonNull
  public final TextView ccToggle;

  @NonNull
  public final LinearLayout checkInformation;

  @NonNull
  public final TextView ckToggle;

  @NonNull
  public final ClearableEditText expiration;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView mainHeaderText;

  @NonNull
  public final NameAddressForm nameAddressForm;

  @NonNull
  public final ClearableEditText nickname;

  @NonNull
  public final TextView nicknameLabel;

  @NonNull
  public final LinearLayout nicknameWrap;

  @NonNull
  public final LinearLayout nicknameWrapper;

  @NonNull
  public final TextView onboardingDescription;

  @NonNull
  public final TextView paymentEventLabel;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root here rather than
   * looking up a child.
   */
  @NonNull
  public final RelativeLayout paymentMethodForm;

  @NonNull
  public final ClearableEditText routingNumber;

  @NonNull
  public final LinearLayout saveAlt;

  /**
   * Its declared type must match the element in the layout: bind assigns the found view to a
   * RelativeLayout variable, and a view of another type makes that assignment throw
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout saveAsDefautWrapper;

  @NonNull
  public final LinearLayout saveAsPersonalWrapper;

  @NonNull
  public final TextView saveButtonAlt;

  /**
   * Typed as the framework Switch; the view under store_as_default must be a Switch or a subclass
   * of it, or bind fails with ClassCastException.
   */
  @NonNull
  public final Switch storeAsDefault;

  @NonNull
  public final LinearLayout storeAsDefaultWrapper;

  @NonNull
  public final Switch storeAsPersonal;

  @NonNull
  public final LinearLayout typeToggle;

  @NonNull
  public final RelativeLayout typeToggleWrapper;

  /**
   * Takes the references in the same order bind passes them; since many parameters share a type, a
   * swapped argument would still compile, so the order must match the field assignments below.
   */
  private ActivityPaymentMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull ClearableEditText accountNumber, @NonNull WidgetBackButtonBinding backButton,
      @NonNull ImageButton cameraButton, @NonNull LinearLayout cardInformation,
      @NonNull ClearableEditText cardNumber, @NonNull TextView ccToggle,
      @NonNull LinearLayout checkInformation, @NonNull TextView ckToggle,
      @NonNull ClearableEditText expiration, @NonNull LinearLayout footer,
      @NonNull RelativeLayout header, @NonNull TextView headerText,
      @NonNull TextView mainHeaderText, @NonNull NameAddressForm nameAddressForm,
      @NonNull ClearableEditText nickname, @NonNull TextView nicknameLabel,
      @NonNull LinearLayout nicknameWrap, @NonNull LinearLayout nicknameWrapper,
      @NonNull TextView onboardingDescription, @NonNull TextView paymentEventLabel,
      @NonNull RelativeLayout paymentMethodForm, @NonNull ClearableEditText routingNumber,
      @NonNull LinearLayout saveAlt, @NonNull RelativeLayout saveAsDefautWrapper,
      @NonNull LinearLayout saveAsPersonalWrapper, @NonNull TextView saveButtonAlt,
      @NonNull Switch storeAsDefault, @NonNull LinearLayout storeAsDefaultWrapper,
      @NonNull Switch storeAsPersonal, @NonNull LinearLayout typeToggle,
      @NonNull RelativeLayout typeToggleWrapper) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.backButton = backButton;
    this.cameraButton = cameraButton;
    this.cardInformation = cardInformation;
    this.cardNumber = cardNumber;
    this.ccToggle = ccToggle;
    this.checkInformation = checkInformation;
    this.ckToggle = ckToggle;
    this.expiration = expiration;
    this.footer = footer;
    this.header = header;
    this.headerText = headerText;
    this.mainHeaderText = mainHeaderText;
    this.nameAddressForm = nameAddressForm;
    this.nickname = nickname;
    this.nicknameLabel = nicknameLabel;
    this.nicknameWrap = nicknameWrap;
    this.nicknameWrapper = nicknameWrapper;
    this.onboardingDescription = onboardingDescription;
    this.paymentEventLabel = paymentEventLabel;
    this.paymentMethodForm = paymentMethodForm;
    this.routingNumber = routingNumber;
    this.saveAlt = saveAlt;
    this.saveAsDefautWrapper = saveAsDefautWrapper;
    this.saveAsPersonalWrapper = saveAsPersonalWrapper;
    this.saveButtonAlt = saveButtonAlt;
    this.storeAsDefault = storeAsDefault;
    this.storeAsDefaultWrapper = storeAsDefaultWrapper;
    this.storeAsPersonal = storeAsPersonal;
    this.typeToggle = typeToggle;
    this.typeToggleWrapper = typeToggleWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is left detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards only when attachToParent is true,
    // which then requires a non-null parent; passing parent still lets the inflater build layout
    // params suited to it.
    View root = inflater.inflate(R.layout.activity_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout, since it is cast to RelativeLayout
   * twice, once for paymentMethodForm and once for the root field.
   */
  @NonNull
  public static ActivityPaymentMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Lookups run top to bottom and stop at the first null, so only the earliest missing view is
    // reported even when several are absent.
    missingId: {
      id = R.id.account_number;
      ClearableEditText accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // Runs only once backButton is known to be non-null; any failure inside the nested bind
      // comes from that class, not from this block.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.camera_button;
      ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.card_information;
      LinearLayout cardInformation = ViewBindings.findChildViewById(rootView, id);
      if (cardInformation == null) {
        break missingId;
      }

      id = R.id.card_number;
      ClearableEditText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.cc_toggle;
      TextView ccToggle = ViewBindings.findChildViewById(rootView, id);
      if (ccToggle == null) {
        break missingId;
      }

      id = R.id.check_information;
      LinearLayout checkInformation = ViewBindings.findChildViewById(rootView, id);
      if (checkInformation == null) {
        break missingId;
      }

      id = R.id.ck_toggle;
      TextView ckToggle = ViewBindings.findChildViewById(rootView, id);
      if (ckToggle == null) {
        break missingId;
      }

      id = R.id.expiration;
      ClearableEditText expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.main_header_text;
      TextView mainHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (mainHeaderText == null) {
        break missingId;
      }

      id = R.id.name_address_form;
      NameAddressForm nameAddressForm = ViewBindings.findChildViewById(rootView, id);
      if (nameAddressForm == null) {
        break missingId;
      }

      id = R.id.nickname;
      ClearableEditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname_label;
      TextView nicknameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLabel == null) {
        break missingId;
      }

      id = R.id.nickname_wrap;
      LinearLayout nicknameWrap = ViewBindings.findChildViewById(rootView, id);
      if (nicknameWrap == null) {
        break missingId;
      }

      id = R.id.nickname_wrapper;
      LinearLayout nicknameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (nicknameWrapper == null) {
        break missingId;
      }

      id = R.id.onboarding_description;
      TextView onboardingDescription = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDescription == null) {
        break missingId;
      }

      id = R.id.payment_event_label;
      TextView paymentEventLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentEventLabel == null) {
        break missingId;
      }

      // No lookup and no null check here, so this view can never be the one reported missing, and
      // id still holds R.id.payment_event_label until the next assignment.
      RelativeLayout paymentMethodForm = (RelativeLayout) rootView;

      id = R.id.routing_number;
      ClearableEditText routingNumber = ViewBindings.findChildViewById(rootView, id);
      if (routingNumber == null) {
        break missingId;
      }

      id = R.id.save_alt;
      LinearLayout saveAlt = ViewBindings.findChildViewById(rootView, id);
      if (saveAlt == null) {
        break missingId;
      }

      id = R.id.save_as_defaut_wrapper;
      RelativeLayout saveAsDefautWrapper = ViewBindings.findChildViewById(rootView, id);
      if (saveAsDefautWrapper == null) {
        break missingId;
      }

      id = R.id.save_as_personal_wrapper;
      LinearLayout saveAsPersonalWrapper = ViewBindings.findChildViewById(rootView, id);
      if (saveAsPersonalWrapper == null) {
        break missingId;
      }

      id = R.id.save_button_alt;
      TextView saveButtonAlt = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonAlt == null) {
        break missingId;
      }

      id = R.id.store_as_default;
      Switch storeAsDefault = ViewBindings.findChildViewById(rootView, id);
      if (storeAsDefault == null) {
        break missingId;
      }

      id = R.id.store_as_default_wrapper;
      LinearLayout storeAsDefaultWrapper = ViewBindings.findChildViewById(rootView, id);
      if (storeAsDefaultWrapper == null) {
        break missingId;
      }

      id = R.id.store_as_personal;
      Switch storeAsPersonal = ViewBindings.findChildViewById(rootView, id);
      if (storeAsPersonal == null) {
        break missingId;
      }

      id = R.id.type_toggle;
      LinearLayout typeToggle = ViewBindings.findChildViewById(rootView, id);
      if (typeToggle == null) {
        break missingId;
      }

      id = R.id.type_toggle_wrapper;
      RelativeLayout typeToggleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (typeToggleWrapper == null) {
        break missingId;
      }

      // Reached only when all thirty lookups found a view; both rootView and paymentMethodForm
      // receive the same RelativeLayout instance.
      return new ActivityPaymentMethodBinding((RelativeLayout) rootView, accountNumber,
          binding_backButton, cameraButton, cardInformation, cardNumber, ccToggle,
          checkInformation, ckToggle, expiration, footer, header, headerText, mainHeaderText,
          nameAddressForm, nickname, nicknameLabel, nicknameWrap, nicknameWrapper,
          onboardingDescription, paymentEventLabel, paymentMethodForm, routingNumber, saveAlt,
          saveAsDefautWrapper, saveAsPersonalWrapper, saveButtonAlt, storeAsDefault,
          storeAsDefaultWrapper, storeAsPersonal, typeToggle, typeToggleWrapper);
    }
    // Example: if routing_number is absent, the twenty lookups before it and the root cast
    // succeed, id holds R.id.routing_number, and getResourceName turns it into a name of the form
    // package:id/routing_number for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
