/*
 * Lays out a name-and-address form from one inflated layout and moves values between its ten
 * ClearableEditText inputs and a Contact or a plain string map. Country and state are pick lists:
 * country options come from UIHelper's country object, and choosing a country fills the state
 * options and unlocks the state dialog. The phone box reformats typed digits as a US number only
 * while the chosen country is "United States". countryMap and selectedCountry are shared by init,
 * onSelectionDialogSubmit, updateInputs and buildStates.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavel.givi.R;
import com.fentavel.givi.dialog.OptionDialog;
import com.fentavel.givi.func.Validator;
import com.fentavel.givi.model.Contact;
import com.fentavel.givi.singleton.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class NameAddressForm extends LinearLayout
		implements ClearableEditText.OptionSelectedListener {
	/**
	 * Field selectors for addValidation; each value maps to exactly one input.
	 */
	public static final int FIRST_NAME = 1;
	public static final int LAST_NAME = 2;
	public static final int COMPANY = 3;
	public static final int ADDRESS = 4;
	public static final int CITY = 5;
	public static final int STATE = 6;
	public static final int ZIP = 7;
	public static final int COUNTRY = 8;
	public static final int EMAIL = 9;
	public static final int PHONE = 10;


	private ClearableEditText firstName;
	private ClearableEditText lastName;
	private ClearableEditText company;
	private ClearableEditText address;
	private ClearableEditText city;
	private ClearableEditText state;
	private ClearableEditText zip;
	private ClearableEditText country;
	private ClearableEditText phone;
	private ClearableEditText email;
	/**
	 * Display name of the current country, compared with the country box's value to detect a real
	 * change.
	 */
	private String selectedCountry = "US";
	/**
	 * Sorted map from each value in UIHelper's country object to its key; null when building it
	 * failed.
	 */
	private TreeMap<String, String> countryMap;
	private TreeMap<String, String> stateMap;
	/**
	 * Held so getContact can fill it in; updateInputs swaps in the caller's Contact.
	 */
	private Contact mContact = new Contact();

	public NameAddressForm(Context context) {
		super(context);
		init(null, 0, 0);
	}

	public NameAddressForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0, 0);
	}

	public NameAddressForm(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle, 0);
	}

	public NameAddressForm(Context context, AttributeSet attrs, int defStyle1, int defStyle2) {
		super(context, attrs, defStyle1, defStyle2);
		init(attrs, defStyle1, defStyle2);
	}

	/**
	 * Installs a Validator built from regex and indicators on the selected input; an unknown field
	 * type matches no case and is ignored.
	 */
	public void addValidation(int inputFieldType, String regex, Integer... indicators){
		switch (inputFieldType){
			case FIRST_NAME:
				firstName.setValidator(new Validator(regex, indicators));
				break;
			case LAST_NAME:
				lastName.setValidator(new Validator(regex, indicators));
				break;
			case COMPANY:
				company.setValidator(new Validator(regex, indicators));
				break;
			case ADDRESS:
				address.setValidator(new Validator(regex, indicators));
				break;
			case CITY:
				city.setValidator(new Validator(regex, indicators));
				break;
			case STATE:
				state.setValidator(new Validator(regex, indicators));
				break;
			case ZIP:
				zip.setValidator(new Validator(regex, indicators));
				break;
			case COUNTRY:
				country.setValidator(new Validator(regex, indicators));
				break;
			case EMAIL:
				email.setValidator(new Validator(regex, indicators));
				break;
			case PHONE:
				phone.setValidator(new Validator(regex, indicators));
				break;
		}
	}

	/**
	 * Country is turned from the shown name back into its country-object key, giving null if the
	 * map is missing or the name is unknown; the caller gets mContact.clone() rather than the held
	 * instance.
	 */
	public Contact getContact(){
		mContact.setFirstName(firstName.getValue());
		mContact.setLastName(lastName.getValue());
		mContact.setCompany(company.getValue());
		mContact.setAddress(address.getValue());
		mContact.setCity(city.getValue());
		mContact.setState(state.getValue());
		mContact.setZip(zip.getValue());
		mContact.setCountry( countryMap != null ? countryMap.get( country.getValue() ) : null );
		mContact.setPhone(phone.getValue());
		mContact.setEmail(email.getValue());
		return mContact.clone();
	}

	/**
	 * Child lookups must follow the inflate, since the views exist only once the layout is
	 * attached to this form.
	 */
	private void init(AttributeSet attrs, int defStyle1, int defStyle2) {
		inflate( getContext(), R.layout.partial_personal_information, this);
		firstName = findViewById(R.id.first_name);
		lastName = findViewById(R.id.last_name);
		company = findViewById(R.id.company);
		address = findViewById(R.id.address);
		city = findViewById(R.id.city);
		state = findViewById(R.id.state);
		zip = findViewById(R.id.zip);
		country = findViewById(R.id.country);
		phone = findViewById(R.id.phone);
		email = findViewById(R.id.email);
		// The formatter is added here but only reformats once buildStates sets the phone box's
		// canFormat flag.
		TextWatcher tw = new UsPhoneNumberFormatterInd(phone);
		phone.addTextChangedListener(tw);
		country.setListener(this);
		// When the map can't be built the country box gets no options, and getContact later sets
		// the country to null.
		countryMap = getCountryMap( getContext() );
		if(countryMap != null){
			country.setOptions( getCountries(countryMap) );
		}
		// The state dialog stays suppressed until a country is picked, so the user sees this
		// message instead of an empty list.
		state.setSuppressionMessage("Please choose a Country");
		state.setListener(this);
		state.setSuppressDialog(true);

		// Index 0 of the ClearableEditText styleable sets the header color and falls back to
		// auction_text_primary; recycle returns the pooled TypedArray.
		final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.ClearableEditText, defStyle1, 0);
		final int field_header_color = styledAttributes.getColor(0, getResources().getColor(R.color.auction_text_primary));
		TextView header = findViewById(R.id.na_header_text);
		header.setTextColor(field_header_color);
		styledAttributes.recycle();
	}

	public void setHeaderTextColor(int color){
		TextView header = findViewById(R.id.na_header_text);
		header.setTextColor(color);
	}
	public void setHeaderText(String text){
		TextView header = findViewById(R.id.na_header_text);
		header.setText(text);
	}
	
	/**
	 * Runs for both the country and the state pick lists; only a change of country to a different
	 * name resets the states. Any Throwable is swallowed, and the dialog is dismissed either way.
	 */
	@Override
	public void onSelectionDialogSubmit(OptionDialog dialog, ClearableEditText editText) {
		try {
			if(editText == country && (selectedCountry.length() > 0 || editText.getValue().length() > 0 ) &&
					!selectedCountry.equals(editText.getValue())){
				// Old state options and value are cleared so a state from the previous country
				// can't stay selected.
				state.setOptions(new ArrayList<String>());
				selectedCountry = editText.getValue();
				buildStates();
				state.setSuppressDialog(false);
				state.updateValue("");
			}



		} catch (Throwable e) {

		}

		dialog.dismiss();

	}
	
	/**
	 * The stored country is first read as a key of the country object, for example a key whose
	 * value is "Canada" gives "Canada"; if that yields nothing but the value is already a name
	 * present in countryMap, it is used as is.
	 */
	public void updateInputs(Contact contact){
		mContact = contact;
		if(mContact.getCountry().length() > 0){
			String countryFull = "";
			try {
				countryFull = UIHelper.getInstance().getCountryObject().getString(mContact.getCountry());
			} catch (Throwable t) {


			}

			if(countryFull == null || countryFull.length() < 1){
				String mappedCountry = this.countryMap.get(mContact.getCountry());

				if(mappedCountry != null && mappedCountry.length() > 0){
					countryFull = mContact.getCountry();

				}


			}
			if(countryFull != null && countryFull.length() > 0){
				country.updateValue(countryFull);
				selectedCountry = countryFull;
				// Countries and states are set before the text fields, so the phone formatter's on
				// or off setting for this country is in place when the phone text is written.
				buildStates();
			} else {
				state.setSuppressDialog(true);
				country.updateValue("");
			}
		} else {
			country.updateValue("");
			state.setSuppressDialog(true);
		}

		// The state value is set after buildStates so it lands after the option list is refreshed.
		if(mContact.getState().length()  > 0){
			state.updateValue(mContact.getState());
		} else {
			state.updateValue("");
		}

		firstName.setText(mContact.getFirstName());
		lastName.setText(mContact.getLastName());
		company.setText(mContact.getCompany());
		address.setText(mContact.getAddress());
		city.setText(mContact.getCity());
		zip.setText(mContact.getZip());
		phone.setText(mContact.getPhone());
		email.setText(mContact.getEmail());

	}
	
	/**
	 * Phone formatting is turned on only for the exact name "United States". State options are the
	 * sorted keys of the map UIHelper builds from the selected country's key, so countryMap must
	 * hold selectedCountry.
	 */
	private void buildStates(){
		state.setSuppressDialog(false);

		if(selectedCountry.equals("United States")){
			phone.setCanFormat(true);
		} else {
			phone.setCanFormat(false);
		}

		stateMap = UIHelper.getInstance().buildStatesMapping(getContext(), countryMap.get(selectedCountry));
		state.setOptions( getKeys(stateMap) );

	}

	/**
	 * Reads the country object twice per key, once for keys and once for each value; any failure
	 * discards the partial map and returns null.
	 */
	private TreeMap<String, String> getCountryMap(Context context){
		TreeMap<String, String> options = new TreeMap<>();
		try {

			Iterator<String> keys = UIHelper.getInstance().getCountryObject().keys();

			String next;
			while (keys.hasNext()) {
				next = keys.next();

				options.put( UIHelper.getInstance().getCountryObject().getString(next), next);

			}

		} catch (Throwable t) {

			return null;

		}

		return options;

	}

	private List<String> getKeys(TreeMap<String, String> map){
		List<String> options = new ArrayList<>();
		for(String key : map.keySet()){
			options.add(key);

		}
		return options;

	}

	/**
	 * "United States" and "Canada" lead the list, followed by every name in the map in sorted
	 * order.
	 */
	private List<String> getCountries(TreeMap<String, String> countries){
		List<String> options = new ArrayList<>();
		options.add("United States");
		options.add("Canada");
		options.addAll(countries.keySet());
		return options;

	}

	/**
	 * "country_full" carries the shown name and "country" its key, looked up in UIHelper's
	 * countryMap rather than this form's.
	 */
	public HashMap<String, String> getInputValues(){
		HashMap<String, String> params = new HashMap<>();
		params.put("company", company.getValue() );
		params.put("firstName", firstName.getValue() );
		params.put("lastName", lastName.getValue() );
		params.put("address", address.getValue() );
		params.put("city", city.getValue() );
		params.put("zip", zip.getValue() );
		params.put("state", state.getValue() );
		params.put("country_full", country.getValue() );
		params.put("country", UIHelper.getInstance().countryMap.get( country.getValue() ) );
		params.put("phone", phone.getValue() );
		params.put("email", email.getValue() );

		return params;

	}


	/**
	 * Every field is validated rather than stopping at the first failure, so each one runs its own
	 * check; the result is true only when the count stays at zero.
	 */
	public boolean validateInputs(){
		int numInvalid = 0;
		if(!firstName.validate()){
			numInvalid++;
		}
		if(!lastName.validate()){
			numInvalid++;
		}
		if(!company.validate()){
			numInvalid++;
		}
		if(!address.validate()){
			numInvalid++;
		}
		if(!city.validate()){
			numInvalid++;
		}
		if(!state.validate()){
			numInvalid++;
		}
		if(!zip.validate()){
			numInvalid++;
		}
		if(!country.validate()){
			numInvalid++;
		}
		if(!phone.validate()){
			numInvalid++;
		}
		if(!email.validate()){
			numInvalid++;
		}

		if (numInvalid == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void hidePhoneInput(){
		findViewById(R.id.phone_number_row).setVisibility(GONE);
	}

	public void hideEmailInput(){
		findViewById(R.id.email_row).setVisibility(GONE);
	}


	/**
	 * References are kept, so the form can be used again after it is re-attached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Keeps the phone text as digits shaped like "1 (555) 123-4567" and moves the caret so it
	 * stays beside the digit the user just typed or deleted.
	 */
	public class UsPhoneNumberFormatterInd implements TextWatcher {

		// edits the text found in this EditText widget
		private ClearableEditText mEditText;

		//Buffer for cleaning up carets
		private String mLastBeforeText;
		private int mLastStartLocation;
		private boolean clearFlag;

		// Guards against reacting to our own edits while formatting
		private boolean mFormatting;

		public UsPhoneNumberFormatterInd(ClearableEditText editText) {
			mEditText = editText;
		}

		// ---------------------------------------------------------------------
		// TextWatcher Implementation
		// ---------------------------------------------------------------------

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Deleting from exactly "1 " sets clearFlag, so formatting then drops the lone leading
			// 1 as well instead of rebuilding "1 ".
			if(after == 0 && s.toString().equals("1 ")){
				clearFlag = true;
			}
			mLastStartLocation = start;
			mLastBeforeText = s.toString();
		}

		public void onTextChanged(CharSequence s, int before, int start, int end) {
			// Do nothing
		}

		public void afterTextChanged(Editable s) {
			// mFormatting stops the clear and append below from formatting again through the same
			// watcher.
			if (!mFormatting && mEditText.canFormat()) {
				// Indicate that we're in the middle of editing the text:
				mFormatting = true;

				//Make some caret position/movement measurements
				int curPos = mLastStartLocation;
				// Copied to locals first because the edits made during formatting call
				// beforeTextChanged again and overwrite these fields.
				String beforeValue = mLastBeforeText;
				String currentValue = s.toString();
				String formattedValue = formatUsNumber(s);
				//Find out if the user was in the process of deleting
				if (currentValue.length() > beforeValue.length()) {
					// For insertions the caret keeps its distance from the end of the text. Typing
					// "2" at the end of "(555) 1" gives 8 - (7 - 7) = 8, which is not below the
					// length, so the caret is left alone.
					int setCursorPos = formattedValue.length() - (beforeValue.length() - curPos);
					if (setCursorPos < mEditText.getText().length()) {
						mEditText.setSelection(setCursorPos < 0 ? 0:setCursorPos);
					}
				} else {
					// For deletions the caret keeps its distance from the end; if it would sit
					// just after "(", ")", " " or "-", it steps back one place.
					int setCursorPos = formattedValue.length() - (currentValue.length() - curPos);
					if (setCursorPos > 0 && !Character.isDigit(formattedValue.charAt(setCursorPos - 1))) {
						setCursorPos--;
					}
					mEditText.setSelection(setCursorPos < 0  ? 0:setCursorPos);
				}
				// Indicate that we're done editing the text
				mFormatting = false;
			}
		}

		/**
		 * Strips every non-digit from the Editable in place, then rewrites it formatted:
		 * "5551234567" becomes "(555) 123-4567", "15551234567" becomes "1 (555) 123-4567", "5551"
		 * becomes "(555) 1", and "555" stays as is.
		 */
		private String formatUsNumber(Editable text) {
			StringBuilder formattedString = new StringBuilder();

			// Remove everything except digits
			int p = 0;
			while (p < text.length()) {
				char ch = text.charAt(p);
				if (!Character.isDigit(ch)) {
					text.delete(p, p+1);
				}
				else {
					p++;
				}
			}
			String allDigitString = text.toString();


			// Now format the string
			int totalDigitCount = allDigitString.length();

			// Empty input, 11 digits without a leading 1, or more than 11 digits are written back
			// as bare digits.
			if(totalDigitCount == 0
					|| (totalDigitCount > 10 && !allDigitString.startsWith("1"))|| totalDigitCount > 11)
			{
				// The string is either empty or way too big so we won't bother formatting it.
				formattedString.append(allDigitString);


				//Set the text of the EditText
				text.clear();
				text.append(formattedString.toString());
				return formattedString.toString();
			} else {

				if (allDigitString.equals("1") && clearFlag) {
					text.clear();
					clearFlag = false;
					return "";
				}
				int currentPosition = 0;
				if (allDigitString.startsWith("1")) {
					formattedString.append("1 ");
					currentPosition = 1;
				}

				// Area code in parentheses
				if ((totalDigitCount - currentPosition) > 3) {
					formattedString.append("(" + allDigitString.substring(currentPosition, currentPosition + 3) + ") ");
					currentPosition = currentPosition + 3;
				}

				if ((totalDigitCount - currentPosition) > 3) {
					formattedString.append(allDigitString.substring(currentPosition, currentPosition + 3) + "-");
					currentPosition = currentPosition + 3;
				}
				// The remaining digits
				if (totalDigitCount > currentPosition) {
					formattedString.append(allDigitString.substring(currentPosition));
				}


				//Set the text of the EditText
				text.clear();
				text.append(formattedString.toString());
				return formattedString.toString();
			}
		}
	}


}
