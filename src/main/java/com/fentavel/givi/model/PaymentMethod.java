/*
 * Models one stored card or eCheck and turns its raw fields into display text, acceptance answers
 * and an expiry test. readPayment fills it from JSON. The display methods then read the type code
 * and the last digits. isAccepted checks the type code against a PaymentFilter using the same
 * rules PaymentFilter applies itself. Display methods expose at most the final two characters of
 * the stored number.
 */
package com.fentavel.givi.model;

import com.fentavel.givi.singleton.FirebaseReporter;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment method model entity.
 */
public class PaymentMethod implements Serializable {

	private long id;
	/**
	 * May hold more digits than are shown; every getter trims it to two. It must be set before the
	 * display methods run, because they call length on it.
	 */
	private String last;
	private String expiry;
	private String ccType = "";
	private String ccName = "";
	private int status;
	private Contact billing;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	// Always returns the last two characters
	public String getLast() {
		return getLastTwo();
	}

	public String getLastTwo() {
		if (last.length() >= 2) {
			return last.substring(last.length() - 2, last.length());
		} else {
			return last;
		}
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getExpiry() {
		return expiry;
	}

	/**
	 * For "3/9" this returns {3, 9}. A missing slash or a non-numeric part stops parsing at that
	 * point, so a valid month with an invalid year gives {month, 0}.
	 */
	public Integer[] getExpiryAsArray() {
		// Month, year
		Integer[] value = new Integer[]{0, 0};
		String[] date = expiry.split("/");
		try {
			value[0] = Integer.parseInt(date[0]);
			value[1] = Integer.parseInt(date[1]);
		} catch (Throwable e) {
			// Do nothing, will just return 0/0.
		}
		return value;
	}

	/**
	 * Determine if the card is expired.
	 * Returns false if this is an ECheck.
	 */
	public boolean isExpired() {
		if (isECheck()) {
			return false;
		}
		String[] date = expiry.split("/");
		// Anything without exactly one slash counts as expired; non-numeric parts instead throw
		// NumberFormatException from the parse below.
		if (date.length != 2) {
			return true;
		}
		// Moving to the following month makes the parsed date the first day after the expiry
		// month, so the card stays valid throughout that month. Month 12 becomes 13, which the
		// default lenient parser rolls into January of the next year.
		int expiryMonth = Integer.parseInt(date[0]) + 1;
		int expiryYear = Integer.parseInt(date[1]);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", Locale.US);
		Date expiryDate;
		try {
			expiryDate = sdf.parse(String.format(Locale.US, "%d/%d", expiryMonth, expiryYear));
		} catch (ParseException ex) {
			return true;
		}
		if(expiryDate == null) {
			return true;
		}
		Date currentDate = Calendar.getInstance().getTime();
		return expiryDate.before(currentDate);
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getCcType() {
		return ccType;
	}

	public void setCcType(String ccType) {
		this.ccType = ccType;
	}

	public String getPaymentNickname() {
		if (ccName != null && ccName.length() > 0) {
			return ccName;
		}
		// With no name, type "VS" and last "1234", this gives "VisaEnding in XX34".
		return getCCTypeDescription() + "Ending in XX" + getLastTwo();
	}

	public String getAsteriskNum() {
		if (getCcType().equals("ck")) {
			return "******" + getLastTwo();
		}
		return "**** **" + getLastTwo();
	}

	public String getHiddenNum() {
		if (getCcType().equals("ck")) {
			return "XXXXXXX" + getLastTwo();
		}
		return "XXXX XXXX XXXX XX" + getLastTwo();
	}

	public String getCCTypeDescription() {
		if (getCcType().equals("VS")) {
			return "Visa";
		} else if (getCcType().equals("MC")) {
			return "Mastercard";
		} else if (getCcType().equals("DC")) {
			return "Discover";
		} else if (getCcType().equals("AM")) {
			return "American Express";
		} else if (getCcType().equals("ck")) {
			return "eCheck";
		}
		return "Payment";
	}

	public String getCcName() {
		return ccName;
	}

	public void setCcName(String ccName) {
		this.ccName = ccName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Contact getBilling() {
		return billing;
	}

	public void setBilling(Contact billing) {
		this.billing = billing;
	}

	/**
	 * Checks this method against the form's payment filter.
	 */
	public boolean isAccepted(Form form) {
		return isAccepted(form.getPaymentFilter());
	}

	/**
	 * Determine if this method is appropriate to use based on the filters provided.
	 */
	public boolean isAccepted(PaymentFilter pf) {
		// eCheck is judged by its own flag alone. Every card type first needs the card switch,
		// Mastercard follows the Visa flag, and unknown types are rejected.
		if (getCcType().equals("ck")) {
			return pf.iseCheckEnabled();
		} else if (pf.isCardEnabled()) {
			if (getCcType().equals("VS") || getCcType().equals("MC")) {
				return pf.isVsEnabled();
			} else if (getCcType().equals("DC")) {
				return pf.isDcEnabled();
			} else if (getCcType().equals("AM")) {
				return pf.isAmexEnabled();
			}
		}
		return false;
	}

	/**
	 * Only id is mandatory: a missing or non-numeric id throws, gets reported, and the method
	 * returns false. Other keys are optional and leave existing values unchanged when absent, and
	 * fields set before a failure stay set.
	 */
	public boolean readPayment(JSONObject json) {
		try {
			setId(json.getLong("id"));
			if (json.has("last")) {
				setLast(json.getString("last"));
			}
			if (json.has("expiry")) {
				setExpiry(json.getString("expiry"));
			}
			if (json.has("ccType")) {
				setCcType(json.getString("ccType"));
			}
			if (json.has("ccName")) {
				setCcName(json.getString("ccName"));
			}
			// Billing comes either as flat billing* fields or as a nested billing object.
			if (json.has("billingFirstName")
					&& json.has("billingLastName")
					&& (json.has("billingAddress") || json.has("billingStreet"))
					&& json.has("billingCity")
					&& json.has("billingState")
					&& json.has("billingZip")
					&& json.has("billingCountry")) {
				Contact billing = new Contact();
				billing.setFirstName(json.getString("billingFirstName"));
				billing.setLastName(json.getString("billingLastName"));
				// billingStreet wins when both street keys are present.
				if (json.has("billingStreet")) {
					billing.setAddress(json.getString("billingStreet"));
				} else {
					billing.setAddress(json.getString("billingAddress"));
				}
				billing.setCity(json.getString("billingCity"));
				billing.setState(json.getString("billingState"));
				billing.setZip(json.getString("billingZip"));
				billing.setCountry(json.getString("billingCountry"));
				setBilling(billing);
			} else if (json.has("billing") && json.get("billing") instanceof JSONObject) {
				Contact billing = new Contact();
				billing.readContact(json.getJSONObject("billing"));
				setBilling(billing);
			}
			return true;
		} catch (JSONException e) {
			FirebaseReporter.getInstance().reportThrowable("JSONException",e,
					PaymentMethod.class, "readPayment()");
			return false;
		}
	}

	public boolean isECheck() {
		String type = getCcType();
		// Tolerates a null type, unlike the other type checks, which call equals on the type
		// directly.
		return type != null && type.equals("ck");
	}

	/**
	 * Copies everything except id and status. Billing is shared by reference, and last goes
	 * through getLast, so a source holding "1234" leaves "34" here.
	 */
	public void copyMethod(PaymentMethod ccSnapshot) {
		setCcName(ccSnapshot.getCcName());
		setBilling(ccSnapshot.getBilling());
		setCcType(ccSnapshot.getCcType());
		setExpiry(ccSnapshot.getExpiry());
		setLast(ccSnapshot.getLast());
	}
}
