/*
 * Holds one designation, filled either by readRestriction from JSON or through the setters, and
 * copied field by field with clone. Recurring parses its restrictions list and its pledge with
 * readRestriction, keeping only the entries that return true.
 */
package com.fentavel.givi.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A designation a gift can go to. A form lists them (name, description, weight); a recurring gift
 * carries the ones it gives to, each with its amount.
 */
public class Restriction implements Serializable {

    private long        id;
    private String      name        = "";
    private String      description = "";
    private double      amount      = 0.00;
    private int         weight      = 0;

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

    public double getAmount() {
        return amount;
    }

    public int getWeight() {
        return weight;
    }

//    Setters

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * A copy to edit, so the original keeps its amount.
     */
    public Restriction clone() {
        // Every field is a primitive or an immutable String, so setting these five gives a fully
        // independent copy.
        Restriction copy = new Restriction();
        copy.setId(id);
        copy.setName(name);
        copy.setDescription(description);
        copy.setAmount(amount);
        copy.setWeight(weight);
        return copy;
    }

//    JSONObject

    /**
     * "id" is required; name, description, amount and weight are read when present.
     */
    public boolean readRestriction(JSONObject jRestriction) {
        // "id" is read first, so a missing or unreadable "id" returns false with nothing changed.
        // A later key of the wrong type returns false after the earlier setters have already run.
        try {
            this.setId(jRestriction.getLong("id"));
            if (jRestriction.has("name")) this.setName(jRestriction.getString("name"));
            if (jRestriction.has("description")) this.setDescription(jRestriction.getString("description"));
            if (jRestriction.has("amount")) this.setAmount(jRestriction.getDouble("amount"));
            if (jRestriction.has("weight")) this.setWeight(jRestriction.getInt("weight"));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
