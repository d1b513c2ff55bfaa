/*
 * A refund entry stored as a TransactionSuper subtype, so refunds can sit in the same lists as
 * transactions. readTransRefund fills it from a JSON object and marks it as a built refund.
 */
package com.fentavel.givi.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TransRefund extends TransactionSuper implements Serializable {

    private String      type;

//    Getters

    public String getType() {
        return type;
    }




//    Setters
    public void setType(String type) {
        this.type = type;
    }

//    JSONObject


    public boolean readTransRefund(JSONObject jRefund){

        try {
            // "id", "dateCreated", "amount" and "type" are required, and a missing one returns
            // false. "transaction" and "orgName" are optional. The refund and built flags are set
            // before the other reads, so they stay true even if a later read fails.
            this.setId(jRefund.getLong("id"));
            this.setIsRefund(true);
            this.setBuilt(true);
            if(jRefund.has("transaction")){
                this.setTransaction(jRefund.getLong("transaction"));
            }
            this.setDate(jRefund.getString("dateCreated"));
            this.setAmount(jRefund.getDouble("amount"));
            this.setType(jRefund.getString("type"));

            if(jRefund.has("orgName")){
                this.setOrgName(jRefund.getString("orgName"));
            }
            return true;

        } catch (JSONException e) {
            return false;
        }

    }



}
