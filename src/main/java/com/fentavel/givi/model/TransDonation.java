/*
 * Holds one donation entry read from a JSON object and turns it into labelled, multi-line text for
 * display. readDonation fills the fields from JSON, and the two detail methods build their text
 * from those same fields. getDonationDetails writes the amount line and then appends whatever
 * getDonationDetailsNoAmount returns, so both stay in step. Fields stay null until readDonation or
 * a setter fills them, so the amount should be set before the details are asked for.
 */
package com.fentavel.givi.model;

import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.singleton.FirebaseReporter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TransDonation implements Serializable {


    //    Donation Details
    private Long        id;
    /**
     * Boxed types let a field stay null when readDonation finds no matching optional key.
     */
    private Double      amount;
    private Double      originalAmount;
    private String      amountName;
    private String      restriction;
    private String      subRestriction;
    private String      classification;
    private String      dedName;
    private String      dedText;




    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(Double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getAmountName() {
        return amountName;
    }

    public void setAmountName(String amountName) {
        this.amountName = amountName;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public String getSubRestriction() {
        return subRestriction;
    }

    public void setSubRestriction(String subRestriction) {
        this.subRestriction = subRestriction;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getDedName() {
        return dedName;
    }

    public void setDedName(String dedName) {
        this.dedName = dedName;
    }

    public String getDedText() {
        return dedText;
    }

    public void setDedText(String dedText) {
        this.dedText = dedText;
    }




//    Donation Details
    public String getDonationDetails(){
        // The amount line is always present, and the other lines follow after a newline only when
        // there are any. For example, an amount with restriction "Building" and nothing else gives
        // the amount line, then "Donation:", then "Restriction: Building".
        String details  = "Donation Amount: $" + Utilities.displayDouble(this.getAmount());
        String temp     = this.getDonationDetailsNoAmount();
        if(temp.length() > 0)   details += "\n" + temp;
        return details;
    }

    public String getDonationDetailsNoAmount(){
        String details  = "";
        // A subrestriction is only shown under a non-empty restriction; on its own it is ignored.
        if(this.restriction != null && this.restriction.length() > 0){
            details     += "Restriction: " + this.getRestriction();
            if(this.subRestriction != null && this.subRestriction.length() > 0){
                details += "\nSubrestriction: " + this.getSubRestriction();
            }
        }
        if(this.classification != null && this.classification.length() > 0){
            // The newline is added only when a restriction block comes first, so the text never
            // starts with a blank line.
            if(details.length() > 0) details += "\n";
            details     += "Classification: " + this.getClassification();
        }
        // The "Donation:" header is added only when at least one line was built, so an empty
        // string comes back when nothing is set, and getDonationDetails relies on that to skip its
        // newline.
        if(details.length() > 0)    details = "Donation:\n" + details;
        return details;
    }





    public boolean readDonation(JSONObject jTransaction){
        try {
            // "id" and "amount" are required, and a missing or non-numeric value throws, which
            // returns false. The remaining keys are optional, and an absent key leaves its field
            // as it was. Fields set before a failure keep their new values.
            this.setId(jTransaction.getLong("id"));
            this.setAmount(jTransaction.getDouble("amount"));
            if(jTransaction.has("originalAmount")){
                this.setOriginalAmount(jTransaction.getDouble("originalAmount"));
            }
            if(jTransaction.has("amountName")){
                this.setAmountName(jTransaction.getString("amountName"));
            }
            if(jTransaction.has("restriction")){
                this.setRestriction(jTransaction.getString("restriction"));
            }
            if(jTransaction.has("subRestriction")){
                this.setSubRestriction(jTransaction.getString("subRestriction"));
            }
            if(jTransaction.has("classification")){
                this.setClassification(jTransaction.getString("classification"));
            }
            if(jTransaction.has("dedName")){
                this.setDedName(jTransaction.getString("dedName"));
            }

            if(jTransaction.has("dedText")){
                this.setDedText(jTransaction.getString("dedText"));
            }
            return true;
        } catch (JSONException e) {
            // The exception is reported through the FirebaseReporter singleton before the method
            // signals failure with false.
            FirebaseReporter.getInstance().reportThrowable("JSONException", e, TransDonation.class, "readDonation()");
            return false;
        }
    }
}
