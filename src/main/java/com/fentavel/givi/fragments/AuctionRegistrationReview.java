/*
 * Renders the registration review screen from data held by the host activity, which it reaches
 * through OnFragmentInteractionListener, set in onAttach and cleared in onDetach. The layout is
 * inflated once and then reused while rootView is kept. Its rows and buttons send clicks back to
 * the listener through two-second throttled streams held in the shared dispose bag. The host
 * pushes changes in through the public update methods (personal info, payment method, promo codes,
 * gift assist, payment visibility), and each one redraws its section by reading the current state
 * back from the listener. Sections are flagged or cleared by SECTION constant, which paints or
 * removes a red frame and label.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.Contact;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.view_widget.ClearableEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AuctionRegistrationReview extends BaseAuctionFragment {

    /**
     * Section ids accepted by errFields and clearErredFields; any other value matches no case in
     * either switch and is ignored.
     */
    public final static int SECTION_PERSONAL = 1;
    public final static int SECTION_EMAIL = 2;
    public final static int SECTION_PAYMENT = 3;
    /**
     * Host activity; null before onAttach and after onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private ImageView payment_type_icon;
    private TextView payment_nickname;
    private TextView account_number;
    private TextView payment_exp;
    private EditText promo_code;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflation and all the wiring below run only on the first call; later calls return
            // the same view with its listeners still attached.
            rootView = inflater.inflate(R.layout.fragment_auction_registration_info, container, false);

            payment_type_icon = rootView.findViewById(R.id.payment_type_icon);
            payment_nickname = rootView.findViewById(R.id.payment_nickname);
            account_number = rootView.findViewById(R.id.account_number);
            payment_exp = rootView.findViewById(R.id.payment_exp);
            promo_code = rootView.findViewById(R.id.promo_code);

            ((ClearableEditText) rootView.findViewById(R.id.personal_email)).addTextChangedListener(new TextWatcher() {
                // Each keystroke first removes any error mark that errFields set on the email
                // field, then forwards the full text to the host. Text set in code, as in
                // updatePersonal, also passes through here.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (((ClearableEditText) rootView.findViewById(R.id.personal_email)).isErred()) {
                        clearEmailError();
                    }
                    mListener.setEmail(s.toString());
                }

                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void afterTextChanged(Editable s) { }
            });

            // Runs after onAttach has set mListener, so the contact is available. Filling the
            // email field here also fires the watcher above, which echoes the email back to
            // setEmail.
            updatePersonal();

            final View scroll_holder = rootView.findViewById(R.id.personal_info_scroll);
            // Scrolling hides the keyboard and drops focus from the editable fields.
            scroll_holder.getViewTreeObserver().addOnScrollChangedListener(() -> clearFocus());

            // throttleFirst keeps the first click and drops any others within two seconds, so a
            // double tap opens the next view only once.
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.my_info_row))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> {
                        mListener.goToPersonalInfoView();
                        clearFocus();
                    }));

            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.payment_info_row))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> {
                        mListener.goToPaymentView();
                        clearFocus();
                    }));

            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.add_promo))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> {
                        hideSoftKeyboard();
                        // The code is read, trimmed and the field emptied before submitting; a
                        // blank or whitespace-only entry is discarded without calling the host.
                        String code = promo_code.getText().toString().trim();
                        promo_code.setText("");
                        if (code.length() > 0) {
                            mListener.submitPromoCode(code);
                        }
                    }));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the cached widget references when the view is destroyed; clearFocus skips its
        // field work while promo_code is null.
        payment_type_icon = null;
        payment_nickname = null;
        account_number = null;
        payment_exp = null;
        promo_code = null;
    }

    /**
     * Reconciles the promo rows on screen with the host's applied promos, a map from code to
     * discount amount.
     */
    public void applyPromoCodes() {
        LinearLayout promoCodesLayout = rootView.findViewById(R.id.promo_list);

        HashMap<String, Double> appliedPromos = mListener.getAppliedPromos();
        HashMap<String, Double> newPromos = new HashMap<>();
        // newPromos starts as a copy of every applied promo. The loop removes codes that already
        // have a row, so only codes that still need a new row remain.
        newPromos.putAll(appliedPromos);

        if (promoCodesLayout.getChildCount() > 0) {
            for (int i = 0; i < promoCodesLayout.getChildCount(); i++) {
                RelativeLayout view = (RelativeLayout) promoCodesLayout.getChildAt(i);
                // The row text is upper-cased before lookup, so it only matches upper-case keys in
                // the map.
                String code = ((TextView) view.findViewById(R.id.promo_value)).getText().toString().toUpperCase();
                // A row is kept and its discount refreshed only when its code is applied with a
                // positive amount; a missing or zero discount removes the row.
                if (appliedPromos.get(code) != null && appliedPromos.get(code) > 0) {
                    ((TextView) view.findViewById(R.id.promo_discount)).setText(Utilities.displayCurrency(appliedPromos.get(code).doubleValue()) + " off");
                    newPromos.remove(code);
                } else {
                    promoCodesLayout.removeView(view);
                    // Removing a child shifts the next one into index i, so the index steps back
                    // to revisit that slot. Example: rows A and B with applied {B: 5, C: 2}. A is
                    // removed and i returns to 0. B is then found at 0 and updated. C is left in
                    // newPromos and gets a new row below.
                    i -= 1;
                }
            }
        }

        for (final Map.Entry<String, Double> entry : newPromos.entrySet()) {
            final String code = entry.getKey();
            final Double discount = entry.getValue();

            final RelativeLayout promoCode = (RelativeLayout) getLayoutInflater().inflate(R.layout.widget_promo_field, null);
            ((TextView) promoCode.findViewById(R.id.promo_value)).setText(code);
            ((TextView) promoCode.findViewById(R.id.promo_discount)).setText(Utilities.displayCurrency(discount.doubleValue()) + " off");
            // The remove button drops the code from the host's data, then removes its row. The
            // shared submitted flag is set around both steps, and the handler does nothing while
            // the flag is already set.
            promoCode.findViewById(R.id.remove_promo).setOnClickListener(view -> {
                    // disable double-submits
                    if (!submitted) {
                        submitted = true;

                        // remove from dataset
                        mListener.removePromoCode(code);

                        // remove from display
                        promoCodesLayout.removeView(promoCode);
                        submitted = false;
                    }
            });
            promoCodesLayout.addView(promoCode);
        }
    }

    /**
     * Hides the keyboard whenever the view exists, but clears focus from the email and promo
     * fields only while the widget references are still held.
     */
    private void clearFocus() {

        if (rootView != null) {
            hideSoftKeyboard();
            if (rootView != null && promo_code != null) {

                rootView.findViewById(R.id.personal_email).clearFocus();
                promo_code.clearFocus();
            }
        }
    }

    /**
     * Fills the personal summary and email from the host's contact. Name and address go on
     * separate lines only when a name exists. Example: an empty name with address "1 Main St"
     * gives "1 Main St", with no leading blank line.
     */
    public void updatePersonal() {
        if (rootView != null) {
            Contact contact = mListener.getContact();
            String full_name = contact.getName();
            String full_address = contact.getFullAddress();
            String contact_info = "";
            if (full_name.length() > 0) {
                contact_info = full_name + "\n" + full_address;
            } else {
                contact_info = full_name + full_address;
            }
            ((TextView) rootView.findViewById(R.id.personal_info)).setText(contact_info);
            ((ClearableEditText) rootView.findViewById(R.id.personal_email)).setText(contact.getEmail());
            // An empty result from hasMinimalProcessingInfo("Personal") clears any red mark on the
            // personal row; a non-empty result leaves the current marking as it is.
            if (contact.hasMinimalProcessingInfo("Personal").size() == 0) {
                clearPersonalError();
            }
        }
    }

    /**
     * Shows the populated payment card when the host has a payment method, otherwise the empty
     * placeholder.
     */
    public void updatePaymentMethod() {
        if (rootView != null) {
            PaymentMethod method = mListener.getPaymentMethod();
            if (method != null) {
                rootView.findViewById(R.id.payment_unpopulated).setVisibility(View.GONE);
                rootView.findViewById(R.id.payment_populated).setVisibility(View.VISIBLE);
                // Type "ck" gets the e-check icon and no expiry. VS, MC, AM and DC pick their card
                // icons. Any other code falls back to the Visa icon and still shows the expiry.
                if (method.getCcType().equals("ck")) {
                    // e-checks have no expiry date
                    payment_exp.setVisibility(View.GONE);
                    payment_type_icon.setImageResource(R.drawable.ic_echeck);
                } else {
                    if (method.getCcType().equals("VS")) {
                        payment_type_icon.setImageResource(R.drawable.ic_visa);
                    } else if (method.getCcType().equals("MC")) {
                        payment_type_icon.setImageResource(R.drawable.ic_mc);
                    } else if (method.getCcType().equals("AM")) {
                        payment_type_icon.setImageResource(R.drawable.ic_amex);
                    } else if (method.getCcType().equals("DC")) {
                        payment_type_icon.setImageResource(R.drawable.ic_disc);
                    } else {
                        payment_type_icon.setImageResource(R.drawable.ic_visa);
                    }
                    payment_exp.setVisibility(View.VISIBLE);
                    payment_exp.setText(method.getExpiry());
                }
                payment_nickname.setText(method.getPaymentNickname());
                account_number.setText(method.getHiddenNum());
                // A present payment method clears the payment error mark; a missing one leaves the
                // mark as it is.
                clearPaymentError();
            } else {
                rootView.findViewById(R.id.payment_unpopulated).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.payment_populated).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The payment section is shown only for a positive amount owed; zero or a negative amount
     * hides it.
     */
    public void hideShowPayment(double amount_owed) {
        if (rootView != null) {
            if (amount_owed > 0) {
                rootView.findViewById(R.id.payment_wrapper).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.payment_wrapper).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Marks each listed section with a red frame and label. For email it also sets the field's
     * erred flag, which the text watcher checks to clear the mark on the next edit. rootView must
     * already be inflated, and listing a section twice just repaints it.
     */
    public void errFields(Integer...sections) {
        for (int section : sections) {
            switch (section) {
                case SECTION_PERSONAL:
                    rootView.findViewById(R.id.my_info_row).setBackgroundResource(R.drawable.frame_t_b_red);
                    ((TextView) rootView.findViewById(R.id.my_information_label)).setTextColor(getResources().getColor(R.color.auction_red_label));
                    break;
                case SECTION_EMAIL:
                    ((ClearableEditText) rootView.findViewById(R.id.personal_email)).setErred(true);
                    rootView.findViewById(R.id.email_wrapper).setBackgroundResource(R.drawable.frame_t_b_red);
                    ((TextView) rootView.findViewById(R.id.email_label)).setTextColor(getResources().getColor(R.color.auction_red_label));
                    break;
                case SECTION_PAYMENT:
                    rootView.findViewById(R.id.payment_info_row).setBackgroundResource(R.drawable.frame_t_b_red);
                    ((TextView) rootView.findViewById(R.id.payment_info_label)).setTextColor(getResources().getColor(R.color.auction_red_label));
                    break;
            }
        }
    }

    /**
     * Undoes errFields per section through the same helpers that the update methods and the email
     * watcher use.
     */
    public void clearErredFields(Integer... sections) {
        for (int section : sections) {
            switch (section) {
                case SECTION_PERSONAL:
                    clearPersonalError();
                    break;
                case SECTION_EMAIL:
                    clearEmailError();
                    break;
                case SECTION_PAYMENT:
                    clearPaymentError();
                    break;
            }
        }
    }

    private void clearPersonalError() {
        rootView.findViewById(R.id.my_info_row).setBackgroundResource(R.color.white);
        ((TextView) rootView.findViewById(R.id.my_information_label)).setTextColor(getResources().getColor(R.color.auction_text_primary));
    }

    private void clearEmailError() {
        ((ClearableEditText) rootView.findViewById(R.id.personal_email)).setErred(false);
        rootView.findViewById(R.id.email_wrapper).setBackgroundResource(R.color.white);
        ((TextView) rootView.findViewById(R.id.email_label)).setTextColor(getResources().getColor(R.color.auction_text_primary));
    }

    private void clearPaymentError() {
        rootView.findViewById(R.id.payment_info_row).setBackgroundResource(R.color.white);
        ((TextView) rootView.findViewById(R.id.payment_info_label)).setTextColor(getResources().getColor(R.color.auction_text_primary));
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void goToPersonalInfoView();

        void goToPaymentView();

        void setEmail(String email);

        /**
         * Receives the gift-assist switch state from the click listener set in setGiftAssist.
         */
        void toggleGiftAssist(boolean isChecked);

        Contact getContact();

        PaymentMethod getPaymentMethod();

        void updateTotal();

        void submitPromoCode(String code);

        void removePromoCode(String code);

        /**
         * Read by applyPromoCodes; only entries with a positive amount keep or get a row.
         */
        HashMap<String, Double> getAppliedPromos();
    }

    /**
     * Shows the gift-assist row with the given name, or returns early if the view is not inflated
     * yet. Each call replaces the click listener. The listener reads isChecked after the switch
     * has toggled, so the host receives the new state.
     */
    public void setGiftAssist(String name) {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.gift_assist_wrapper).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.gift_assist_text)).setText(name);
        Switch giftAssistSwitch = rootView.findViewById(R.id.gift_assist_switch);
        giftAssistSwitch.setOnClickListener(view -> {
            mListener.toggleGiftAssist(giftAssistSwitch.isChecked());
        });
    }

    /**
     * Unlike setGiftAssist this has no rootView check, so it must run after inflation.
     */
    public void hideGiftAssist() {
        rootView.findViewById(R.id.gift_assist_wrapper).setVisibility(View.GONE);
    }
}
