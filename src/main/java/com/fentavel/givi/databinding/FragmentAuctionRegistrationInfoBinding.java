/*
 * Holds typed references to the 25 child views of the fragment_auction_registration_info layout,
 * plus its RelativeLayout root. Callers get an instance from either inflate overload, which
 * inflates the layout and passes the new root to bind, or they call bind directly on a view tree
 * that already exists. bind looks up each child by id in a fixed order. It builds the object only
 * when every lookup succeeds. Otherwise it throws, naming the first id it could not find. Once
 * built, the instance just holds the references and never changes them.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fentavel.givi.view_widget.ClearableEditText;

public final class FragmentAuctionRegistrationInfoBinding implements ViewBinding {
  /**
   * This is the same view object that bind received. It is stored as a RelativeLayout so that
   * getRoot can return that narrower type without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is final and set once in the constructor. bind calls the constructor
   * only after each lookup has returned non-null, so callers can use these fields without null
   * checks.
   */
  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final TextView addPromo;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final RelativeLayout emailWrapper;

  @NonNull
  public final Switch giftAssistSwitch;

  @NonNull
  public final TextView giftAssistText;

  @NonNull
  public final LinearLayout giftAssistWrapper;

  @NonNull
  public final RelativeLayout myInfoRow;

  @NonNull
  public final TextView myInformationLabel;

  @NonNull
  public final TextView paymentExp;

  @NonNull
  public final TextView paymentInfoLabel;

  @NonNull
  public final RelativeLayout paymentInfoRow;

  @NonNull
  public final LinearLayout paymentInfoWrapper;

  @NonNull
  public final ImageView paymentMethodChev;

  @NonNull
  public final TextView paymentNickname;

  @NonNull
  public final RelativeLayout paymentPopulated;

  @NonNull
  public final ImageView paymentTypeIcon;

  @NonNull
  public final TextView paymentUnpopulated;

  @NonNull
  public final LinearLayout paymentWrapper;

  /**
   * This field uses the app's ClearableEditText type. If a view with the personal_email id exists
   * but is of another class, the assignment inside bind fails with a ClassCastException rather
   * than the missing-view exception.
   */
  @NonNull
  public final ClearableEditText personalEmail;

  @NonNull
  public final TextView personalInfo;

  @NonNull
  public final ImageView personalInfoChev;

  @NonNull
  public final ScrollView personalInfoScroll;

  @NonNull
  public final EditText promoCode;

  @NonNull
  public final LinearLayout promoList;

  /**
   * The constructor is private, so bind is the only way to build an instance. Its arguments map
   * position by position onto the fields. Any change to the list must change the call at the end
   * of bind in the same order.
   */
  private FragmentAuctionRegistrationInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountNumber, @NonNull TextView addPromo, @NonNull TextView emailLabel,
      @NonNull RelativeLayout emailWrapper, @NonNull Switch giftAssistSwitch,
      @NonNull TextView giftAssistText, @NonNull LinearLayout giftAssistWrapper,
      @NonNull RelativeLayout myInfoRow, @NonNull TextView myInformationLabel,
      @NonNull TextView paymentExp, @NonNull TextView paymentInfoLabel,
      @NonNull RelativeLayout paymentInfoRow, @NonNull LinearLayout paymentInfoWrapper,
      @NonNull ImageView paymentMethodChev, @NonNull TextView paymentNickname,
      @NonNull RelativeLayout paymentPopulated, @NonNull ImageView paymentTypeIcon,
      @NonNull TextView paymentUnpopulated, @NonNull LinearLayout paymentWrapper,
      @NonNull ClearableEditText personalEmail, @NonNull TextView personalInfo,
      @NonNull ImageView personalInfoChev, @NonNull ScrollView personalInfoScroll,
      @NonNull EditText promoCode, @NonNull LinearLayout promoList) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.addPromo = addPromo;
    this.emailLabel = emailLabel;
    this.emailWrapper = emailWrapper;
    this.giftAssistSwitch = giftAssistSwitch;
    this.giftAssistText = giftAssistText;
    this.giftAssistWrapper = giftAssistWrapper;
    this.myInfoRow = myInfoRow;
    this.myInformationLabel = myInformationLabel;
    this.paymentExp = paymentExp;
    this.paymentInfoLabel = paymentInfoLabel;
    this.paymentInfoRow = paymentInfoRow;
    this.paymentInfoWrapper = paymentInfoWrapper;
    this.paymentMethodChev = paymentMethodChev;
    this.paymentNickname = paymentNickname;
    this.paymentPopulated = paymentPopulated;
    this.paymentTypeIcon = paymentTypeIcon;
    this.paymentUnpopulated = paymentUnpopulated;
    this.paymentWrapper = paymentWrapper;
    this.personalEmail = personalEmail;
    this.personalInfo = personalInfo;
    this.personalInfoChev = personalInfoChev;
    this.personalInfoScroll = personalInfoScroll;
    this.promoCode = promoCode;
    this.promoList = promoList;
  }

  /**
   * This overrides ViewBinding.getRoot with the covariant RelativeLayout return type, so callers
   * do not need to cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes a null parent and false, so the root is created with no parent and left
   * detached for the caller to place.
   */
  @NonNull
  public static FragmentAuctionRegistrationInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuctionRegistrationInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attaching is requested, inflate returns the
    // parent instead of the inflated layout, and bind would then search from the wrong view.
    // Passing the parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.fragment_auction_registration_info, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to the parent before bind runs. If bind then throws because a view is
    // missing, the root stays attached.
    return bind(root);
  }

  /**
   * bind works on any view tree whose children carry the expected ids, whether the tree came from
   * inflate or from somewhere else. It returns a new binding each time it is called.
   */
  @NonNull
  public static FragmentAuctionRegistrationInfoBinding bind(@NonNull View rootView) {
    // id holds the most recent id tried. When a break leaves the block, id still names the lookup
    // that failed, and the error message uses it.
    int id;
    // Every break in this labeled block skips the return and falls through to the throw after the
    // block.
    missingId: {
      // Lookups run in this fixed order. If several views are missing, only the first one in this
      // order is reported. For example, if add_promo and promo_list are both absent, only
      // add_promo appears in the error.
      id = R.id.account_number;
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.add_promo;
      TextView addPromo = ViewBindings.findChildViewById(rootView, id);
      if (addPromo == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.email_wrapper;
      RelativeLayout emailWrapper = ViewBindings.findChildViewById(rootView, id);
      if (emailWrapper == null) {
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
      LinearLayout giftAssistWrapper = ViewBindings.findChildViewById(rootView, id);
      if (giftAssistWrapper == null) {
        break missingId;
      }

      id = R.id.my_info_row;
      RelativeLayout myInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (myInfoRow == null) {
        break missingId;
      }

      id = R.id.my_information_label;
      TextView myInformationLabel = ViewBindings.findChildViewById(rootView, id);
      if (myInformationLabel == null) {
        break missingId;
      }

      id = R.id.payment_exp;
      TextView paymentExp = ViewBindings.findChildViewById(rootView, id);
      if (paymentExp == null) {
        break missingId;
      }

      id = R.id.payment_info_label;
      TextView paymentInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoLabel == null) {
        break missingId;
      }

      id = R.id.payment_info_row;
      RelativeLayout paymentInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoRow == null) {
        break missingId;
      }

      id = R.id.payment_info_wrapper;
      LinearLayout paymentInfoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoWrapper == null) {
        break missingId;
      }

      id = R.id.payment_method_chev;
      ImageView paymentMethodChev = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodChev == null) {
        break missingId;
      }

      id = R.id.payment_nickname;
      TextView paymentNickname = ViewBindings.findChildViewById(rootView, id);
      if (paymentNickname == null) {
        break missingId;
      }

      id = R.id.payment_populated;
      RelativeLayout paymentPopulated = ViewBindings.findChildViewById(rootView, id);
      if (paymentPopulated == null) {
        break missingId;
      }

      id = R.id.payment_type_icon;
      ImageView paymentTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeIcon == null) {
        break missingId;
      }

      id = R.id.payment_unpopulated;
      TextView paymentUnpopulated = ViewBindings.findChildViewById(rootView, id);
      if (paymentUnpopulated == null) {
        break missingId;
      }

      id = R.id.payment_wrapper;
      LinearLayout paymentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (paymentWrapper == null) {
        break missingId;
      }

      id = R.id.personal_email;
      ClearableEditText personalEmail = ViewBindings.findChildViewById(rootView, id);
      if (personalEmail == null) {
        break missingId;
      }

      id = R.id.personal_info;
      TextView personalInfo = ViewBindings.findChildViewById(rootView, id);
      if (personalInfo == null) {
        break missingId;
      }

      id = R.id.personal_info_chev;
      ImageView personalInfoChev = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoChev == null) {
        break missingId;
      }

      id = R.id.personal_info_scroll;
      ScrollView personalInfoScroll = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoScroll == null) {
        break missingId;
      }

      id = R.id.promo_code;
      EditText promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.promo_list;
      LinearLayout promoList = ViewBindings.findChildViewById(rootView, id);
      if (promoList == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after all 25 lookups have succeeded. A root of any
      // other type fails here with a ClassCastException.
      return new FragmentAuctionRegistrationInfoBinding((RelativeLayout) rootView, accountNumber,
          addPromo, emailLabel, emailWrapper, giftAssistSwitch, giftAssistText, giftAssistWrapper,
          myInfoRow, myInformationLabel, paymentExp, paymentInfoLabel, paymentInfoRow,
          paymentInfoWrapper, paymentMethodChev, paymentNickname, paymentPopulated,
          paymentTypeIcon, paymentUnpopulated, paymentWrapper, personalEmail, personalInfo,
          personalInfoChev, personalInfoScroll, promoCode, promoList);
    }
    // getResourceName returns the qualified name in package:type/entry form. A missing add_promo
    // view gives "com.fentavel.givi:id/add_promo".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown deliberately. The message names the missing id, so a layout
    // that does not match this class fails at bind time instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
