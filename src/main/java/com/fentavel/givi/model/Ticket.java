/*
 * Holds one ticket type of an event as parsed from a JSON object, and prices orders of it.
 * readTicket fills the scalar fields, the package price table and the nested holder, promo and
 * field lists. It hands each list element to TicketHolder, TransPromo or CustomField to parse
 * itself. getTotal calls getRegistrationCost, which picks a per-ticket price from the package
 * table or the base fee and then applies any early-registration discount. The available quantity
 * read by readTicket is also kept as initialQtyAvail so resetQtyAvail can restore it, and that
 * quantity caps the preselected quantity.
 */
package com.fentavel.givi.model;

import android.util.SparseArray;

import com.fentavel.androidcore.func.extensions.DateKt;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ticket implements Serializable {
	
	/**
	 * Observers attached through subscribeTicketObserver share this subject; as a PublishSubject
	 * it passes on only tickets emitted after an observer has subscribed.
	 */
	private PublishSubject<Ticket> ticketRelay = PublishSubject.create();
	
	/**
	 * Subscription work is scheduled on the RxJava io scheduler and the observer's callbacks are
	 * delivered on the Android main thread, so the observer may touch views directly.
	 */
	public void subscribeTicketObserver(Observer<Ticket> observer) {
		ticketRelay
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}
	
	private long id = 0;
	private String title = "";
	private String description = "";
	/**
	 * Null means there is no early-registration end date, which getRegistrationCost treats as the
	 * early discount never expiring.
	 */
	private Date earlyRegistrationEndDate;
	private String timezone;
	private String soldOutMessage = "";
	private int purchaseLimit = 0;
	private int qtyAvail = 0;
	private int qtySold = 0;
	/**
	 * Baseline copy of qtyAvail, set only when readTicket sees a qtyAvail key; resetQtyAvail
	 * copies it back into qtyAvail.
	 */
	private int initialQtyAvail = 0;
	private int participantCount = 0;
	private int ticketCount = 0;
	private double fee = 0;
	private double discounts = 0;
	
	/**
	 * Zero or less turns the early-registration discount off; 1 makes earlyRegistrationDiscount a
	 * flat amount, and any other positive value makes it a percentage, as applied in
	 * getRegistrationCost.
	 */
	private int earlyRegistrationType = 0;
	private double earlyRegistrationDiscount = 0;
	
	private ArrayList<CustomField> ticketWideFields = new ArrayList<>();
	private ArrayList<CustomField> participantFields = new ArrayList<>();
	private ArrayList<TicketHolder> ticketHolders = new ArrayList<>();
	private ArrayList<TransPromo> promoCodes = new ArrayList<>();
	
	private long eventId = 0;
	private String eventName = "";
	private long transEventId = 0;
	/**
	 * Raw amount from total_amount; getTotalCharged subtracts discounts from it, while
	 * getTotal(int) computes its own figure and never reads this field.
	 */
	private double total = 0;
	private int packageNumber = 0;
	
	private int preselectedQuantity = 0;
	
	/**
	 * Maps a package quantity to the per-ticket price used for that quantity; keys come from the q
	 * values of the qtyDiscounts array.
	 */
	private SparseArray<Double> packageDiscounts = new SparseArray<>();
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public Date getEarlyRegistrationEndDate() {
		return earlyRegistrationEndDate;
	}
	
	/**
	 * Accepts an ISO 8601 string, parsed with DateKt.toIso8601, or a Date used as given; any other
	 * argument, null included, clears the date, which removes the expiry from the early discount.
	 */
	public void setEarlyRegistrationEndDate(Object earlyRegistrationEndDate) {
		Date date = null;
		if (earlyRegistrationEndDate instanceof String) {
			date = DateKt.toIso8601((String) earlyRegistrationEndDate);
		} else if (earlyRegistrationEndDate instanceof Date) {
			date = (Date) earlyRegistrationEndDate;
		}
		this.earlyRegistrationEndDate = date;
	}
	
	public String getTimezone() {
		return timezone;
	}
	
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	
	public double getFee() {
		return fee;
	}
	
	public void setFee(double fee) {
		this.fee = fee;
	}
	
	public double getDiscounts() {
		return discounts;
	}
	
	public void setDiscounts(double discounts) {
		this.discounts = discounts;
	}
	
	public int getEarlyRegistrationType() {
		return earlyRegistrationType;
	}
	
	public void setEarlyRegistrationType(int earlyRegistrationType) {
		this.earlyRegistrationType = earlyRegistrationType;
	}
	
	public double getEarlyRegistrationDiscount() {
		return earlyRegistrationDiscount;
	}
	
	public void setEarlyRegistrationDiscount(double earlyRegistrationDiscount) {
		this.earlyRegistrationDiscount = earlyRegistrationDiscount;
	}
	
	public String getSoldOutMessage() {
		return soldOutMessage;
	}
	
	public void setSoldOutMessage(String soldOutMessage) {
		this.soldOutMessage = soldOutMessage;
	}
	
	public int getPurchaseLimit() {
		return purchaseLimit;
	}
	
	public void setPurchaseLimit(int purchaseLimit) {
		this.purchaseLimit = purchaseLimit;
	}
	
	public int getQtyAvail() {
		return qtyAvail;
	}
	
	public void setQtyAvail(int qtyAvail) {
		this.qtyAvail = qtyAvail;
	}
	
	/**
	 * Private so that only readTicket sets the baseline, together with qtyAvail.
	 */
	private void setInitialQtyAvail(int initialQtyAvail) {
		this.initialQtyAvail = initialQtyAvail;
	}
	
	public void resetQtyAvail() {
		this.qtyAvail = this.initialQtyAvail;
	}
	
	public int getInitialQtyAvail() {
		return this.initialQtyAvail;
	}
	
	public int getQtySold() {
		return qtySold;
	}
	
	public void setQtySold(int qtySold) {
		this.qtySold = qtySold;
	}
	
	public int getParticipantCount() {
		return participantCount;
	}
	
	public void setParticipantCount(int participantCount) {
		this.participantCount = participantCount;
	}
	
	public int getTicketCount() {
		return ticketCount;
	}
	
	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}
	
	public ArrayList<CustomField> getTicketWideFields() {
		return ticketWideFields;
	}
	
	public void setTicketWideFields(ArrayList<CustomField> ticketWideFields) {
		this.ticketWideFields = ticketWideFields;
	}
	
	public ArrayList<CustomField> getParticipantFields() {
		return participantFields;
	}
	
	public void setParticipantFields(ArrayList<CustomField> participantFields) {
		this.participantFields = participantFields;
	}
	
	/**
	 * Linear search by holder id; returns null when no holder matches, so callers must check the
	 * result.
	 */
	public TicketHolder getTicketHolder(long id) {
		for (TicketHolder ticketHolder : ticketHolders) {
			if (ticketHolder.getId() == id) {
				return ticketHolder;
			}
		}
		return null;
	}
	
	public ArrayList<TicketHolder> getTicketHolders() {
		return ticketHolders;
	}
	
	public void setTicketHolders(ArrayList<TicketHolder> ticketHolders) {
		this.ticketHolders = ticketHolders;
	}
	
	public ArrayList<TransPromo> getPromoCodes() {
		return promoCodes;
	}
	
	public void setPromoCodes(ArrayList<TransPromo> promoCodes) {
		this.promoCodes = promoCodes;
	}
	
	public long getEventId() {
		return eventId;
	}
	
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
	
	public String getEventName() {
		return eventName;
	}
	
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	
	public long getTransEventId() {
		return transEventId;
	}
	
	public void setTransEventId(long transEventId) {
		this.transEventId = transEventId;
	}
	
	/**
	 * Example: total 50.0 and discounts 5.0 give 45.0.
	 */
	public double getTotalCharged() {
		return total - discounts;
	}
	
	public void setTotal(double total) {
		this.total = total;
	}
	
	public int getPackageNumber() {
		return packageNumber;
	}
	
	public void setPackageNumber(int packageNumber) {
		this.packageNumber = packageNumber;
	}
	
	/**
	 * Returns false when id or name is missing or a list element is not a JSON object, since those
	 * calls throw JSONException; fields set before the throw keep their new values. Absent
	 * optional keys leave current values, and each list is cleared only when its key is present as
	 * an array.
	 */
	public boolean readTicket(JSONObject jsonObject) {
		try {
			setId(jsonObject.getLong("id"));
			setTitle(jsonObject.getString("name"));
			if (jsonObject.has("description")) setDescription(jsonObject.getString("description"));
			if (jsonObject.has("soldMessage")) setSoldOutMessage(jsonObject.getString("soldMessage"));
			if (jsonObject.has("participant_count")) setParticipantCount(jsonObject.getInt("participant_count"));
			if (jsonObject.has("sold")) setQtySold(jsonObject.getInt("sold"));
			if (jsonObject.has("purchaseLimit")) setPurchaseLimit(jsonObject.getInt("purchaseLimit"));
			if (jsonObject.has("qtyAvail")) {
				setQtyAvail(jsonObject.getInt("qtyAvail"));
				// Records the baseline only when qtyAvail is sent; otherwise the previous baseline
				// stays for resetQtyAvail.
				setInitialQtyAvail(qtyAvail);
			}
			if (jsonObject.has("num")) setTicketCount(jsonObject.getInt("num"));
			// Must come after qtyAvail is read, because setPreselectedQuantity clamps to it; with
			// no qtyAvail key the cap is the prior value, 0 on a fresh ticket, so a defaultCount
			// of 2 becomes 0.
			if (jsonObject.has("defaultCount")) setPreselectedQuantity(jsonObject.getInt("defaultCount"));
			if (jsonObject.has("originalCost")) setFee(jsonObject.getDouble("originalCost"));
			if (jsonObject.has("earlyBirdDateIso")) {
				setEarlyRegistrationEndDate(jsonObject.getString("earlyBirdDateIso"));
			}
			if (jsonObject.has("earlyBirdDiscountType")) setEarlyRegistrationType(jsonObject.getInt("earlyBirdDiscountType"));
			if (jsonObject.has("earlyBirdDiscount")) setEarlyRegistrationDiscount(jsonObject.getDouble("earlyBirdDiscount"));
			if (jsonObject.has("event")) setEventId(jsonObject.getLong("event"));
			if (jsonObject.has("eventName")) setEventName(jsonObject.getString("eventName"));
			// Read after sold, so when both keys are present quantity decides qtySold.
			if (jsonObject.has("quantity")) setQtySold(jsonObject.getInt("quantity"));
			if (jsonObject.has("transEventId")) setTransEventId(jsonObject.getLong("transEventId"));
			// Read as a double, so a fractional amount keeps its fraction when it is stored.
			if (jsonObject.has("total_amount")) setTotal(jsonObject.getDouble("total_amount"));
			if (jsonObject.has("discounts")) setDiscounts(jsonObject.getDouble("discounts"));
			// Failures here are swallowed so a bad package entry does not fail the whole ticket;
			// entries put before the failure stay, and the table is not cleared first, so keys
			// from an earlier read survive unless overwritten.
			try {
				if (jsonObject.has("qtyDiscounts")) {
					JSONArray packageData = jsonObject.getJSONArray("qtyDiscounts");
					for (int i=0 ; i<packageData.length() ; i++) {
						JSONObject packageDetail = packageData.getJSONObject(i);
						packageDiscounts.put(packageDetail.getInt("q"), packageDetail.getDouble("cost"));
					}
				}
			} catch (Throwable error) {
				// Don't care if ticket packages fail to load
			}
			// Participants arrive as an array of arrays; outer elements that are not arrays are
			// skipped, and holders whose readTicketHolder returns false are dropped.
			if (jsonObject.has("participants") && jsonObject.get("participants") instanceof JSONArray) {
				ticketHolders.clear();
				JSONArray holderArray = jsonObject.getJSONArray("participants");
				
				for (int i = 0; i < holderArray.length(); i++) {
					if (holderArray.get(i) instanceof JSONArray) {
						JSONArray ticketHolderArray = holderArray.getJSONArray(i);
						
						for (int j = 0; j < ticketHolderArray.length(); j++) {
							TicketHolder ticketHolder = new TicketHolder();
							if (ticketHolder.readTicketHolder(ticketHolderArray.getJSONObject(j))) {
								ticketHolders.add(ticketHolder);
							}
						}
					}
				}
			}
			if (jsonObject.has("promos") && jsonObject.get("promos") instanceof JSONArray) {
				promoCodes.clear();
				JSONArray promoArray = jsonObject.getJSONArray("promos");
				
				for (int i = 0; i < promoArray.length(); i++) {
					TransPromo promoCode = new TransPromo();
					// A promo that fails readPromoCode is left out rather than failing the ticket.
					if (promoCode.readPromoCode(promoArray.getJSONObject(i))) {
						promoCodes.add(promoCode);
					}
				}
			}
			
			if (jsonObject.has("ticket_wide_fields") && jsonObject.get("ticket_wide_fields") instanceof JSONArray) {
				ticketWideFields.clear();
				JSONArray fieldArray = jsonObject.getJSONArray("ticket_wide_fields");
				
				for (int i = 0; i < fieldArray.length(); i++) {
					CustomField field = new CustomField();
					if (field.readField(fieldArray.getJSONObject(i))) {
						ticketWideFields.add(field);
					}
				}
			}
			
			// This fields array fills participantFields, kept apart from the ticket_wide_fields
			// list read above.
			if (jsonObject.has("fields") && jsonObject.get("fields") instanceof JSONArray) {
				participantFields.clear();
				JSONArray fieldArray = jsonObject.getJSONArray("fields");
				
				for (int i = 0; i < fieldArray.length(); i++) {
					CustomField field = new CustomField();
					if (field.readField(fieldArray.getJSONObject(i))) {
						participantFields.add(field);
					}
				}
			}
			
			return true;
			
		} catch (JSONException e) {
			return false;
		}
	}
	
	/**
	 * Returns the price of one ticket when buying quantity of them, never below zero. Example: fee
	 * 40, package table {3: 35}, quantity 3 gives 35; with early type 2, discount 20 and a null or
	 * future end date, 20 * 35 / 100 = 7 is taken off, giving 28.
	 */
	public double getRegistrationCost(int quantity) {
		double totalCost = fee;
		if (quantity > 1 && packageDiscounts.size() > 0) {
			// Orders over ten use the entry for 10 when it exists; if not, the exact quantity is
			// looked up, and a missing entry keeps the base fee.
			if (quantity > 10 && packageDiscounts.get(10) != null) {
				totalCost = packageDiscounts.get(10);
			} else if (packageDiscounts.get(quantity) != null) {
				totalCost = packageDiscounts.get(quantity);
			}
		}
		
		// The current time is read on each call, so the same ticket can price differently once the
		// end date has passed.
		boolean useEarlyCost = earlyRegistrationType > 0 && (earlyRegistrationEndDate == null || earlyRegistrationEndDate.after(Calendar.getInstance().getTime()));
		if (useEarlyCost) {
			double discount = earlyRegistrationDiscount;
			
			if (earlyRegistrationType != 1) {// percentage
				discount *= (totalCost / 100.0);
			}
			
			totalCost -= discount;
		}
		
		// A flat discount larger than the price, such as 50 off 40, would go negative and is
		// floored to 0 here.
		if (totalCost < 0.0) totalCost = 0.0;
		
		return totalCost;
	}
	
	/**
	 * Multiplies the per-ticket cost by quantity, then takes off discounts once for the whole
	 * order. Example: quantity 3 at 28 each with discounts 10 gives 74; quantity 0 or less gives 0
	 * without pricing anything.
	 */
	public double getTotal(int quantity) {
		double total = 0;
		if (quantity > 0) {
			total = quantity * getRegistrationCost(quantity);
			
			if (discounts > 0) total -= discounts;
		}
		
		return total;
	}
	
	public int getPreselectedQuantity() {
		return preselectedQuantity;
	}
	
	public void setPreselectedQuantity(int preselectedQuantity) {
		// Caps the value at qtyAvail as it stands at the time of the call; later changes to
		// qtyAvail do not clamp it again.
		this.preselectedQuantity = Math.min(qtyAvail, preselectedQuantity);
	}
	
}
