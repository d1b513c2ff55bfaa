/*
 * Drives the donation screen, where a donor sets an amount, frequency, optional fee coverage,
 * restrictions, personal details and payment, either for a new gift or for editing a recurring
 * one. The host activity is bound in onAttach as a BaseDonationActivity.BaseDonationInterface; it
 * supplies the form, restrictions and personal info, and it receives the final values. When the
 * host reports isRecurring, it is also cast to RecurringActivity to read the item being edited.
 * onCreateView builds the view once, then populateUI fills it and bindRXClicks wires the switch
 * and tap targets. donationAmount, isApplyingGiftAssist and giftAssistVal are shared state: the
 * paths that change them end in updateDonationTotal, and submitDonation pushes them to the host.
 * The public update methods and errFields/clearErredFields let the host refresh or flag single
 * sections by their SECTION_ constants.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.RecurringActivity;
import com.fentavel.givi.base.BaseDonationActivity;
import com.fentavel.givi.dialog.NumberPadDialog;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.func.ViewHelper;
import com.fentavel.givi.model.Form;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.model.Recurring;
import com.fentavel.givi.model.Restriction;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.view_widget.FrequencyPicker;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DonationFragment extends BaseFragment implements NumberPadDialog.NumberPadListener{

	/**
	 * Set in onAttach and cleared in onDetach; most methods dereference it without a null check,
	 * so they assume the fragment is attached.
	 */
	private BaseDonationActivity.BaseDonationInterface mListener;
	private Form form;
	/**
	 * Only set when the host reports a recurring edit; it stays null for a new donation, so
	 * recurring reads are guarded by isRecurring().
	 */
	private Recurring recurring;
	private FrequencyPicker frequencyPicker;
	/**
	 * Mirrors the fee-coverage switch; set from the switch subscription, or directly in populateUI
	 * when a recurring item already carries fee coverage.
	 */
	private boolean isApplyingGiftAssist = false;
	private boolean canShowRestrictions = true;
	/**
	 * Last computed fee amount; added to the displayed total only while isApplyingGiftAssist is
	 * true.
	 */
	private double giftAssistVal = 0;
	/**
	 * Base gift without the fee; set from the number pad, from a recurring item, or from the
	 * restriction total in multi-restriction giving.
	 */
	private double donationAmount = 0;
	/**
	 * Label template holding a %Fee% placeholder; it stays null when the fee section is hidden,
	 * and updateGiftAssist and updateRestrictions test for that before redrawing.
	 */
	private String gaText;

	/**
	 * Section ids read by errFields and clearErredFields; their values match the case labels in
	 * those switches.
	 */
	public static final int SECTION_AMOUNT = 1;
	public static final int SECTION_RESTRICTION = 2;
	public static final int SECTION_PERSONAL = 3;
	public static final int SECTION_PAYMENT = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across calls, so setup and bindings run only on first inflation; later
		// calls return the existing view unchanged.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_donation, container, false);
			form = mListener.getForm();
			frequencyPicker = rootView.findViewById(R.id.frequency_picker);

			if (mListener.isRecurring()) {
				// Relies on a recurring host being a RecurringActivity; a static pledge locks the
				// restriction section by turning canShowRestrictions off.
				recurring = ((RecurringActivity) mListener).getCurrentRecurringItem();
				if (recurring.hasStaticPledge()) {
					canShowRestrictions = false;
				}
			}

			if(recurring != null){
				// Copies the restrictions into a LongSparseArray keyed by list position (0, 1,
				// 2...), the type updateRestrictions takes. This runs before populateUI, so gaText
				// is still null and no fee is recomputed here.
				LongSparseArray<Restriction> restrictions = new LongSparseArray<Restriction>();
				for(int i = 0; i < recurring.getRestrictions().size(); i++) {
					restrictions.put(i, recurring.getRestrictions().get(i));
				}
				updateRestrictions(restrictions);
			}

			// populateUI must run first: it presets the switch, and because bindRXClicks skips the
			// switch's initial value, that preset does not fire the subscription.
			populateUI();
			bindRXClicks();
		}
		return rootView;
	}

	private void populateUI(){
		((TextView)rootView.findViewById(R.id.form_name)).setText(form.getName());

        // The amount field is not focusable, so it cannot be typed into; taps reach the number pad
        // through bindRXClicks.
        rootView.findViewById(R.id.donation_amount).setFocusable(false);

		// A static pledge's schedule is fixed, so the frequency row is hidden and
		// setFrequencyOptions is skipped.
		if (mListener.isRecurring() && recurring.hasStaticPledge()) {
			rootView.findViewById(R.id.frequency_label).setVisibility(View.GONE);
			frequencyPicker.setVisibility(View.GONE);
		} else {
			setFrequencyOptions();
		}

		setFeeCoverageOptions();

		// get stored payment method to auto-populate
		Session session = getRealm().where(Session.class).findFirst();
		if (session != null && session.getDefaultPayment() > 0) {
			// The stored method is used only if the shared cache holds it and the form accepts it;
			// it is then both handed to the host and shown on screen.
			PaymentMethod paymentMethod = DataRequestQueue.getInstance().getPaymentMethods().get(session.getDefaultPayment());
			// is it for this form?
			if(paymentMethod != null && paymentMethod.isAccepted(form)){
				mListener.setStoredPayment(paymentMethod);//update base activity
				updateStoredPaymentInfo(paymentMethod);
			}
		}

		// get personal info to auto-populate
		if(mListener.isRecurring()){
			((TextView)rootView.findViewById(R.id.personal_info)).setText(recurring.getPersonalInformation());
		} else {
			updatePersonalInfo();
		}

		if(mListener.isRecurring()){
			rootView.findViewById(R.id.nickname_wrapper).setVisibility(View.VISIBLE);
			((TextView)rootView.findViewById(R.id.nickname)).setText(recurring.getNickname());

			// A start date already past is locked, and the next bill date becomes editable
			// instead; a future start stays editable and next bill is locked.
			if (recurring.getDateStart().getTime() < System.currentTimeMillis()) {
				frequencyPicker.disableStartDate();
				frequencyPicker.setAllowNextBill(true);
			} else {
				frequencyPicker.enableStartDate();
				frequencyPicker.setAllowNextBill(false);
			}

			// Seeds the amount from the recurring item; in multi-restriction giving the following
			// updateRestrictions call replaces it with the restriction sum.
			donationAmount = recurring.getActualAmount();
			updateRestrictions(mListener.getSelectedRestrictions());

			//apply fee coverage - just toggle the switch to true
			if(recurring.getFeeCoverage() > 0){
				// Set directly because the switch subscription does not exist yet.
				// updateDonationTotal then calls updateGiftAssist, which overwrites giftAssistVal
				// from the form's rate whenever the form's coverage type is above zero.
				isApplyingGiftAssist = true;
				giftAssistVal = recurring.getFeeCoverage();
				updateGiftAssistText();
				((Switch)rootView.findViewById(R.id.gift_assist_switch)).setChecked(true);
			}
			updateDonationTotal();

			//get stored payment method - first try stored list, otherwise manual recurring entry
			if(recurring.getPaymentMethod() > 0){
			PaymentMethod paymentMethod = DataRequestQueue.getInstance().getPaymentMethods().get(recurring.getPaymentMethod());
				if(paymentMethod != null) {
					updateStoredPaymentInfo(paymentMethod);
				} else {
					// Falls back to the payment fields saved on the recurring item when the cached
					// list lacks that id.
					updateStoredPaymentInfo(recurring.getCcType(), recurring.getPaymentType(), recurring.getLastFour(), recurring.getExpiry());
				}
			}
		}
	}

	/**
	 * Fills the picker and, when a frequency is preselected, hands the host a map with start_date,
	 * end_date, next_bill and frequency keys matching what the picker shows.
	 */
	private void setFrequencyOptions() {
		ArrayList<String> frequencies = form.getRecurringFrequencies();
		HashMap<String, String> frequencyInfo = new HashMap<>();
		frequencyPicker.setFrequencies(frequencies);

		if(mListener.isRecurring()){
			// "n" is not allowed here
			frequencies.remove("n");

			// but use the same hash map for the base activity (initialize start/end/etc. with the recurring object)
			frequencyInfo.put("start_date", Utilities.formatDate(recurring.getDateStart()));
			frequencyPicker.setStartDate(recurring.getDateStart());
			// A null date or the literal "0000-00-00" counts as no end date; the key is still
			// written as an empty string, so the recurring map carries all four keys.
			if(recurring.getFinalBill() != null && !recurring.getFinalBill().equals("0000-00-00")) {
				frequencyInfo.put("end_date", Utilities.formatDate(recurring.getFinalBill()));
				frequencyPicker.setEndDate(recurring.getFinalBill());
			} else {
				frequencyInfo.put("end_date", "");
			}
			if(recurring.getNextBill() != null && !recurring.getNextBill().equals("0000-00-00")) {
				frequencyInfo.put("next_bill", Utilities.formatDate(recurring.getNextBill()));
				frequencyPicker.setNextDate(recurring.getNextBill());
			} else {
				frequencyInfo.put("next_bill", "");
			}
			frequencyInfo.put("frequency", recurring.getFrequency());
			mListener.setFrequencyInfo(frequencyInfo);
			frequencyPicker.selectFrequency(recurring.getFrequency());
		} else {
			// this is a new donation; get frequencies from the Form to populate the frequency picker
			if(form.hasOneTimeFrequency() || frequencies.size() <= 0){
				frequencyPicker.selectFrequency("n");
			} else {
				frequencyInfo.put("start_date", "");
				frequencyInfo.put("end_date", "");
				frequencyInfo.put("next_bill", "");
				frequencyInfo.put("frequency", frequencies.get(0));
				mListener.setFrequencyInfo(frequencyInfo);
				frequencyPicker.selectFrequency(frequencies.get(0));
			}

			// if only one frequency (and it is "n") - hide the display entirely
			if(frequencies.size() == 1 && frequencies.get(0).equals("n")){
				frequencyPicker.setVisibility(View.GONE);
				rootView.findViewById(R.id.frequency_label).setVisibility(View.GONE);
			}
		}

	}

	private void setFeeCoverageOptions() {
		// Shown when the recurring item already has a fee or the form's coverage type is 1 or 2;
		// getRoundedGiftAssistFee treats type 1 as a percentage and other types as flat.
		boolean updateGiftAssist = (mListener.isRecurring() && recurring.getFeeCoverage() > 0)
				|| (form.getFeeCoverageType() == 1 || form.getFeeCoverageType() == 2);
		if (updateGiftAssist) {
			//setup text
			String txt = form.getFeeCoverageText();
			// Example: text "Help us" becomes "Help us (%Fee%)", stored in gaText, and shows "Help
			// us ($0.00)" until a fee is computed; text already containing %Fee% is kept as is.
			if(txt.length() > 0){
				if(!txt.contains("%Fee%")) {
					txt += " (%Fee%)";
				}
			} else {
				txt = "Add %Fee% to help cover fees";//default
			}
			gaText = txt;
			String completeTxt = txt.replace("%Fee%", "$0.00");
			((TextView) rootView.findViewById(R.id.gift_assist_text)).setText(completeTxt);
		} else {
			//hide section completely
			rootView.findViewById(R.id.gift_assist_wrapper).setVisibility(View.GONE);
		}
	}

	private void bindRXClicks() {
		// skipInitialValue ignores the state at subscription time, and throttleLast emits only the
		// final state in each 300 ms window, so rapid toggling gives one total update.
		getDisposeBag().add(RxCompoundButton.checkedChanges((CompoundButton)rootView.findViewById(R.id.gift_assist_switch))
				.skipInitialValue().throttleLast(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
				.subscribe(toggleOn -> {
					isApplyingGiftAssist = toggleOn;
					updateDonationTotal();
				}));

		// The restriction row is shown and tappable only when restrictions are allowed and the
		// host has at least one; a tap opens page 1.
		if(canShowRestrictions && mListener.getRestrictions().size() > 0) {
			rootView.findViewById(R.id.restriction_label).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.restriction_wrapper).setVisibility(View.VISIBLE);
			getDisposeBag().add(
					RxView.clicks(rootView.findViewById(R.id.restriction_wrapper))
							.throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
							.subscribe(o -> mListener.goToPage(1)));
		}else{
			rootView.findViewById(R.id.restriction_label).setVisibility(View.GONE);
			rootView.findViewById(R.id.restriction_wrapper).setVisibility(View.GONE);
		}

		getDisposeBag().add(
				RxView.clicks(rootView.findViewById(R.id.back_button))
						.throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
						.subscribe(o -> getActivity().finish()));
        getDisposeBag().add(
                RxView.clicks(rootView.findViewById(R.id.personal_info_wrapper))
						.throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
						.subscribe(o -> mListener.goToPage(2)));
		getDisposeBag().add(
				RxView.clicks(rootView.findViewById(R.id.payment_wrapper))
						.throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
						.subscribe(o -> mListener.selectNewPayment()));

		// No amount binding for a static pledge, so its amount stays fixed. The other buttons use
		// two-second throttleFirst, so a double tap acts once.
		if(!mListener.isRecurring() || !recurring.hasStaticPledge())
			getDisposeBag().add(
					RxView.clicks(rootView.findViewById(R.id.donation_amount))
							.throttleFirst(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
							.subscribe(o -> inputDonationAmount()));
		getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.submit_donation))
				.throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
				.subscribe(o -> submitDonation()));
    }

    private void inputDonationAmount() {
        // In multi-restriction giving the amount is the sum of per-restriction amounts, so the tap
        // opens the restriction page instead of the number pad.
        int restrictionCount = mListener.getRestrictions().size();

        if(canShowRestrictions && mListener.isMultiRestrictionGiving() && restrictionCount > 0) {
            mListener.goToPage(1);
        } else {
			// The pad opens prefilled with the current donationAmount and reports back through
			// onDialogNumberSet.
			NumberPadDialog dialog = new NumberPadDialog(getContext())
					.setAllowDecimal(true)
					.setCurrency(true)
					.setHint("Enter Value")
					.setListener(this)
					.setFaceValue(donationAmount);
			dialog.show();
		}
    }

    public void updatePersonalInfo(){
		// Does nothing before the view exists; otherwise clears the personal section's error style
		// before showing the new text.
		if(rootView != null){
			clearErredFields(SECTION_PERSONAL);
			((TextView)rootView.findViewById(R.id.personal_info)).setText(mListener.getPersonalInfo().getPersonalInformationString());
		}
	}

	//shows the given selected restrictions and updates the UI
	public void updateRestrictions(LongSparseArray<Restriction> restrictions){
		if(rootView != null){
			clearErredFields(SECTION_RESTRICTION);
			// Rows are rebuilt from scratch on each call; an empty name shows the no-restriction
			// label. Amounts are shown and summed only in multi-restriction giving.
			Double selectedRestrictionTotal = 0.0;
			LinearLayout container = rootView.findViewById(R.id.restriction_container);
			container.removeAllViews();
			if(restrictions.size() > 0){
				rootView.findViewById(R.id.restriction_placeholder).setVisibility(View.GONE);
				for(int i=0; i<restrictions.size(); i++){

					// create a new display item for the UI and fill with the restriction information
					Restriction r = restrictions.valueAt(i);
					View v = getLayoutInflater().inflate(R.layout.widget_text_dotline_text, null);
					((TextView)v.findViewById(R.id.text_one)).setText((r.getName().isEmpty() ? getString(R.string.label_recurring_no_restriction) : r.getName()));
					if(mListener.isMultiRestrictionGiving()){
						((TextView)v.findViewById(R.id.text_two)).setText(Utilities.displayCurrency(r.getAmount()));
					} else {
						v.findViewById(R.id.text_two).setVisibility(View.GONE);
						v.findViewById(R.id.dot_dot_dot).setVisibility(View.GONE);
					}

					if(mListener.isMultiRestrictionGiving()) {
						selectedRestrictionTotal += r.getAmount();
					}

					container.addView(v);
				}
			}else{//no restrictions
				rootView.findViewById(R.id.restriction_placeholder).setVisibility(View.VISIBLE);
			}

			// if none chosen, selectedRestrictionTotal gets set to 0 which helps clear everything on the UI
			if(mListener.isRecurring() && form.getFeeCoverageType() > 0 && gaText != null) {
				giftAssistVal = getRoundedGiftAssistFee(donationAmount);
				updateGiftAssistText();
			}
            if(mListener.isMultiRestrictionGiving()){
                // Example: restrictions of 20 and 30 make the base amount 50; an empty selection
                // makes it 0, clearing the total.
                donationAmount = selectedRestrictionTotal;
                updateDonationTotal();
            }

		}
	}

	private void updateGiftAssistText() {
        if(rootView != null){
			// Example: template "Help us (%Fee%)" with a fee of 1.5 yields "Help us ($", then
			// Utilities.displayDouble's text for 1.5, then ")".
			String updatedText = gaText.replace("%Fee%", "$"+Utilities.displayDouble(giftAssistVal));
			((TextView)rootView.findViewById(R.id.gift_assist_text)).setText(updatedText);
		}
	}

	public void updateStoredPaymentInfo(PaymentMethod pm){
		clearErredFields(SECTION_PAYMENT);
		// An empty or null card name falls back to the card type's description.
		String name = pm.getCcName();
		if(name == null || name.length() < 1)
			name = pm.getCCTypeDescription();
		updateStoredPaymentInfo(pm.getCcType(), name, pm.getLastTwo(), pm.getExpiry());
	}

	public void updateStoredPaymentInfo(String ccType, String name, String lastTwo, String expiry){
		// Does nothing until the view exists; it hides the empty placeholder and shows an icon for
		// ccType and a masked number built from the fourth argument.
		if(rootView != null){
			rootView.findViewById(R.id.payment_empty).setVisibility(View.GONE);
			((TextView)rootView.findViewById(R.id.payment_name)).setText(name);
			ViewHelper.setPaymentIcon((ImageView)rootView.findViewById(R.id.payment_icon), ccType);
			ViewHelper.maskPaymentAccountNumber((TextView)rootView.findViewById(R.id.payment_num), lastTwo);
			//checks do not get expiration dates
			if(ccType.equals("ck") || expiry == null){
				rootView.findViewById(R.id.expiration).setVisibility(View.GONE);
			} else {
				((TextView)rootView.findViewById(R.id.expiration)).setText(expiry);
				rootView.findViewById(R.id.expiration).setVisibility(View.VISIBLE);
			}

			rootView.findViewById(R.id.payment_details).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Marks each listed section red; any value other than 1 to 4 is ignored, and duplicates just
	 * reapply the same style.
	 */
	public void errFields(Integer... sections){
		if(rootView != null){
			for(int i : sections){
				switch(i){
					case 1:
						rootView.findViewById(R.id.donation_amount).setBackgroundResource(R.drawable.border_10dp_red_s_fff_b);
						break;
					case 2:
						rootView.findViewById(R.id.restriction_wrapper).setBackgroundResource(R.drawable.frame_t_b_red);
						((TextView)rootView.findViewById(R.id.restriction_label)).setTextColor(getResources().getColor(R.color.auction_red_label));
						break;
					case 3:
						rootView.findViewById(R.id.personal_info_wrapper).setBackgroundResource(R.drawable.frame_t_b_red);
						((TextView)rootView.findViewById(R.id.personal_info_label)).setTextColor(getResources().getColor(R.color.auction_red_label));
						break;
					case 4:
						rootView.findViewById(R.id.payment_wrapper).setBackgroundResource(R.drawable.frame_t_b_red);
						((TextView)rootView.findViewById(R.id.payment_label)).setTextColor(getResources().getColor(R.color.auction_red_label));
						break;
				}
			}
		}
	}

	/**
	 * Undoes errFields for each listed section by restoring white backgrounds and the primary
	 * label color; unknown values are ignored.
	 */
	public void clearErredFields(Integer... sections){
		if(rootView != null){
			for(int i : sections){
				switch(i){
					case 1:
						rootView.findViewById(R.id.donation_amount).setBackgroundResource(R.drawable.border_10dp_ffffff_sb);
						break;
					case 2:
						rootView.findViewById(R.id.restriction_wrapper).setBackgroundResource(R.color.white);
						((TextView)rootView.findViewById(R.id.restriction_label)).setTextColor(getResources().getColor(R.color.auction_text_primary));
						break;
					case 3:
						rootView.findViewById(R.id.personal_info_wrapper).setBackgroundResource(R.color.white);
						((TextView)rootView.findViewById(R.id.personal_info_label)).setTextColor(getResources().getColor(R.color.auction_text_primary));
						break;
					case 4:
						rootView.findViewById(R.id.payment_wrapper).setBackgroundResource(R.color.white);
						((TextView)rootView.findViewById(R.id.payment_label)).setTextColor(getResources().getColor(R.color.auction_text_primary));
						break;
				}
			}
		}
	}

	private void submitDonation() {
		// Fee values are sent only when the switch is visible; an off switch sends 0.0 instead of
		// the last computed fee. Frequency, amount and nickname go to the host before the final
		// submit call.
		if(rootView.findViewById(R.id.gift_assist_switch).getVisibility() == View.VISIBLE) {
			mListener.setApplyGiftAssist(isApplyingGiftAssist);
			if (isApplyingGiftAssist) {
				mListener.setGiftAssistFee(giftAssistVal);
			} else {
				mListener.setGiftAssistFee(0.0);
			}
		}
		mListener.setFrequencyInfo(frequencyPicker.getChosenFrequency());
		mListener.setAmount(donationAmount);

		// store the nickname in the recurring object
		if (mListener.isRecurring()) {
			EditText nickname = rootView.findViewById(R.id.nickname);
			((RecurringActivity)mListener).setNickname(nickname.getText().toString());
		}

		mListener.submitDonation();
	}

	private void updateDonationTotal() {
		if (rootView != null) {
			// The total is the base amount plus the fee when coverage is on; e.g. 50 with a flat
			// fee of 2 shows 52. The fee is recomputed first, so it tracks the current amount.
			Double amount = donationAmount;

			updateGiftAssist();
			if (isApplyingGiftAssist)
				amount += giftAssistVal;

			((TextView)rootView.findViewById(R.id.donation_amount)).setText(Utilities.displayCurrency(amount));
		}
	}

	private void updateGiftAssist() {
		// Skips fee work when the form has no coverage type or gaText was never set.
		if (rootView != null && form.getFeeCoverageType() > 0 && gaText != null) {
			giftAssistVal = getRoundedGiftAssistFee(donationAmount);
			String updatedText = gaText.replace("%Fee%", "$" + Utilities.displayDouble(giftAssistVal));
			((TextView)rootView.findViewById(R.id.gift_assist_text)).setText(updatedText);
		}
	}

	@Override
	public void onDialogNumberSet(NumberPadDialog dialog){
		// Any pad value replaces the amount; only a positive value clears the amount error, so
		// zero leaves an existing red border in place.
		donationAmount = dialog.getDoubleVal();
		if(donationAmount > 0)
			clearErredFields(SECTION_AMOUNT);
		updateDonationTotal();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any host that does not implement BaseDonationInterface fails at attach time with a
		// RuntimeException.
		if (context instanceof BaseDonationActivity.BaseDonationInterface) {
			mListener = (BaseDonationActivity.BaseDonationInterface) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onDestroyView() {
		// Drops the form, recurring item and label template and disposes the picker before the
		// base class tears down the view.
		recurring = null;
		form = null;
		gaText = null;
		if (frequencyPicker != null)
			frequencyPicker.dispose();
		frequencyPicker = null;
		super.onDestroyView();
	}

	private Double getRoundedGiftAssistFee(Double amount) {
		Double fee;
		// coverage type 1 is a percentage of the amount, otherwise a flat fee
		if (form.getFeeCoverageType() == 1) {
			// Example: at 3 percent, 50 gives 1.5 before Utilities.customRoundedDouble rounds it;
			// the flat branch ignores the amount.
			fee = amount * form.getFeeCoveragePerc() / 100;
		} else {
			fee = form.getFeeCoverageFlat();
		}
		fee = Utilities.customRoundedDouble(fee);
		return fee;
	}

}
