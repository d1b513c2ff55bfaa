/*
 * Represents one participant of a ticket purchase, parsed from a JSON object by readTicketHolder.
 * Ticket.readTicket calls it for each holder entry and keeps or drops the holder by its boolean
 * result. Besides identifiers, contact details and status numbers, it stores custom field answers
 * keyed by field id, an optional payment method parsed by PaymentMethod, and notification
 * preferences built from the notificationTypes array. getName and isClaimed derive display and
 * claim state from the stored fields.
 */
package com.fentavel.givi.model;

import com.fentavel.androidcore.func.extensions.JsonKt;
import com.fentavel.androidcore.model.attendee.auction.NotificationPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketHolder implements Serializable {
	private long id;
	private long transaction = 0;
	private long transEvent = 0;
	private long event = 0;
	/**
	 * Filled from the JSON key package.
	 */
	private long ticket = 0;
	private long globalAccount = 0;
	private long formId = 0;
	private String firstName = "";
	private String lastName = "";
	private String email = "";
	private String phone = "";
	private String company = "";
	private int attendeeStatus = 0;
	private int bidderStatus = 0;
	private boolean wasInvited = false;
	private boolean claimed = false;
	private boolean isAnonymous = false;
	/**
	 * Custom field answers keyed by field id; package-private, so classes in this package can
	 * reach it without the getter, and readTicketHolder clears it at the start of every read.
	 */
	HashMap<Long, String> fieldData = new HashMap<>();
	private String packageName = "";
	private int packageNumber = 0;
	private int participantNumber = 0;
	private long bidderId = 0;
	private int bidderNumber = 0;
	private int offlineType = 0;
	
	private String qrCode = "";
	/**
	 * Stays null unless a paymentMethod object is present and parses successfully.
	 */
	private PaymentMethod paymentMethod;
	private NotificationPreferences notificationPreferences = new NotificationPreferences();
	
	public NotificationPreferences getNotificationPreferences() {
		return notificationPreferences;
	}
	
	public void setNotificationPreferences(NotificationPreferences notificationPreferences) {
		this.notificationPreferences = notificationPreferences;
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public long getTransaction() {
		return transaction;
	}
	
	public void setTransaction(long transaction) {
		this.transaction = transaction;
	}
	
	public long getTransEvent() {
		return transEvent;
	}
	
	public void setTransEvent(long transEvent) {
		this.transEvent = transEvent;
	}
	
	public long getEvent() {
		return event;
	}
	
	public void setEvent(long event) {
		this.event = event;
	}
	
	public long getTicket() {
		return ticket;
	}
	
	public void setTicket(long ticket) {
		this.ticket = ticket;
	}
	
	public long getGlobalAccount() {
		return globalAccount;
	}
	
	public void setGlobalAccount(long globalAccount) {
		this.globalAccount = globalAccount;
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public String getLastName() {
		return lastName;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getCompany() {
		return company;
	}
	
	public void setCompany(String company) {
		this.company = company;
	}
	
	public int getAttendeeStatus() {
		return attendeeStatus;
	}
	
	public int getBidderStatus() {
		return bidderStatus;
	}
	
	public void setAttendeeStatus(int attendeeStatus) {
		this.attendeeStatus = attendeeStatus;
	}
	
	public void setBidderStatus(int bidderStatus) {
		this.bidderStatus = bidderStatus;
	}
	
	public boolean wasInvited() {
		return wasInvited;
	}
	
	public void setWasInvited(boolean wasInvited) {
		this.wasInvited = wasInvited;
	}
	
	public HashMap<Long, String> getFieldData() {
		return fieldData;
	}
	
	public void setFieldData(HashMap<Long, String> fieldData) {
		this.fieldData = fieldData;
	}
	
	/**
	 * Overwrites any earlier answer stored for the same field id.
	 */
	public void setFieldAnswer(long fieldId, String value) {
		this.fieldData.put(fieldId, value);
	}
	
	/**
	 * Also reports claimed when attendeeStatus is positive, even if the claimed flag is false.
	 */
	public boolean isClaimed() {
		return claimed || attendeeStatus > 0;
	}
	
	public void setClaimed(boolean claimed) {
		this.claimed = claimed;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public int getPackageNumber() {
		return packageNumber;
	}
	
	public void setPackageNumber(int packageNumber) {
		this.packageNumber = packageNumber;
	}
	
	public int getParticipantNumber() {
		return participantNumber;
	}
	
	public void setParticipantNumber(int participantNumber) {
		this.participantNumber = participantNumber;
	}
	
	public long getBidderId() {
		return bidderId;
	}
	
	public void setBidderId(long bidderId) {
		this.bidderId = bidderId;
	}
	
	public int getBidderNumber() {
		return bidderNumber;
	}
	
	public void setBidderNumber(int bidderNumber) {
		this.bidderNumber = bidderNumber;
	}

	public PaymentMethod getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(PaymentMethod paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	
	public int getOfflineType() {
		return offlineType;
	}
	
	public void setOfflineType(int offlineType) {
		this.offlineType = offlineType;
	}

	public long getFormId() {
		return formId;
	}

	public void setFormId(long formId) {
		this.formId = formId;
	}
	
	public String getQrCode() {
		return qrCode;
	}
	
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	
	public boolean isAnonymous() {
		return isAnonymous;
	}
	
	public void setAnonymous(boolean anonymous) {
		isAnonymous = anonymous;
	}
	
	/**
	 * Joins first and last name with one space, using only the parts that are non-empty; with both
	 * empty it returns the literal Participant. Example: an empty first name and a last name X
	 * give X alone, with no leading space.
	 */
	public String getName() {
		String name = "";
		if (firstName.length() > 0) name += firstName;
		
		if (lastName.length() > 0) {
			if (name.length() > 0) name += " ";
			name += lastName;
		}
		
		if (name.length() < 1) name = "Participant";
		
		return name;
	}
	
	/**
	 * Returns false on any Throwable, not only JSONException, so a missing id or a bad field key
	 * makes the caller drop this holder. Fields assigned before the failure keep their new values.
	 */
	public boolean readTicketHolder(JSONObject jsonObject) {
		try {
			
			// Cleared first so answers from an earlier read do not mix with this one.
			fieldData.clear();
			
			setId(jsonObject.getLong("id"));
			if (jsonObject.has("transaction")) setTransaction(jsonObject.getLong("transaction"));
			if (jsonObject.has("transEvent")) setTransEvent(jsonObject.getLong("transEvent"));
			if (jsonObject.has("event")) setEvent(jsonObject.getLong("event"));
			if (jsonObject.has("package")) setTicket(jsonObject.getLong("package"));
			if (jsonObject.has("globalAccount")) setGlobalAccount(jsonObject.getLong("globalAccount"));
			if (jsonObject.has("firstName")) setFirstName(jsonObject.getString("firstName"));
			if (jsonObject.has("lastName")) setLastName(jsonObject.getString("lastName"));
			if (jsonObject.has("email")) setEmail(jsonObject.getString("email"));
			if (jsonObject.has("phone")) setPhone(jsonObject.getString("phone"));
			if (jsonObject.has("attendeeStatus")) setAttendeeStatus(jsonObject.getInt("attendeeStatus"));
			if (jsonObject.has("bidderStatus")) setBidderStatus(jsonObject.getInt("bidderStatus"));
			// Flags arrive as integers and only 1 counts as true, so values such as 2 or -1 read
			// as false.
			if (jsonObject.has("wasInvited")) setWasInvited(jsonObject.getInt("wasInvited") == 1);
			if (jsonObject.has("claimed")) setClaimed(jsonObject.getInt("claimed") == 1);
			if (jsonObject.has("packageName")) setPackageName(jsonObject.getString("packageName"));
			if (jsonObject.has("packNum")) setPackageNumber(jsonObject.getInt("packNum"));
			if (jsonObject.has("partNum")) setParticipantNumber(jsonObject.getInt("partNum"));
			if (jsonObject.has("bidderId")) setBidderId(jsonObject.getLong("bidderId"));
			if (jsonObject.has("bidderNumber")) setBidderNumber(jsonObject.getInt("bidderNumber"));
			if (jsonObject.has("qr_code")) setQrCode(jsonObject.getString("qr_code"));
			if (jsonObject.has("offlineType")) setOfflineType(jsonObject.getInt("offlineType"));
			if (jsonObject.has("isAnonymous")) setAnonymous(jsonObject.getInt("isAnonymous") == 1);
			if (jsonObject.has("paymentMethod") && jsonObject.get("paymentMethod") instanceof JSONObject) {
				PaymentMethod paymentMethod = new PaymentMethod();
				JSONObject paymentObject = jsonObject.getJSONObject("paymentMethod");
				// A payment object that fails readPayment leaves the previous payment method in
				// place.
				if (paymentMethod.readPayment(paymentObject)) {
					setPaymentMethod(paymentMethod);
				}
			}
			if (jsonObject.has("company")) {
				// A JSON null company is stored as Java null, so getCompany may return null after
				// a read.
				if (!jsonObject.isNull("company")) {
					setCompany(jsonObject.getString("company"));
				} else {
					setCompany(null);
				}
			}
			// Runs on every read that gets this far, whether or not notificationTypes is present,
			// so the preferences are replaced by whatever NotificationPreferences.Companion.from
			// builds from this result.
			JSONArray notificationPreferencesJson = JsonKt.getSafeJsonArray(jsonObject, "notificationTypes");
			NotificationPreferences notificationPreferences = NotificationPreferences.Companion.from(notificationPreferencesJson);
			setNotificationPreferences(notificationPreferences);
			
			if (jsonObject.has("fields") && jsonObject.get("fields") instanceof JSONObject) {
				JSONObject fieldObject = jsonObject.getJSONObject("fields");
				Iterator<String> i = fieldObject.keys();
				while (i.hasNext()) {
					String key = i.next();
					// Keys must be decimal numbers; Long.parseLong throws NumberFormatException
					// otherwise, which the outer catch turns into a false result.
					Long fieldId = Long.parseLong(key);
					
					// Only string answers are kept; numeric, boolean or null values are skipped.
					if (fieldObject.get(key) instanceof String) {
						fieldData.put(fieldId, fieldObject.getString(key));
					}
				}
			}
			
			return true;
			
		} catch (Throwable error) {
			return false;
		}
	}
}
