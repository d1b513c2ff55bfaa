/*
 * Models a recurring gift that readRecurring parses once from JSON; after that, only status
 * changes, through setStatus. Nested blocks are parsed by their own readers:
 * Restriction.readRestriction for the split amounts and the pledge, and Contact.readContact for
 * the donor. A block whose reader returns false is left out. Display code reads derived values:
 * totals through getActualAmount, words through getFrequencyShort and date text through
 * getRecurringDates. It also reads donor fields forwarded from the stored Contact.
 */
package com.fentavel.givi.model;

import com.fentavel.givi.func.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recurring gift as the account activity and the recurring endpoint send it: its schedule,
 * amounts by restriction, payment source and the donor's personal information.
 */
public class Recurring implements Serializable {

    private long                    id;
    private long                    formId;
    private String                  orgName         = "";
    private String                  nickname        = "";
    /**
     * The gift's own amount. getActualAmount returns it only while restrictions is empty.
     */
    private double                  amount          = 0.00;
    private double                  feeCoverage     = 0.00;
    private String                  frequency       = "";
    private String                  status          = "";
    private int                     paymentStatus   = 0;
    private boolean                 promise         = false;
    private long                    paymentMethod   = 0;
    private String                  paymentType     = "";
    /**
     * Unlike lastFour and expiry, this starts as null, so getCcType returns null when the JSON had
     * no "ccType".
     */
    private String                  ccType;
    private String                  lastFour        = "";
    private String                  expiry          = "";
    /**
     * Filled from "dateCreated". Every Date field stays null until its key is present.
     */
    private Date                    date;
    private Date                    dateStart;
    private Date                    nextBill;
    private Date                    finalBill;
    private Date                    previousBill;
    /**
     * Each "restrictions" array that readRecurring sees replaces this list as a whole, not
     * appended to. Without that key, the list keeps its previous contents.
     */
    private ArrayList<Restriction>  restrictions    = new ArrayList<>();
    /**
     * Null unless a "pledge" object was read with its "id"; hasStaticPledge tests exactly that.
     */
    private Restriction             pledge;
    private boolean                 companyDonation = false;
    /**
     * Null when no "personal" object was read. getPersonalInformation then returns "" and
     * getContactFromPersonal returns a new Contact.
     */
    private Contact                 personal;

//    Getters

    public long getId() {
        return id;
    }

