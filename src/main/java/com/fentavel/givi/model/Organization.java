/*
 * Models one organization. readOrganization fills it from a JSON object, and the getters expose
 * its fields. The setters change only the values that come from elsewhere: event count, events and
 * favorited. String fields start empty rather than null, which getAddress relies on, while
 * cardImage starts null.
 */
package com.fentavel.givi.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An organization as the account's favorites and the organization search send it. The event
 * count and events are set afterwards from their own requests.
 */
public class Organization implements Serializable {

    private long                id;
    private String              name        = "";
    private String              description = "";
    private String              address     = "";
    private String              city        = "";
    private String              state       = "";
    private String              zip         = "";
    private String              phone       = "";
    private String              website     = "";
    private String              facebook    = "";
    private String              twitter     = "";
    private String              instagram   = "";
    /**
     * Unlike the other strings, cardImage starts null, and it stays null when the JSON has no
     * cardImage key.
     */
    private String              cardImage;
    private ArrayList<String>   images      = new ArrayList<>();
    /**
     * eventCount and events keep these defaults until their setters are called, since
     * readOrganization never touches them.
     */
    private int                 eventCount  = 0;
    private ArrayList<Event>    events      = new ArrayList<>();
    private boolean             favorited   = false;

//    Getters

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Street, city, state and zip on one line, leaving out the blank parts: "300 River Road,
     * Springfield, IL 62702".
     */
    public String getAddress() {
        // Address and city are joined with commas, while state and zip are joined with a space and
        // count as one part. For example, address "", city "Springfield", state "" and zip "62702"
        // give "Springfield, 62702". All four blank give an empty string.
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{address, city}) {
            if (part.length() > 0) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(part);
            }
        }
        // Trimming drops the joining space when either side is blank, so a zip alone does not
        // start with a space.
        String stateZip = (state + " " + zip).trim();
        if (stateZip.length() > 0) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(stateZip);
        }
        return sb.toString();
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getCardImage() {
        return cardImage;
    }

    /**
     * This returns the list object itself, so a caller's changes to it show in this organization.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public int getEventCount() {
        return eventCount;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public boolean isFavorited() {
        return favorited;
    }

//    Setters

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    /**
     * The given list itself is kept rather than a copy, so later changes to it by the caller show
     * here.
     */
    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

//    JSONObject

    /**
     * "id" and "name" are required; the other keys are read when present, so a re-read keeps the
     * values a partial answer leaves out.
     */
    public boolean readOrganization(JSONObject jOrg) {
        // Both required reads come first. A missing or non-numeric id, or a missing name, throws
        // JSONException and the method returns false. When a later key fails, the keys read before
        // it stay written.
        try {
            this.id = jOrg.getLong("id");
            this.name = jOrg.getString("name");
            if (jOrg.has("description")) this.description = jOrg.getString("description");
            if (jOrg.has("address")) this.address = jOrg.getString("address");
            if (jOrg.has("city")) this.city = jOrg.getString("city");
            if (jOrg.has("state")) this.state = jOrg.getString("state");
            if (jOrg.has("zip")) this.zip = jOrg.getString("zip");
            if (jOrg.has("phone")) this.phone = jOrg.getString("phone");
            if (jOrg.has("website")) this.website = jOrg.getString("website");
            if (jOrg.has("facebook")) this.facebook = jOrg.getString("facebook");
            if (jOrg.has("twitter")) this.twitter = jOrg.getString("twitter");
            if (jOrg.has("instagram")) this.instagram = jOrg.getString("instagram");
            if (jOrg.has("cardImage")) this.cardImage = jOrg.getString("cardImage");
            // images is replaced only by an actual JSON array. A missing key, or a value of
            // another type, keeps the current list.
            if (jOrg.has("images") && jOrg.get("images") instanceof JSONArray) {
                JSONArray jImages = jOrg.getJSONArray("images");
                this.images = new ArrayList<>();
                for (int i = 0; i < jImages.length(); i++) {
                    this.images.add(jImages.getString(i));
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
