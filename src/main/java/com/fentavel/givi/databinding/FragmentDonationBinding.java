/*
 * Gives typed access to every view of the donation form's layout. inflate loads fragment_donation
 * and passes its root to bind. bind looks up each required child by id in a fixed order, then
 * either builds the holder or throws a NullPointerException that names the first id it could not
 * find. The constructor is private and only bind calls it, so an instance exists only after all 33
 * child lookups have returned a view. Callers reach the children through the public final fields
 * and the outer layout through getRoot. The back button is held as its own nested binding, not as
 * a plain view.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.FrequencyPicker;

/**
 * View binding for the donation form: the donation amount, a {@link FrequencyPicker},
 * the restriction, personal information, the "gift assist" switch, a nickname and the
 * payment method.
 */
public final class FragmentDonationBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to RelativeLayout there; it is exposed
   * only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built by WidgetBackButtonBinding.bind from the view found under back_button, so callers reach
   * that included layout's views through this binding instead of through a bare View.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final TextView donationAmount;

  @NonNull
  public final LinearLayout donationAmountWrapper;

  @NonNull
  public final ImageView donationPaymentArrow;

  @NonNull
  public final ImageView donationPersonalArrow;

  @NonNull
  public final ImageView donationRestrictionArrow;

  @NonNull
  public final ScrollView donationScrollview;

  @NonNull
  public final TextView expiration;

  @NonNull
  public final LinearLayout footerWrapper;

  @NonNull
  public final TextView formName;

  @NonNull
  public final TextView frequencyLabel;

  /**
   * Declared as the project's own FrequencyPicker class, so the layout must place that widget, or
   * a subclass, under frequency_picker for bind's typed lookup to succeed.
   */
  @NonNull
  public final FrequencyPicker frequencyPicker;

  /**
   * Declared as android.widget.Switch, so the layout element under gift_assist_switch must be that
   * class or a subclass of it.
   */
  @NonNull
  public final Switch giftAssistSwitch;

  @NonNull
  public final TextView giftAssistText;

  @NonNull
  public final RelativeLayout giftAssistWrapper;

  @NonNull
  public final RelativeLayout header;

  /**
   * This is the only field declared as EditText, the one editable text input among these
   * references.
   */
  @NonNull
  public final EditText nickname;

  @NonNull
  public final LinearLayout nicknameWrapper;

  @NonNull
  public final RelativeLayout paymentDetails;

  @NonNull
  public final TextView paymentEmpty;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final TextView paymentLabel;

  @NonNull
  public final TextView paymentName;

  @NonNull
  public final TextView paymentNum;

  @NonNull
  public final RelativeLayout paymentWrapper;

  @NonNull
  public final TextView personalInfo;

  @NonNull
  public final TextView personalInfoLabel;

  @NonNull
  public final RelativeLayout personalInfoWrapper;

  @NonNull
  public final LinearLayout restrictionContainer;

  @NonNull
  public final TextView restrictionLabel;

  @NonNull
  public final TextView restrictionPlaceholder;

  @NonNull
  public final RelativeLayout restrictionWrapper;

  /**
   * This is the only Button field, and it is the last view bind looks up.
   */
  @NonNull
  public final Button submitDonation;

  /**
   * Arguments are positional and follow the same alphabetical-by-id order as the lookups in bind.
   * Many of them share the TextView, LinearLayout or RelativeLayout type, so swapping two of them
   * would still compile but would wire the wrong views to the fields.
   */
  private FragmentDonationBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetBackButtonBinding backButton, @NonNull TextView donationAmount,
      @NonNull LinearLayout donationAmountWrapper, @NonNull ImageView donationPaymentArrow,
      @NonNull ImageView donationPersonalArrow, @NonNull ImageView donationRestrictionArrow,
      @NonNull ScrollView donationScrollview, @NonNull TextView expiration,
      @NonNull LinearLayout footerWrapper, @NonNull TextView formName,
      @NonNull TextView frequencyLabel, @NonNull FrequencyPicker frequencyPicker,
      @NonNull Switch giftAssistSwitch, @NonNull TextView giftAssistText,
      @NonNull RelativeLayout giftAssistWrapper, @NonNull RelativeLayout header,
      @NonNull EditText nickname, @NonNull LinearLayout nicknameWrapper,
      @NonNull RelativeLayout paymentDetails, @NonNull TextView paymentEmpty,
      @NonNull ImageView paymentIcon, @NonNull TextView paymentLabel, @NonNull TextView paymentName,
      @NonNull TextView paymentNum, @NonNull RelativeLayout paymentWrapper,
      @NonNull TextView personalInfo, @NonNull TextView personalInfoLabel,
      @NonNull RelativeLayout personalInfoWrapper, @NonNull LinearLayout restrictionContainer,
      @NonNull TextView restrictionLabel, @NonNull TextView restrictionPlaceholder,
      @NonNull RelativeLayout restrictionWrapper, @NonNull Button submitDonation) {
    // The constructor only stores references. All checking has already happened in bind, which is
    // the only caller.
    this.rootView = rootView;
    this.backButton = backButton;
    this.donationAmount = donationAmount;
    this.donationAmountWrapper = donationAmountWrapper;
    this.donationPaymentArrow = donationPaymentArrow;
    this.donationPersonalArrow = donationPersonalArrow;
    this.donationRestrictionArrow = donationRestrictionArrow;
    this.donationScrollview = donationScrollview;
    this.expiration = expiration;
    this.footerWrapper = footerWrapper;
    this.formName = formName;
    this.frequencyLabel = frequencyLabel;
    this.frequencyPicker = frequencyPicker;
    this.giftAssistSwitch = giftAssistSwitch;
    this.giftAssistText = giftAssistText;
    this.giftAssistWrapper = giftAssistWrapper;
    this.header = header;
    this.nickname = nickname;
    this.nicknameWrapper = nicknameWrapper;
    this.paymentDetails = paymentDetails;
    this.paymentEmpty = paymentEmpty;
    this.paymentIcon = paymentIcon;
    this.paymentLabel = paymentLabel;
    this.paymentName = paymentName;
    this.paymentNum = paymentNum;
    this.paymentWrapper = paymentWrapper;
    this.personalInfo = personalInfo;
    this.personalInfoLabel = personalInfoLabel;
    this.personalInfoWrapper = personalInfoWrapper;
    this.restrictionContainer = restrictionContainer;
    this.restrictionLabel = restrictionLabel;
    this.restrictionPlaceholder = restrictionPlaceholder;
    this.restrictionWrapper = restrictionWrapper;
    this.submitDonation = submitDonation;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent to generate layout params from. The layout_
   * attributes on the XML root stay unapplied until the view is added to some container.
   */
  @NonNull
  public static FragmentDonationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDonationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent set to false even when the caller asked to attach.
    // LayoutInflater would return the parent instead of the layout root when attaching, and bind
    // needs the root. The parent is still used here to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_donation, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the attach step, so a root with a missing view has already been added
    // to parent by the time bind throws.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a RelativeLayout holding these ids, whether it came from
   * inflate or was inflated elsewhere. ViewBindings.findChildViewById searches the views below
   * rootView rather than matching rootView's own id.
   */
  @NonNull
  public static FragmentDonationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so on break it still holds the id that failed. For
    // example, if back_button is found but donation_amount is not, the break leaves id equal to
    // R.id.donation_amount, and the message names that entry.
    missingId: {
      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // The nested binding is created as soon as back_button is found, before any of the remaining
      // lookups run.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.donation_amount;
      // The lookup's type comes from the variable it is assigned to. If the view under this id is
      // some other class, the assignment throws ClassCastException rather than reaching the
      // missing-view path.
      TextView donationAmount = ViewBindings.findChildViewById(rootView, id);
      if (donationAmount == null) {
        break missingId;
      }

      id = R.id.donation_amount_wrapper;
      LinearLayout donationAmountWrapper = ViewBindings.findChildViewById(rootView, id);
      if (donationAmountWrapper == null) {
        break missingId;
      }

      id = R.id.donation_payment_arrow;
      ImageView donationPaymentArrow = ViewBindings.findChildViewById(rootView, id);
      if (donationPaymentArrow == null) {
        break missingId;
      }

      id = R.id.donation_personal_arrow;
      ImageView donationPersonalArrow = ViewBindings.findChildViewById(rootView, id);
      if (donationPersonalArrow == null) {
        break missingId;
      }

      id = R.id.donation_restriction_arrow;
      ImageView donationRestrictionArrow = ViewBindings.findChildViewById(rootView, id);
      if (donationRestrictionArrow == null) {
        break missingId;
      }

      id = R.id.donation_scrollview;
      ScrollView donationScrollview = ViewBindings.findChildViewById(rootView, id);
      if (donationScrollview == null) {
        break missingId;
      }

      id = R.id.expiration;
      TextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.footer_wrapper;
      LinearLayout footerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (footerWrapper == null) {
        break missingId;
      }

      id = R.id.form_name;
      TextView formName = ViewBindings.findChildViewById(rootView, id);
      if (formName == null) {
        break missingId;
      }

      id = R.id.frequency_label;
      TextView frequencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (frequencyLabel == null) {
        break missingId;
      }

      id = R.id.frequency_picker;
      // The lookup is typed to FrequencyPicker, so a plain view under frequency_picker fails with
      // ClassCastException here.
      FrequencyPicker frequencyPicker = ViewBindings.findChildViewById(rootView, id);
      if (frequencyPicker == null) {
        break missingId;
      }

      id = R.id.gift_assist_switch;
      Switch giftAssistSwitch = ViewBindings.findChildViewById(rootView, id);
      if (giftAssistSwitch == null) {
        break missingId;
      }

      id = R.id.gift_assist_text;
      TextView giftAssistText = ViewBindings.findChildViewById(rootView, id);
      if (giftAssistText == null) {
        break missingId;
      }

      id = R.id.gift_assist_wrapper;
      RelativeLayout giftAssistWrapper = ViewBindings.findChildViewById(rootView, id);
      if (giftAssistWrapper == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname_wrapper;
      LinearLayout nicknameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (nicknameWrapper == null) {
        break missingId;
      }

      id = R.id.payment_details;
      RelativeLayout paymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetails == null) {
        break missingId;
      }

      id = R.id.payment_empty;
      TextView paymentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (paymentEmpty == null) {
        break missingId;
      }

      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.payment_label;
      TextView paymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentLabel == null) {
        break missingId;
      }

      id = R.id.payment_name;
      TextView paymentName = ViewBindings.findChildViewById(rootView, id);
      if (paymentName == null) {
        break missingId;
      }

      id = R.id.payment_num;
      TextView paymentNum = ViewBindings.findChildViewById(rootView, id);
      if (paymentNum == null) {
        break missingId;
      }

      id = R.id.payment_wrapper;
      RelativeLayout paymentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (paymentWrapper == null) {
        break missingId;
      }

      id = R.id.personal_info;
      TextView personalInfo = ViewBindings.findChildViewById(rootView, id);
      if (personalInfo == null) {
        break missingId;
      }

      id = R.id.personal_info_label;
      TextView personalInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoLabel == null) {
        break missingId;
      }

      id = R.id.personal_info_wrapper;
      RelativeLayout personalInfoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoWrapper == null) {
        break missingId;
      }

      id = R.id.restriction_container;
      LinearLayout restrictionContainer = ViewBindings.findChildViewById(rootView, id);
      if (restrictionContainer == null) {
        break missingId;
      }

      id = R.id.restriction_label;
      TextView restrictionLabel = ViewBindings.findChildViewById(rootView, id);
      if (restrictionLabel == null) {
        break missingId;
      }

      id = R.id.restriction_placeholder;
      TextView restrictionPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (restrictionPlaceholder == null) {
        break missingId;
      }

      id = R.id.restriction_wrapper;
      RelativeLayout restrictionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (restrictionWrapper == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id, and this order decides which id is reported when
      // several views are missing at once.
      id = R.id.submit_donation;
      Button submitDonation = ViewBindings.findChildViewById(rootView, id);
      if (submitDonation == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed. If the root is not a RelativeLayout,
      // this line throws ClassCastException.
      return new FragmentDonationBinding((RelativeLayout) rootView, binding_backButton,
          donationAmount, donationAmountWrapper, donationPaymentArrow, donationPersonalArrow,
          donationRestrictionArrow, donationScrollview, expiration, footerWrapper, formName,
          frequencyLabel, frequencyPicker, giftAssistSwitch, giftAssistText, giftAssistWrapper,
          header, nickname, nicknameWrapper, paymentDetails, paymentEmpty, paymentIcon, paymentLabel,
          paymentName, paymentNum, paymentWrapper, personalInfo, personalInfoLabel,
          personalInfoWrapper, restrictionContainer, restrictionLabel, restrictionPlaceholder,
          restrictionWrapper, submitDonation);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name, for example one ending in id/donation_amount, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception is used, so callers need no try block. The failure surfaces at the
    // inflate or bind call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