    public long getFormId() {
        return formId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * toLowerCase() uses the default locale's casing rules, so the result can differ between
     * device locales.
     */
    public String getNicknameLower() {
        return nickname.toLowerCase();
    }

    public double getAmount() {
        return amount;
    }

    /**
     * The sum of the restriction amounts when the gift is split, otherwise the amount.
     */
    public double getActualAmount() {
        // Example: restrictions of 25.00 and 15.00 give 40.00 whatever amount holds, and an empty
        // list gives amount itself, say 30.00. Entries that failed to read were never added, so
        // they add nothing.
        if (restrictions.size() < 1) return amount;
        double total = 0.00;
        for (Restriction r : restrictions) total += r.getAmount();
        return total;
    }

    public double getFeeCoverage() {
        return feeCoverage;
    }

    public String getFrequency() {
        return frequency;
    }

    /**
     * The frequency codes of Form.getRecurringFrequencies as words.
     */
    public String getFrequencyShort() {
        // Matching is exact and case-sensitive. "m" gives Monthly, while "" (the default), "M" or
        // any unlisted code falls to One Time.
        switch (frequency) {
            case "w": return "Weekly";
            case "b": return "Bi-Weekly";
            case "m": return "Monthly";
            case "q": return "Quarterly";
            case "s": return "Semi-Annually";
            case "a": return "Annually";
            default: return "One Time";
        }
    }

    /**
     * "Started 01/05/2024", with " - Ends 01/05/2025" when there is a final bill.
     */
    public String getRecurringDates() {
        // With neither dateStart nor finalBill the result is "". With only finalBill it is the
        // "Ends" text with no leading separator, because " - " is added only after text already
        // present.
        String dates = dateStart != null ? "Started " + Utilities.formatDate(dateStart) : "";
        if (finalBill != null) {
            if (dates.length() > 0) dates += " - ";
            dates += "Ends " + Utilities.formatDate(finalBill);
        }
        return dates;
    }

    public String getStatus() {
        return status;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public boolean isPromise() {
        return promise;
    }

    public long getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getCcType() {
        return ccType;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getExpiry() {
        return expiry;
    }

    public Date getDate() {
        return date;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public Date getNextBill() {
        return nextBill;
    }

    public Date getFinalBill() {
        return finalBill;
    }

    public Date getPreviousBill() {
        return previousBill;
    }

    public ArrayList<Restriction> getRestrictions() {
        return restrictions;
    }

    public Restriction getPledge() {
        return pledge;
    }

    public boolean hasStaticPledge() {
        return pledge != null;
    }

    public boolean isCompanyDonation() {
        return companyDonation;
    }

    /**
     * A copy, so edits on it leave this gift's information as it was.
     */
    public Contact getContactFromPersonal() {
        return personal != null ? personal.clone() : new Contact();
    }

    public String getPersonalInformation() {
        return personal != null ? personal.getPersonalInformationString() : "";
    }

    /**
     * This getter and the contact getters after it return null, not "", when personal is null.
     */
    public String getFirstName() {
        return personal != null ? personal.getFirstName() : null;
    }

    public String getLastName() {
        return personal != null ? personal.getLastName() : null;
    }

    public String getCompany() {
        return personal != null ? personal.getCompany() : null;
    }

    public String getAddress() {
        return personal != null ? personal.getAddress() : null;
    }

    public String getCity() {
        return personal != null ? personal.getCity() : null;
    }

    public String getState() {
        return personal != null ? personal.getState() : null;
    }

    public String getZip() {
        return personal != null ? personal.getZip() : null;
    }

    public String getCountry() {
        return personal != null ? personal.getCountry() : null;
    }

    public String getPhone() {
        return personal != null ? personal.getPhone() : null;
    }

    public String getEmail() {
        return personal != null ? personal.getEmail() : null;
    }

//    Setters

    public void setStatus(String status) {
        this.status = status;
    }

//    JSONObject

    /**
     * "id" is required; the other keys are read when present. Dates are "yyyy-MM-dd", and
     * "0000-00-00" means none.
     */
    public boolean readRecurring(JSONObject jRecurring) {
        // Fields are assigned in key order, so a JSONException partway returns false with the
        // earlier keys already applied. A missing "id" changes nothing. Absent keys keep their
        // current values, so reading into a used object mixes old and new data.
        try {
            this.id = jRecurring.getLong("id");
            if (jRecurring.has("formId")) this.formId = jRecurring.getLong("formId");
            if (jRecurring.has("orgName")) this.orgName = jRecurring.getString("orgName");
            // The nickname is taken from the "title" key.
            if (jRecurring.has("title")) this.nickname = jRecurring.getString("title");
            if (jRecurring.has("amount")) this.amount = jRecurring.getDouble("amount");
            if (jRecurring.has("feeCoverage")) this.feeCoverage = jRecurring.getDouble("feeCoverage");
            if (jRecurring.has("frequency")) this.frequency = jRecurring.getString("frequency");
            if (jRecurring.has("status")) this.status = jRecurring.getString("status");
            if (jRecurring.has("paymentStatus")) this.paymentStatus = jRecurring.getInt("paymentStatus");
            if (jRecurring.has("promise")) this.promise = jRecurring.getBoolean("promise");
            if (jRecurring.has("paymentMethod")) this.paymentMethod = jRecurring.getLong("paymentMethod");
            if (jRecurring.has("paymentType")) this.paymentType = jRecurring.getString("paymentType");
            if (jRecurring.has("ccType")) this.ccType = jRecurring.getString("ccType");
            if (jRecurring.has("lastFour")) this.lastFour = jRecurring.getString("lastFour");
            if (jRecurring.has("expiry")) this.expiry = jRecurring.getString("expiry");
            // Each date string goes through Utilities.parseDate, and whatever that returns is
            // stored as is.
            if (jRecurring.has("dateCreated")) this.date = Utilities.parseDate(jRecurring.getString("dateCreated"));
            if (jRecurring.has("dateStart")) this.dateStart = Utilities.parseDate(jRecurring.getString("dateStart"));
            if (jRecurring.has("nextBill")) this.nextBill = Utilities.parseDate(jRecurring.getString("nextBill"));
            if (jRecurring.has("finalBill")) this.finalBill = Utilities.parseDate(jRecurring.getString("finalBill"));
            if (jRecurring.has("previousBill")) this.previousBill = Utilities.parseDate(jRecurring.getString("previousBill"));
            // The instanceof test skips a "restrictions" value that is not an array, such as null
            // or an object, instead of throwing. An array entry that is not an object still makes
            // getJSONObject throw, which fails the whole read.
            if (jRecurring.has("restrictions") && jRecurring.get("restrictions") instanceof JSONArray) {
                JSONArray jRestrictions = jRecurring.getJSONArray("restrictions");
                this.restrictions = new ArrayList<>();
                for (int r = 0; r < jRestrictions.length(); r++) {
                    Restriction restriction = new Restriction();
                    // A restriction whose own read fails, for example one without "id", is dropped
                    // while the others are kept.
                    if (restriction.readRestriction(jRestrictions.getJSONObject(r))) {
                        this.restrictions.add(restriction);
                    }
                }
            }
            if (jRecurring.has("pledge") && jRecurring.get("pledge") instanceof JSONObject) {
                Restriction jPledge = new Restriction();
                // Unlike personal below, a pledge that fails to read sets the field to null,
                // clearing any pledge from an earlier read.
                this.pledge = jPledge.readRestriction(jRecurring.getJSONObject("pledge")) ? jPledge : null;
            }
            if (jRecurring.has("isCompanyDonation")) this.companyDonation = jRecurring.getBoolean("isCompanyDonation");
            if (jRecurring.has("personal") && jRecurring.get("personal") instanceof JSONObject) {
                Contact contact = new Contact();
                // A failed contact read leaves personal as it was.
                if (contact.readContact(jRecurring.getJSONObject("personal"))) this.personal = contact;
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
