/*
 * Holds a named attribute and its list of InventoryItem options, which readAttribute fills from
 * JSON, along with a dirty flag. readAttribute merges each JSON option into the list by id: it
 * reuses and refreshes a matching item in place, and passes that item's own updated flag up to the
 * attribute. The flag stays raised until a caller resets it with setWasUpdated(false).
 */
package com.fentavel.givi.model;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemAttribute {
    private String name = "";
    private ArrayList<InventoryItem> options = new ArrayList();
    private boolean wasUpdated;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        // Only a different name raises the flag, so reading the same name again leaves the
        // attribute unchanged.
        if (!this.name.equals(name)) {
            this.wasUpdated = true;
            this.name = name;
        }
    }

    public ArrayList<InventoryItem> getOptions() {
        return this.options;
    }

    public void setOptions(ArrayList<InventoryItem> options) {
        this.options = options;
    }

    public void addOption(InventoryItem item) {
        if (this.options == null) {
            this.options = new ArrayList();
        }
        // Membership uses InventoryItem's equals, so adding the same instance again neither
        // duplicates it nor raises the flag.
        if (!this.options.contains(item)) {
            this.options.add(item);
            this.wasUpdated = true;
        }
    }

    public void setWasUpdated(boolean updated) {
        this.wasUpdated = updated;
    }

    public boolean hasUpdated() {
        return this.wasUpdated;
    }

    public InventoryItem getInventoryItem(long id) {
        Iterator it = this.options.iterator();
        while (it.hasNext()) {
            InventoryItem item = (InventoryItem) it.next();
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public void readAttribute(JSONObject object) {
        try {
            if (object.has("name")) {
                setName(object.getString("name"));
            }
            if (object.has("options") && (object.get("options") instanceof JSONArray)) {
                JSONArray options = object.getJSONArray("options");
                for (int i = 0; i < options.length(); i++) {
                    JSONObject option = options.getJSONObject(i);
                    // A missing or non-numeric id throws JSONException, which ends the loop;
                    // options merged before it stay in the list.
                    InventoryItem item = getInventoryItem(option.getLong("id"));
                    if (item == null) {
                        item = new InventoryItem();
                    }
                    item.readInventoryItem(option);
                    addOption(item);
                    // Clearing the item's flag here moves the change up to this attribute, so
                    // callers need only check hasUpdated on the attribute.
                    if (item.hasUpdated()) {
                        item.setWasUpdated(false);
                        this.wasUpdated = true;
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
}
