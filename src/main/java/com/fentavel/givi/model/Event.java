/*
 * Holds one event's details and fills them from a JSON object in readEvent, which calls the
 * setters for each key it finds and then fills the contact, payment flags, images, tickets and
 * custom fields. Date setters parse ISO strings through DateKt and pass through canSetDate.
 * canSetDate's result depends on whether a first readEvent has finished, so later reads overwrite
 * a date only when it changes. wasUpdated is raised by name and date changes, by clearing a set
 * cutoff, and by readEvent when tickets or fields arrive; only setWasUpdated lowers it.
 * canRegister, isSoldOut and canDonate combine status, cutoffs and ticket counts with the current
 * clock.
 */
package com.fentavel.givi.model;

import androidx.collection.LongSparseArray;

import com.fentavel.androidcore.func.extensions.DateKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event implements Serializable {


    /**
     * Values for type; readEvent copies the JSON type number here without checking it against
     * these two.
     */
    public static final int EVENT = 1;  //event
    public static final int AUCTION = 5; //auction


    /**
     * False until the first readEvent finishes, successfully or not; canSetDate and setEndDate
     * branch on it, so first-load and later-update date rules differ.
     */
    protected boolean initialized = false;
    protected long id = 0;
    protected long form = 0;
    protected long org = 0;
    protected int type = EVENT;
    protected String orgName = "";
    protected String name = "";
    protected String description = "";

    /**
     * Address fields
     */
    protected String venue = "";
    protected String address = "";
    protected String city = "";
    protected String state = "";
    protected String zip = "";
    protected String country = "";
    /**
     * Default zone for buildDates and for each Ticket created in readEvent, until a JSON timezone
     * replaces it.
     */
    protected String timezone = "America/New_York";

    protected Date startDate;
    protected Date endDate;
    /**
     * Set only when setEndDate changes the end date after the first readEvent has finished;
     * nothing here resets it.
     */
    protected boolean endDateUpdated = false;
    protected Date registrationCutoff;

    protected ArrayList<String> images = new ArrayList<>();
    protected String youtubeUrl = "";
    protected String facebookUrl = "";
    protected String twitterUrl = "";
    protected String checkinText = "";
    protected String checkoutText = "";

    protected boolean wasUpdated = false;

    protected Contact contact = new Contact();

    protected ArrayList<CustomField> fields = new ArrayList<CustomField>();

    protected boolean hasOptionalDonation = false;
    protected Date donationCutoff;
    /**
     * Registration is open only while this is 1; registrationHasEnded treats any other value as
     * closed when no cutoff is set.
     */
    protected int eventStatus = 1;
    protected String closedMessage = "";
    protected String disabledMessage = "";

    protected int ticketCount = 0;

    /**
     * Capacity and sales counts; their setters are private, so only readEvent fills them, and
     * getMaxTicketPurchase subtracts one from the other.
     */
    protected int totalTickets = 0;
    protected int ticketsSold = 0;



    /**
     * Transient, so Java serialization skips it and a deserialized Event has it null; addTicket,
     * isSoldOut and hasTickets check for null for that reason. Keys are ticket ids.
     */
    protected transient LongSparseArray<Ticket> tickets = new LongSparseArray<>();

    private PaymentFilter paymentFilter = new PaymentFilter();

    /**
     * Filled from the JSON sold_out key; when true, isSoldOut returns true before looking at any
     * counts.
     */
    protected boolean sold_out = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getForm() {
        return form;
    }

    public void setForm(long form) {
        this.form = form;
    }

    public long getOrg() {
        return org;
    }

    public void setOrg(long org) {
        this.org = org;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getName() {
        return name;
    }

    /**
     * Marks the event updated only when the name actually changes; a null current name always
     * counts as a change.
     */
    public void setName(String name) {
        if (this.name == null || !this.name.equals(name)) {
            this.wasUpdated = true;
            this.name = name;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Joins the non-empty parts as the street on its own line, then city, state, zip and country.
     * Each separator is added only if something already precedes it and something follows.
     * Example: address "1 Main St", city "Springfield", state "IL", zip "62701" and empty country
     * give "1 Main St", a line break, then "Springfield, IL 62701".
     */
    public String buildAddress() {
        String ret = "";
        int addressLen = address.length();
        int cityLen = city.length();
        int stateLen = state.length();
        int zipLen = zip.length();
        int countryLen = country.length();
        if (addressLen > 0) ret = ret + address;
        if (addressLen > 0 && cityLen + stateLen + zipLen + countryLen > 0) ret = ret + "\n";
        if (cityLen > 0) ret = ret + city;
        if (ret.length() > 0 && stateLen + zipLen + countryLen > 0) ret = ret + ", ";
        if (stateLen > 0) ret = ret + state;
        if (ret.length() > 0 && zipLen + countryLen > 0) ret = ret + " ";
        if (zipLen > 0) ret = ret + zip;
        if (countryLen > 0) {
            if (ret.length() > 0) ret = ret + " ";
            ret = ret + country;
        }

        return ret;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    /**
     * Creates the list if a setter left it null and skips exact duplicates, so repeated readEvent
     * calls do not repeat image entries.
     */
    public void addImage(String image) {
        if (this.images == null) this.images = new ArrayList<String>();
        if (!images.contains(image)) images.add(image);
    }

    /**
     * Formats each present date in the event's timezone, one per line; with neither date set the
     * result is an empty string.
     */
    public String buildDates() {
        String ret = "";
        if (startDate != null) ret = ret + "Starts: " + DateKt.print(startDate, "EEE, MMM d, yyyy @ hh:mm a z", timezone);
        if (endDate != null) {
            if (ret.length() > 0) ret = ret + "\n";
            ret = ret + "Ends: " + DateKt.print(endDate, "EEE, MMM d, yyyy @ hh:mm a z", timezone);
        }

        return ret;
    }

    /**
     * Decides whether a date setter may replace old with dt2. Before the first readEvent
     * completes, only an unset date can be filled, so the first value wins. Afterwards a null new
     * value always clears, a first non-null value is taken, and an existing date is replaced only
     * when its time differs. For example, the same ISO string read twice returns false and leaves
     * wasUpdated alone.
     */
    private boolean canSetDate(Date old, Date dt2) {
        if (!initialized) {
            return old == null;
        } else if (old == null) {
            return dt2 != null;
        } else if (dt2 == null) return true;
        else return old.compareTo(dt2) != 0;

    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Accepts an ISO 8601 string or a Date; any other type, including null, becomes a null date,
     * which after the first load clears the start date.
     */
    public void setStartDate(Object value) {
        Date dt = null;
        if (value instanceof String) {

            dt = DateKt.toIso8601((String) value);
        } else if (value instanceof Date) {
            dt = (Date) value;
        }

        if (canSetDate(startDate, dt)) {
            wasUpdated = true;
            startDate = dt;
        }
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Object value) {
        Date dt = null;
        if (value instanceof String) {
            dt = DateKt.toIso8601((String) value);
        } else if (value instanceof Date) {
            dt = (Date) value;
        }

        if (canSetDate(endDate, dt)) {
            wasUpdated = true;
            // endDateUpdated is raised only for changes after the first load, so the initial read
            // never sets it.
            if (this.initialized) endDateUpdated = true;
            endDate = dt;
        }
    }

    /**
     * Compares with the device clock; an event with no end date never counts as ended.
     */
    public boolean hasEnded() {
        return this.endDate != null && this.endDate.getTime() < System.currentTimeMillis();
    }

    public void setWasUpdated(boolean updated) {
        wasUpdated = updated;
    }

    public Boolean hasUpdated() {
        return wasUpdated;
    }

    /**
     * A set cutoff decides alone, by comparing it with the current time; only without one does the
     * status decide, with any value but 1 meaning closed.
     */
    public boolean registrationHasEnded() {
        if (this.registrationCutoff != null) return this.registrationCutoff.getTime() < System.currentTimeMillis();
        return this.eventStatus != 1;
    }

    public Date getRegistrationCutoff() {
        return registrationCutoff;
    }

    /**
     * Either of the two literal timestamps clears the cutoff, marking an update only if one was
     * set. Any other String is parsed as ISO 8601 and a Date is stored as is; other types store
     * null. This path does not go through canSetDate and does not raise wasUpdated when storing a
     * new date.
     */
    public void setRegistrationCutoff(Object value) {
        if (value.equals("0000-00-00 00:00:00") || value.equals("2030-01-01 00:00:00")) {
            if (this.registrationCutoff != null) wasUpdated = true;
            this.registrationCutoff = null;
        } else {
            Date dt = null;
            if (value instanceof String) {

                dt = DateKt.toIso8601((String) value);
            } else if (value instanceof Date) {
                dt = (Date) value;
            }
            this.registrationCutoff = dt;

        }

    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getCheckinText() {
        return checkinText;
    }

    public void setCheckinText(String checkinText) {
        this.checkinText = checkinText;
    }

    public String getCheckoutText() {
        return checkoutText;
    }

    public void setCheckoutText(String checkoutText) {
        this.checkoutText = checkoutText;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Registration needs all three: registrationHasEnded false, tickets left per isSoldOut, and
     * status 1.
     */
    public boolean canRegister(){
        return !this.registrationHasEnded() && !this.isSoldOut() && this.eventStatus == 1;
    }



    /**
     * Returns a new list of the fields flagged event wide, in their stored order.
     */
    public ArrayList<CustomField> getEventWideFields(){
        ArrayList<CustomField> retField = new ArrayList<>();
        CustomField f;
        for (int i = 0; i < fields.size(); i++) {
            f = fields.get(i);
            if (f.isEventWide()) retField.add(f);
        }
        return retField;
    }



    /**
     * tickets maps a ticket id to the quantity chosen. A field is included once, in stored order,
     * if any ticket with a quantity above zero is in its ticket list; the break stops the field
     * being added again for a second matching ticket. Example: {7=2, 9=0} includes a field tied to
     * 7 but not one tied only to 9.
     */
    public ArrayList<CustomField> getFieldsForTickets(TreeMap<Long, Integer> tickets) {

        ArrayList<CustomField> retField = new ArrayList<>();
        CustomField f;
        Set<Map.Entry<Long, Integer>> set = tickets.entrySet();

        for (int i = 0; i < fields.size(); i++) {
            f = fields.get(i);
            for (Map.Entry<Long, Integer> entry : set) {
                Long ticketId = entry.getKey();
                // If this guest is not attending, don't show their ticket type fields
                if (entry.getValue() > 0) {
                    if (f.getTickets().contains(ticketId)) {
                        retField.add(f);
                        break;
                    }
                }
            }
        }
        return retField;

    }

    public ArrayList<CustomField> getFields() {
        return fields;
    }

    public void setFields(ArrayList<CustomField> fields) {
        this.fields = fields;
    }

    public void addField(CustomField cf) {
        if (this.fields == null) this.fields = new ArrayList<CustomField>();

        this.fields.add(cf);
    }

    /**
     * Donation is allowed only with the option on and either no cutoff or a cutoff not yet passed;
     * a cutoff equal to the current instant still allows it.
     */
    public boolean canDonate(){
        if(!this.hasOptionalDonation) return false;
        return this.donationCutoff == null || !this.donationCutoff.before(Calendar.getInstance().getTime());
    }


    public boolean hasOptionalDonation() {
        return hasOptionalDonation;
    }

    public void setHasOptionalDonation(boolean hasOptionalDonation) {
        this.hasOptionalDonation = hasOptionalDonation;
    }
    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    /**
     * Date overload; unlike the Object version it never checks the clearing timestamps or touches
     * wasUpdated. readEvent passes Strings, so it reaches the Object version instead.
     */
    public void setRegistrationCutoff(Date dt) {
       this.registrationCutoff = dt;
    }

    public Date getDonationCutoff() {
        return donationCutoff;
    }

    /**
     * Same clearing rules as setRegistrationCutoff(Object), but any Throwable, including one from
     * a null value, leaves the cutoff null instead of escaping.
     */
    public void setDonationCutoff(Object value) {

        try {
            if(value.equals("0000-00-00 00:00:00") || value.equals("2030-01-01 00:00:00")){
                if(this.donationCutoff != null ) this.wasUpdated = true;
                this.donationCutoff = null;
            }else {
                Date dt = null;
                if (value instanceof String) {
                    dt = DateKt.toIso8601((String) value);
                } else if (value instanceof Date) {
                    dt = (Date) value;
                }
                this.donationCutoff = dt;
            }
        } catch (Throwable ex){
            this.donationCutoff = null;
        }
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getClosedMessage() {
        return closedMessage;
    }

    public void setClosedMessage(String closedMessage) {
        this.closedMessage = closedMessage;
    }

    public String getDisabledMessage() {
        return disabledMessage;
    }

    public void setDisabledMessage(String disabledMessage) {
        this.disabledMessage = disabledMessage;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    /**
     * Example: 1 gives "1 Ticket", 3 gives "3 Tickets", and zero or less gives an empty string.
     */
    public String getTicketCountString() {
        return ticketCount > 0 ? ticketCount + (ticketCount > 1 ? " Tickets" : " Ticket") : "";
    }

    public PaymentFilter getPaymentFilter() {
        return paymentFilter;
    }

    public void setPaymentFilter(PaymentFilter paymentFilter) {
        this.paymentFilter = paymentFilter;
    }

    public LongSparseArray<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(LongSparseArray<Ticket> tickets) {
        this.tickets = tickets;
    }

    /**
     * Puts by ticket id, so a ticket read again with the same id replaces the earlier one.
     */
    public void addTicket(Ticket t) {
        if (tickets == null) tickets = new LongSparseArray<>();

        tickets.put(t.getId(), t);
    }

    /**
     * Checks in order: the sold_out flag, then capacity left when totalTickets is positive. For
     * example, 100 total and 100 sold leaves 0 and counts as sold out. A null ticket map, as after
     * deserialization, is not sold out, while a present but empty map is.
     */
    public boolean isSoldOut() {
        if(sold_out) return true;
        if(totalTickets > 0 && this.getMaxTicketPurchase() <= 0) return true;
        if(tickets == null) return false;
        return !hasTickets();
    }

    /**
     * True once any ticket has a positive available quantity; null or empty maps give false.
     */
    public boolean hasTickets() {
        if((tickets == null) || tickets.size() <= 0) return false;
        for (int i = 0; i < tickets.size(); i++) {
            if(tickets.valueAt(i).getQtyAvail() > 0) return true;
        }
        return false;
    }
    public void setSold_out(boolean sold_out) {
        this.sold_out = sold_out;
    }

    public int getTotalTickets() {
        return totalTickets;
    }

    private void setTotalTickets(int totalTickets) {
        this.totalTickets = totalTickets;
    }

    public int getTicketsSold() {
        return ticketsSold;
    }

    private void setTicketsSold(int ticketsSold) {
        this.ticketsSold = ticketsSold;
    }

    /**
     * Remaining capacity; it is zero or negative when sales meet or exceed the total.
     */
    public int getMaxTicketPurchase(){
        return totalTickets - ticketsSold;
    }

    /**
     * Fills this event from a JSON object and returns false if a JSONException stops it part way,
     * keeping the values set so far. Only id is required; every other key is applied only when
     * present, so absent keys keep their current values. The finally block marks the event
     * initialized even on failure, which switches later date reads to the update rules.
     */
    public boolean readEvent(JSONObject jEvent) {
        try {
            setId(jEvent.getLong("id"));
            // Timezone is read first so the Ticket objects created below get this event's zone
            // rather than the default.
            if (jEvent.has("timezone")) setTimezone(jEvent.getString("timezone"));
            if (jEvent.has("form")) setForm(jEvent.getLong("form"));
            if (jEvent.has("org")) setOrg(jEvent.getLong("org"));
            if (jEvent.has("orgName")) setOrgName(jEvent.getString("orgName"));
            if (jEvent.has("name")) setName(jEvent.getString("name"));
            if (jEvent.has("description")) setDescription(jEvent.getString("description"));
            if (jEvent.has("venue")) setVenue(jEvent.getString("venue"));
            // location is read after venue, so when both keys exist location wins.
            if (jEvent.has("location")) setVenue(jEvent.getString("location"));
            if (jEvent.has("address")) setAddress(jEvent.getString("address"));
            if (jEvent.has("city")) setCity(jEvent.getString("city"));
            if (jEvent.has("state")) setState(jEvent.getString("state"));
            if (jEvent.has("zip")) setZip(jEvent.getString("zip"));
            if (jEvent.has("country")) setCountry(jEvent.getString("country"));
            if (jEvent.has("checkinText")) setCheckinText(jEvent.getString("checkinText"));
            if (jEvent.has("checkoutText")) setCheckoutText(jEvent.getString("checkoutText"));
            if (jEvent.has("youtubeUrl")) setYoutubeUrl(jEvent.getString("youtubeUrl"));
            if (jEvent.has("facebookUrl")) setFacebookUrl(jEvent.getString("facebookUrl"));
            if (jEvent.has("twitterUrl")) setTwitterUrl(jEvent.getString("twitterUrl"));
            // Dates go through the Object setters, so canSetDate applies: the first read fills
            // unset dates, and later reads replace only changed ones.
            if (jEvent.has("startDateIso")) setStartDate(jEvent.getString("startDateIso"));
            if (jEvent.has("endDateIso")) setEndDate(jEvent.getString("endDateIso"));
            // toRemoveIso and registrationCutoff both feed the registration cutoff;
            // registrationCutoff is applied later and wins when both exist.
            if (jEvent.has("toRemoveIso")) setRegistrationCutoff(jEvent.getString("toRemoveIso"));
            if (jEvent.has("toRemoveDonationIso"))
                setDonationCutoff(jEvent.getString("toRemoveDonationIso"));
            if (jEvent.has("allowDonation"))
                setHasOptionalDonation(jEvent.getInt("allowDonation") == 1);
            if (jEvent.has("closedMessage")) setClosedMessage(jEvent.getString("closedMessage"));
            if (jEvent.has("status")) setEventStatus(jEvent.getInt("status"));
            if (jEvent.has("disabledMessage"))
                setDisabledMessage(jEvent.getString("disabledMessage"));
            if (jEvent.has("type")) setType(jEvent.getInt("type"));
            if (jEvent.has("registrationCutoff"))setRegistrationCutoff(jEvent.getString("registrationCutoff"));
            if (jEvent.has("ticketCount")) setTicketCount(jEvent.getInt("ticketCount"));

            if (jEvent.has("sold_out")){
                //Some events return 0/1 and some return true/false, if its a boolean this will throw a JSONException
                try{
                    setSold_out(jEvent.getInt("sold_out") == 1);
                }catch (JSONException ex){
                    setSold_out(jEvent.getBoolean("sold_out"));
                }
            }

            if (jEvent.has("totalTickets")) setTotalTickets(jEvent.getInt("totalTickets"));
            if (jEvent.has("qtySold")) setTicketsSold(jEvent.getInt("qtySold"));



            //Process paymentFilter checkCard
            String checkCard = jEvent.has("checkCard") && jEvent.get("checkCard") instanceof String ? jEvent.getString("checkCard") : "nn";
            // checkCard holds one y/n letter per method by position: first e-check, second card. A
            // missing or non-string value defaults to "nn", turning both off, and any letter but
            // lowercase y means off.
            paymentFilter.seteCheckEnabled(checkCard.substring(0, 1).equals("y"));
            paymentFilter.setCardEnabled(checkCard.substring(1, 2).equals("y"));

            // Same positional scheme for three card flags, defaulting to "nnn".
            String visaAmexDisc = jEvent.has("VisaAmexDisc") && jEvent.get("VisaAmexDisc") instanceof String ? jEvent.getString("VisaAmexDisc") : "nnn";
            paymentFilter.setVsEnabled(visaAmexDisc.substring(0, 1).equals("y"));
            paymentFilter.setAmexEnabled(visaAmexDisc.substring(1, 2).equals("y"));
            paymentFilter.setDcEnabled(visaAmexDisc.substring(2, 3).equals("y"));

            //Process contact
            if (jEvent.has("contactFirstName")) {
                // Each contact key recreates the Contact if it was set to null, then overwrites
                // only its own part.
                if (contact == null) setContact(new Contact());
                contact.setFirstName(jEvent.getString("contactFirstName"));
            }
            if (jEvent.has("contactLastName")) {
                if (contact == null) setContact(new Contact());
                contact.setLastName(jEvent.getString("contactLastName"));
            }
            if (jEvent.has("contactEmail")) {
                if (contact == null) setContact(new Contact());
                contact.setEmail(jEvent.getString("contactEmail"));
            }
            if (jEvent.has("contactPhone")) {
                if (contact == null) setContact(new Contact());
                contact.setPhone(jEvent.getString("contactPhone"));
            }
            if (jEvent.has("contactCell")) {
                if (contact == null) setContact(new Contact());
                contact.setCell(jEvent.getString("contactCell"));
            }

            //Now images
            JSONArray jsonArray;
            // Images are added to the existing list rather than replacing it; addImage drops
            // duplicates.
            if (jEvent.has("images") && jEvent.get("images") instanceof JSONArray) {
                jsonArray = jEvent.getJSONArray("images");
                for (int i = 0; i < jsonArray.length(); i++) {
                    addImage(jsonArray.getString(i));
                }
            }
            Ticket t;

            // Tickets merge into the existing map by id rather than replacing it, and any tickets
            // array marks the event updated, even an empty one. Tickets whose readTicket returns
            // false are dropped.
            if (jEvent.has("tickets") && jEvent.get("tickets") instanceof JSONArray) {
                wasUpdated = true;
                jsonArray = jEvent.getJSONArray("tickets");
                for (int i = 0; i < jsonArray.length(); i++) {
                    t = new Ticket();
                    t.setTimezone(this.timezone);
                    if(t.readTicket(jsonArray.getJSONObject(i))) this.addTicket(t);
                }
            }


            CustomField f;
            // The array replaces any existing fields, and each field is appended as read. Fields
            // whose readField returns false are skipped.
            if (jEvent.has("fields") && jEvent.get("fields") instanceof JSONArray) {
                wasUpdated = true;
                this.fields = new ArrayList<CustomField>();
                jsonArray = jEvent.getJSONArray("fields");
                for (int i = 0; i < jsonArray.length(); i++) {
                    f = new CustomField();
                    if(f.readField(jsonArray.getJSONObject(i))) this.addField(f);
                }
            }


        } catch (JSONException ex) {
            // The caller learns of the failure only through this return value; the values set
            // before the exception stay in place.
            return false;
        }
        finally {
            initialized = true;
        }
        return true;
    }

}
