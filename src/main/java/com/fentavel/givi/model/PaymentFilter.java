/*
 * Holds which payment kinds a form accepts as seven separate boolean flags, all off by default,
 * and derives answers from them. Card brands count only when the general card flag is also on, so
 * the combined checks, the per-method checks and the message builders all gate the brand flags
 * behind it. Mastercard has no flag of its own and follows the Visa flag everywhere. Cash and
 * check flags feed only acceptsAnyPayment; the per-method checks look at card brands and eCheck
 * alone.
 */
package com.fentavel.givi.model;

import androidx.collection.LongSparseArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The payment filter on a form. The accepts* checks combine the individual enabled flags.
 */
public class PaymentFilter implements Serializable {

	/**
	 * Master switch for card payments; the three brand flags below are ignored while it is false.
	 */
	private boolean cardEnabled = false;
	private boolean eCheckEnabled = false;
	private boolean amexEnabled = false;
	private boolean vsEnabled = false;
	private boolean dcEnabled = false;
	private boolean cashEnabled = false;
	private boolean checkEnabled = false;

	public boolean isCardEnabled() {
		return cardEnabled;
	}

	public void setCardEnabled(boolean cardEnabled) {
		this.cardEnabled = cardEnabled;
	}

	public boolean iseCheckEnabled() {
		return eCheckEnabled;
	}

	public void seteCheckEnabled(boolean eCheckEnabled) {
		this.eCheckEnabled = eCheckEnabled;
	}

	public boolean isAmexEnabled() {
		return amexEnabled;
	}

	public void setAmexEnabled(boolean amexEnabled) {
		this.amexEnabled = amexEnabled;
	}

	public boolean isVsEnabled() {
		return vsEnabled;
	}

	public void setVsEnabled(boolean vsEnabled) {
		this.vsEnabled = vsEnabled;
	}

	public boolean isDcEnabled() {
		return dcEnabled;
	}

	public void setDcEnabled(boolean dcEnabled) {
		this.dcEnabled = dcEnabled;
	}

	public boolean isCashEnabled() {
		return cashEnabled;
	}

	public void setCashEnabled(boolean cashEnabled) {
		this.cashEnabled = cashEnabled;
	}

	public boolean isCheckEnabled() {
		return checkEnabled;
	}

	public void setCheckEnabled(boolean checkEnabled) {
		this.checkEnabled = checkEnabled;
	}

	/**
	 * Needs the card switch and every brand; eCheck, cash and check play no part here.
	 */
	public boolean acceptsAllCards() {
		return (cardEnabled && amexEnabled && vsEnabled && dcEnabled);
	}

	/**
	 * True with the card switch plus at least one brand; for example, card and Discover alone give
	 * true here while acceptsAllCards gives false.
	 */
	public boolean acceptsAnyCards() {
		return (cardEnabled && (amexEnabled || vsEnabled || dcEnabled));
	}

	public boolean acceptsAllElectronic() {
		return (cardEnabled && eCheckEnabled && amexEnabled && vsEnabled && dcEnabled);
	}

	public boolean acceptsAnyElectronic() {
		return (eCheckEnabled || acceptsAnyCards());
	}

	public boolean acceptsAnyPayment() {
		return (acceptsAnyElectronic() || isCashEnabled() || isCheckEnabled());
	}

	/**
	 * Expects a non-null method with a non-null type, since equals is called on that type. Cash
	 * and check flags are never consulted here, and unknown types fall through to false.
	 */
	public boolean isPaymentAccepted(PaymentMethod pm) {
		if (pm.getCcType().equals("VS") && isCardEnabled()) {
			if (isVsEnabled()) {
				return true;
			}
		}
		// Mastercard is accepted under the Visa flag.
		if (pm.getCcType().equals("MC") && isCardEnabled()) {
			if (isVsEnabled()) {
				return true;
			}
		}
		if (pm.getCcType().equals("DC") && isCardEnabled()) {
			if (isDcEnabled()) {
				return true;
			}
		}
		if (pm.getCcType().equals("AM") && isCardEnabled()) {
			if (isAmexEnabled()) {
				return true;
			}
		}
		if (pm.getCcType().equals("ck")) {
			if (iseCheckEnabled()) {
				return true;
			}
		}
		return false;
	}

	public void acceptAll() {
		cardEnabled=true;
		eCheckEnabled=true;
		amexEnabled=true;
		vsEnabled=true;
		dcEnabled=true;
		cashEnabled=true;
		checkEnabled=true;
	}

	public void acceptElectronicOnly() {
		cardEnabled=true;
		eCheckEnabled=true;
		amexEnabled=true;
		vsEnabled=true;
		dcEnabled=true;
		cashEnabled=false;
		checkEnabled=false;
	}

	public void acceptOfflineOnly() {
		cardEnabled=false;
		eCheckEnabled=false;
		amexEnabled=false;
		vsEnabled=false;
		dcEnabled=false;
		cashEnabled=true;
		checkEnabled=true;
	}

	/**
	 * Returns an empty message both when the type is accepted and for any type not listed, so
	 * callers can detect a rejection only by a non-empty result.
	 */
	public String validateCCType(String type) {
		if (type.equals("VS") || type.equals("MC")) {
			if (isCardEnabled() && isVsEnabled()) {
				return "";
			} else {
				return "Visa/Mastercard cards are not accepted.";
			}
		} else if (type.equals("DC")) {
			if (isCardEnabled() && isDcEnabled()) {
				return "";
			} else {
				return "Discover cards are not accepted.";
			}
		} else if (type.equals("AM")) {
			if (isCardEnabled() && isAmexEnabled()) {
				return "";
			} else {
				return "American Express cards are not accepted.";
			}
		} else if (type.equals("ck")) {
			if (iseCheckEnabled()) {
				return "";
			} else {
				return "Echeck is not accepted.";
			}
		}
		return "";
	}

	/**
	 * Lists only electronic methods, in a fixed order and comma separated; with card, Visa, Amex
	 * and eCheck on it gives "Visa, Mastercard, American Express, Echeck". It returns an empty
	 * string when nothing electronic is on, even if cash or check is.
	 */
	public String getAcceptedMethodsString() {
		String result = "";
		if (isCardEnabled()) {
			if (isVsEnabled()) {
				result = "Visa, Mastercard";
			}
			if (isDcEnabled()) {
				if (result.length() > 0) {
					result = result + ", ";
				}
				result =  result + "Discover";
			}
			if (isAmexEnabled()) {
				if (result.length() > 0) {
					result = result + ", ";
				}
				result =  result + "American Express";
			}
		}
		if (iseCheckEnabled()) {
			if (result.length() > 0) {
				result = result + ", ";
			}
			result =  result + "Echeck";
		}
		return result;
	}

	/**
	 * Returns a new list in the array's index order, which for LongSparseArray is ascending key
	 * order; an empty array gives an empty list.
	 */
	public ArrayList<PaymentMethod> filterPaymentMethods(LongSparseArray<PaymentMethod> methods) {
		ArrayList<PaymentMethod> results = new ArrayList<>();
		for (int i = 0; i < methods.size(); i++) {
			PaymentMethod method = methods.valueAt(i);
			if (isPaymentAccepted(method)) {
				results.add(method);
			}
		}
		return results;
	}
}
