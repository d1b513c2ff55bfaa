package com.fentavel.givi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks a wasUpdated flag that name, qty and qtySold set only when their value actually changes.
 * Callers clear it with setWasUpdated(false).
 */
public class InventoryItem {

    private long id;
    private String name;
    private Integer qty, qtySold;
    private boolean unlimited;
    private boolean wasUpdated;

    /**
     * Set default value for member variables.
     */
    public InventoryItem() {
        this.id         = 0;
        this.name       = "";
        this.qty        = 0;
        this.qtySold    = 0;
        this.unlimited  = false;
    }

    /**
     * Get the inventory item id.
     *
     * @return long
     */
    public long getId() {
        return id;
    }

    /**
     * Set the id of the inventory item.
     *
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Get the name of the inventory item.
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name of the inventory item.
     *
     * @param newName
     */
    public void setName(String newName) {
        if (!this.name.equals(newName)) {
            this.wasUpdated = true;
            this.name = newName;
        }
    }

    /**
     * Get the quantity on hand for the inventory item.
     *
     * @return Integer
     */
    public Integer getQty() {
        return qty;
    }

    /**
     * Set the quantity on hand for the inventory item.
     *
     * @param newQty
     */
    public void setQty(Integer newQty) {
        // Both Integers are unboxed here, so newQty must not be null.
        if (this.qty - newQty != 0)
        {
            this.wasUpdated = true;
            this.qty = newQty;
        }
    }

    /**
     * Get the amount of the item sold.
     *
     * @return Integer
     */
    public Integer getQtySold() {
        return qtySold;
    }

    /**
     * Set the quantity sold of a specific inventory item.
     *
     * @param newQtySold
     */
    public void setQtySold(Integer newQtySold) {
        if ( this.qtySold - newQtySold != 0 )
        {
            this.wasUpdated = true;
            this.qtySold = newQtySold;
        }
    }

    /**
     * Get the quantity available for an inventory item.
     *
     * @return Integer
     */
    public Integer getQtyAvail()
    {
        if (!this.unlimited)
        {
            // Oversold stock clamps to 0: qty 5 with qtySold 7 gives 0. Unlimited items always
            // report 99.
            int amount = this.qty - this.qtySold;
            return amount < 0 ? 0 : amount;
        }
        else
            return 99;
    }

    /**
     * Does the item have unlimited quantities?
     *
     * @return boolean
     */
    public boolean isUnlimited() {
        return unlimited;
    }

    /**
     * Set the status of having unlimited quantities for the inventory item.
     *
     * @param newUnlimited
     */
    public void setUnlimited(boolean newUnlimited) {
        // Changing unlimited does not set wasUpdated.
        this.unlimited = newUnlimited;
    }

    public void setWasUpdated(boolean updated) {
        this.wasUpdated = updated;
    }

    public Boolean hasUpdated() {
        return this.wasUpdated;
    }

    public void readInventoryItem(JSONObject obj) {
        try {
            // A missing id throws before any other field is read. Any failure stops the remaining
            // fields, but fields already set stay.
            this.setId(obj.getLong("id"));

            if (obj.has("name"))
                this.setName(obj.getString("name"));

            if (obj.has("unlimited"))
                this.setUnlimited(obj.getInt("unlimited") == 1);

            if (obj.has("maxQty"))
                this.setQty(obj.getInt("maxQty"));

            if (obj.has("qtySold"))
                this.setQtySold(obj.getInt("qtySold"));
        }
        catch (JSONException ignore) {
        }
    }
}
