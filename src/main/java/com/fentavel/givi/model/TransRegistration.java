/*
 * An event registration that can hold nested registrations of the same type, parsed recursively
 * from JSON by readRegistration. readRegistration always replaces the subregistrant list with a
 * new one, which getRegistrationTotal needs because it walks that list and unboxes amount. Both
 * detail methods return a fixed label whatever the verbose flag is.
 */
package com.fentavel.givi.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransRegistration implements Serializable {

    //    Registration Details
    private Long        id;
    private String      name;
    private String      eventName;
    private String      category;
    private String      classification;
    private String      team;
    private Double      amount;
    /**
     * Stays null until readRegistration or setSubregistrants assigns a list.
     */
    private ArrayList<TransRegistration> subregistrants;




//    Getters
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCategory() {
        return category;
    }

    public String getClassification() {
        return classification;
    }

    public String getTeam() {
        return team;
    }

    public Double getAmount() {
        return amount;
    }

    public ArrayList<TransRegistration> getSubregistrants() {
        return subregistrants;
    }

    /**
     * Adds this registration's amount to the amount of each direct subregistrant, without going
     * into their own subregistrants. For example, 50 with subregistrants of 20 and 15 gives 85.
     * Both amount and the list must be non-null, which holds after a successful readRegistration.
     */
    public double getRegistrationTotal() {
        double total = this.getAmount();
        if(this.getSubregistrants().size() > 0){
            for(int i = 0; i < this.getSubregistrants().size(); i++) {
                total += this.getSubregistrants().get(i).getAmount();
            }
        }
        return total;
    }


    //    Setters
    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setSubregistrants(ArrayList<TransRegistration> subregistrants) {
        this.subregistrants = subregistrants;
    }


//    Registration Details

    public  String  getRegistrationDetails(boolean verbose){
        // The verbose flag has no effect, and the amount is not part of the text.
        return "Event Registration";
    }

    public String getRegistrationDetailsNoAmount(boolean verbose){
        return "Event Registration";
    }



    public boolean readRegistration(JSONObject jRegistration){
        try {

            this.setId(jRegistration.getLong("id"));
            this.setName(jRegistration.getString("name"));
            if(jRegistration.has("eventName")){
                // A value that reads as the text "null" is skipped, so the field stays null
                // instead of holding that word. The same check applies to category, classification
                // and team.
                if(!jRegistration.getString("eventName").equals("null")){
                    this.setEventName(jRegistration.getString("eventName"));
                }
            }
            if(jRegistration.has("category")){
                if(!jRegistration.getString("category").equals("null")){
                    this.setCategory(jRegistration.getString("category"));
                }
            }
            if(jRegistration.has("classification")){
                if(!jRegistration.getString("classification").equals("null")){
                    this.setClassification(jRegistration.getString("classification"));
                }
            }
            if(jRegistration.has("team")){
                if(!jRegistration.getString("team").equals("null")){
                    this.setTeam(jRegistration.getString("team"));
                }
            }
            // "id", "name" and "amount" are required, and a missing one returns false.
            this.setAmount(jRegistration.getDouble("amount"));
            // A new list is assigned on every call, so any earlier subregistrants are dropped even
            // if the JSON has none.
            this.setSubregistrants(new ArrayList<TransRegistration>());
            if(jRegistration.has("subregistrants")){
                // A "subregistrants" value that is not an array is ignored, which leaves the list
                // empty.
                if(jRegistration.get("subregistrants") instanceof JSONArray) {
                    JSONArray jSubregistrants = jRegistration.getJSONArray("subregistrants");
                    for (int s = 0; s < jSubregistrants.length(); s++) {
                        // Each element is parsed by a recursive call, so nesting can go to any
                        // depth. A child that fails its own read is left out while the parent
                        // still succeeds, but an element that is not an object throws here and
                        // fails the whole parent read.
                        JSONObject jSubregistration = jSubregistrants.getJSONObject(s);
                        TransRegistration subregistration = new TransRegistration();
                        if (subregistration.readRegistration(jSubregistration)) {
                            this.subregistrants.add(subregistration);
                        }
                    }
                }
            }

            return true;
        } catch (JSONException e) {
            // Fields assigned before the failure keep their new values.
            return false;
        }
    }
}
