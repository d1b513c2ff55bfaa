/*
 * Models one bid read from a JSON object. readBid copies whichever known keys are present into the
 * fields, turning the ISO timestamp string into a Date and the integer max-bid flag into a
 * boolean. getTimeAgo then turns the stored timestamp into a relative English phrase measured
 * against the device clock, so a timestamp must have been set first.
 */
package com.fentavel.givi.model;

import com.fentavel.androidcore.func.extensions.DateKt;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Bid
{

    private long id;
    private long bidderId;
    private Integer bidder;
    private Double amount;
    private Date timestamp;
    private String timezone;
    private boolean isMaxBid;
    private int status;

    /**
     * The timestamp and timezone are left null; only the numeric fields get defaults here.
     */
    public Bid()
    {
        id = 0L;
        bidderId = 0L;
        bidder = Integer.valueOf(0);
        amount = Double.valueOf(0.0D);
        isMaxBid = false;
        status = 0;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }

    public long getBidderId()
    {
        return bidderId;
    }

    public void setBidderId(long bidderId)
    {
        this.bidderId = bidderId;
    }

    public Integer getBidder()
    {
        return bidder;
    }

    public void setBidder(Integer bidder)
    {
        this.bidder = bidder;
    }

    public Double getAmount()
    {
        return amount;
    }

    public void setAmount(Double amount)
    {
        this.amount = amount;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }

    /**
     * Accepts either form: a String is parsed with DateKt.toIso8601, a Date is stored as given,
     * and any other value, null included, leaves the timestamp unchanged.
     */
    public void setTimestamp(Object date)
    {
        if (date instanceof String)
        {
            timestamp = DateKt.toIso8601((String)date);
        } else
        if (date instanceof Date)
        {
            timestamp = (Date)date;
            return;
        }
    }

    public String getTimezone()
    {
        return timezone;
    }

    public void setTimezone(String timezone)
    {
        this.timezone = timezone;
    }

    /**
     * Works in whole epoch seconds and steps the difference up through minutes, hours and days by
     * integer division. For example, 5400 seconds becomes 90 min and then 1 hour, giving "1 hour
     * ago". Days are used only above 24 hours, so exactly 24 hours reads "24 hours ago".
     */
    public String getTimeAgo()
    {
        Long timestamp = Long.valueOf(getTimestamp().getTime() / 1000L);
        Long now = Long.valueOf(System.currentTimeMillis() / 1000L);
        String ago = "";
        // A timestamp at or before the epoch yields an empty string.
        if (timestamp.longValue() > 0L)
        {
            long quantity = now.longValue() - timestamp.longValue();
            String units = "second";
            boolean plural = true;
            if (quantity >= 60L)
            {
                quantity /= 60L;
                units = "min";
                if (quantity >= 60L)
                {
                    quantity /= 60L;
                    units = "hour";
                    if (quantity > 24L)
                    {
                        quantity /= 24L;
                        units = "day";
                    }
                }
            }
            // Values of 0 or 1 keep the singular unit, as in "1 min ago" or "0 second ago".
            if (quantity <= 1L)
                plural = false;
            if (plural)
                units += "s";
            ago = String.format(Locale.US, "%d %s ago", new Object[] {
                Long.valueOf(quantity), units
            });
        }
        return ago;
    }

    public boolean isMaxBid()
    {
        return isMaxBid;
    }

    /**
     * Each key is optional, so absent keys keep their current values; a JSONException on a wrongly
     * typed value ends reading silently and keeps whatever was set before it.
     */
    public void readBid(JSONObject dict)
    {
        try
        {
            if (dict.has("id"))
                setId(dict.getLong("id"));
            if (dict.has("bidderId"))
                setBidderId(dict.getLong("bidderId"));
            if (dict.has("bidder"))
                setBidder(Integer.valueOf(dict.getInt("bidder")));
            if (dict.has("amount"))
                setAmount(Double.valueOf(dict.getDouble("amount")));
            if (dict.has("timestamp_iso"))
                setTimestamp(dict.getString("timestamp_iso"));
            if (dict.has("isMaxBid"))
                isMaxBid = dict.getInt("isMaxBid") == 1;
            if (dict.has("status"))
                setStatus(dict.getInt("status"));
        }
        catch (JSONException jsonException) { }
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
