/*
 * Extends a purchase record with donation display settings and its own bidder identity fields.
 * readHistory first lets ItemPurchase read the shared purchase keys, then layers the donation keys
 * on top.
 */
package com.fentavel.givi.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemDonation extends ItemPurchase {
    private String firstName = "";
    private String lastName = "";
    private long bidderId = 0;
    private int bidderNumber = 0;
    private String message = "";
    /**
     * Kept as raw ints from JSON and returned unchanged by showName and showAmount.
     */
    private int showName = 0;
    private int showAmount = 0;

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String mMessage) {
        this.message = mMessage;
    }

    public int showName() {
        return this.showName;
    }

    public void setShowName(int mShowName) {
        this.showName = mShowName;
    }

    public int showAmount() {
        return this.showAmount;
    }

    public void setShowAmount(int showAmount) {
        this.showAmount = showAmount;
    }

    public boolean readHistory(JSONObject item) {
        // The superclass result is ignored; only a JSONException in this method yields false.
        super.readHistory(item);
        try {
            if (item.has("showAmount")) {
                setShowAmount(item.getInt("showAmount"));
            }
            if (item.has("showName")) {
                setShowName(item.getInt("showName"));
            }
            if (item.has("message")) {
                setMessage(item.getString("message"));
            }
            // This class overrides the bidder setters, so the superclass's bidderId value already
            // landed in these fields; a bidder key read here replaces it.
            if (item.has("bidder")) {
                setBidderId(item.getLong("bidder"));
            }
            if (item.has("bidderNumber")) {
                setBidderNumber(item.getInt("bidderNumber"));
            }
            if (item.has("firstName")) {
                setFirstName(item.getString("firstName"));
            }
            if (item.has("lastName")) {
                setLastName(item.getString("lastName"));
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public long getBidderId() {
        return this.bidderId;
    }

    public void setBidderId(long mBidderId) {
        this.bidderId = mBidderId;
    }

    public int getBidderNumber() {
        return this.bidderNumber;
    }

    public void setBidderNumber(int mBidderNumber) {
        this.bidderNumber = mBidderNumber;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
