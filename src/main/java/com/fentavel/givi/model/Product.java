/*
 * Holds one cart line, set only by readProduct because the fields are private and have no setters.
 * The getters expose the values as read.
 */
package com.fentavel.givi.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of a store cart (TransCart).
 */
public class Product implements Serializable {

    private long    id;
    private String  name    = "";
    private int     qty     = 0;
    private double  amount  = 0.00;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQty() {
        return qty;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * "id" is required; name, qty and amount are read when present.
     */
    public boolean readProduct(JSONObject jProduct) {
        // Keys are read in order. A missing "id" changes nothing. A later key of the wrong type
        // returns false, but the keys read before it stay set.
        try {
            this.id = jProduct.getLong("id");
            if (jProduct.has("name")) this.name = jProduct.getString("name");
            if (jProduct.has("qty")) this.qty = jProduct.getInt("qty");
            if (jProduct.has("amount")) this.amount = jProduct.getDouble("amount");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
