/*
 * Holds the fields shared by transactions and refunds, changed only through the setters.
 * Transaction.readTransaction calls those setters for id, date, amount and organization name. The
 * refund flag, the built flag and the parent transaction id stay false or 0 until a caller sets
 * them.
 */
package com.fentavel.givi.model;

import com.fentavel.givi.func.Utilities;

import java.io.Serializable;
import java.util.Date;

/**
 * What a transaction and a refund share: the id, the parent transaction, the date, the amount and
 * the organization name, plus the refund and built flags the lists read.
 */
public class TransactionSuper implements Serializable {

    private long        id;
    private long        transaction;
    private boolean     isRefund    = false;
    private boolean     built       = false;
    private Date        date;
    /**
     * A boxed Double starting at 0.00. setAmount accepts null, so getAmount can return null.
     */
    private Double      amount      = 0.00;
    private String      orgName     = "";

//    Getters

    public long getId() {
        return id;
    }

    public long getTransaction() {
        return transaction;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public boolean isBuilt() {
        return built;
    }

    public Date getDate() {
        return date;
    }

    public Double getAmount() {
        return amount;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgNameLower() {
        // Checks for null because setOrgName accepts any String, including null; a null name gives
        // "".
        return orgName == null ? "" : orgName.toLowerCase();
    }

//    Setters

    public void setId(long id) {
        this.id = id;
    }

    public void setTransaction(long transaction) {
        this.transaction = transaction;
    }

    public void setIsRefund(boolean isRefund) {
        this.isRefund = isRefund;
    }

    public void setBuilt(boolean built) {
        this.built = built;
    }


    /**
     * The backend sends "yyyy-MM-dd HH:mm:ss"; a date alone is read too.
     */
    public void setDate(String date) {
        // The date-and-time parse is tried first. Only when it gives null is the date-only parse
        // used, and that result is stored whatever it is.
        Date parsed = Utilities.parseDate(date, true);
        this.date = parsed != null ? parsed : Utilities.parseDate(date);
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
