/*
 * Represents one purchase history record read from JSON: amounts, quantities, status, product
 * identity, creation time and bidder details. readHistory fills the fields through the setters.
 * getDescription and getAmountText turn those fields into display text. Most fields are protected,
 * so subclasses such as ItemDonation can read them directly.
 */
package com.fentavel.givi.model;

import com.fentavel.androidcore.func.extensions.DateKt;
import com.fentavel.givi.func.Utilities;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemPurchase {
    /**
     * Filled from unitCost, or from the amount key, which is read later and overwrites it.
     */
    protected double amount = 0.0d;
    protected int qty = 0;
    protected int qtyFulfilled = 0;
    /**
     * Status 1 makes getAmountText wrap the amount in parentheses.
     */
    protected int status = 0;
    /**
     * Null when absent, or when setCreatedTime gets neither a String nor a Date.
     */
    protected Date createdTime;
    protected long id = 0;
    protected String option = "";
    protected double tax = 0.0d;
    protected double originalAmount = 0.0d;
    protected double shippingCost = 0.0d;
    protected long productId = 0;
    /**
     * Selects the getDescription branch: 1 for an item number, 3 for a fixed label, anything else
     * for option and quantity.
     */
    protected int productType = 0;
    protected int productNumber = 0;
    protected String productName = "";
    protected double total = 0.0d;
    protected long transaction = 0;
    protected String timezone;
    private long bidderId = 0;
    private int bidderNumber = 0;
    private String firstName = "";
    private String lastName = "";

    public long getId() {
        return this.id;
    }

    public void setId(long mId) {
        this.id = mId;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long mProductId) {
        this.productId = mProductId;
    }

    public String getOption() {
        return this.option;
    }

    public void setOption(String mOption) {
        this.option = mOption;
    }

    public int getQty() {
        return this.qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setQtyFulfilled(int qtyFulfilled) {
        this.qtyFulfilled = qtyFulfilled;
    }

    public int getQtyFulfilled() {
        return this.qtyFulfilled;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double mAmount) {
        this.amount = mAmount;
    }

    public double getOriginalAmount() {
        return this.originalAmount;
    }

    public void setOriginalAmount(double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public double getTax() {
        return this.tax;
    }

    public void setTax(double mTax) {
        this.tax = mTax;
    }

    public double getTotal() {
        return this.total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getShippingCost() {
        return this.shippingCost;
    }

    public void setShippingCost(double shippingCost) {
        this.shippingCost = shippingCost;
    }

    public Date getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(Object mCreatedTime) {
        // Strings go through DateKt.toIso8601, a Date is used as is, and any other type clears the
        // time.
        this.createdTime = mCreatedTime instanceof String ? DateKt.toIso8601((String) mCreatedTime) : mCreatedTime instanceof Date ? (Date) mCreatedTime : null;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public long getTransaction() {
        return this.transaction;
    }

    public void setTransaction(long transaction) {
        this.transaction = transaction;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return this.productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductNumber() {
        return this.productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getDescription() {
        String desc = "";
        // Examples: type 1 with number 12 gives "Item #12", and with number 0 gives "". Type 3
        // gives "Fund-A-Need". Other types with option "Red" and qty 2 give "Red (x2)", with no
        // option "(x2)", and with qty 0 "".
        switch (this.productType) {
            case 1:
                if (this.productNumber <= 0) {
                    return desc;
                }
                return "Item #" + this.productNumber;
            case 3:
                return "Fund-A-Need";
            default:
                if (this.qty <= 0) {
                    return desc;
                }
                if (this.option == null || this.option.length() <= 0) {
                    return "(x" + this.qty + ")";
                }
                return this.option + " (x" + this.qty + ")";
        }
    }

    public String getAmountText() {
        // Formats total, not amount, through Utilities.displayCurrency.
        String displayAmount = Utilities.displayCurrency(getTotal());
        return getStatus() == 1 ? "(" + displayAmount + ")" : displayAmount;
    }

    public boolean readHistory(JSONObject item) {
        try {
            // id is required: without it nothing else is read and false is returned. A later value
            // that can't be converted also returns false, but the fields already set are kept.
            setId(item.getLong("id"));
            if (item.has("productId")) {
                setProductId(item.getLong("productId"));
            }
            if (item.has("qty")) {
                setQty(item.getInt("qty"));
            }
            if (item.has("qtyFulfilled")) {
                setQtyFulfilled(item.getInt("qtyFulfilled"));
            }
            if (item.has("data")) {
                setOption(item.getString("data"));
            }
            // unitCost and amount both feed amount; when both are present, amount wins because it
            // is read later.
            if (item.has("unitCost")) {
                setAmount(item.getDouble("unitCost"));
            }
            if (item.has("originalAmount")) {
                setOriginalAmount(item.getDouble("originalAmount"));
            }
            if (item.has("tax")) {
                setTax(item.getDouble("tax"));
            }
            if (item.has("shippingCost")) {
                setShippingCost(item.getDouble("shippingCost"));
            }
            if (item.has("total")) {
                setTotal(item.getDouble("total"));
            }
            if (item.has("createdTimeIso")) {
                setCreatedTime(item.getString("createdTimeIso"));
            }
            if (item.has("status")) {
                setStatus(item.getInt("status"));
            }
            if (item.has("title")) {
                setProductName(item.getString("title"));
            }
            if (item.has("transaction")) {
                setTransaction(item.getLong("transaction"));
            }
            if (item.has("amount")) {
                setAmount(item.getDouble("amount"));
            }
            if (item.has("status")) {
                setStatus(item.getInt("status"));
            }
            if (item.has("productType")) {
                setProductType(item.getInt("productType"));
            }
            if (item.has("productNumber")) {
                setProductNumber(item.getInt("productNumber"));
            }
            // Dispatches through the setters, so a subclass that overrides them receives these
            // values in its own fields.
            if (item.has("bidderId")) {
                setBidderId(item.getLong("bidderId"));
            }
            if (item.has("bidderNumber")) {
                setBidderNumber(item.getInt("bidderNumber"));
            }
            if (item.has("firstName")) {
                setFirstName(item.getString("firstName"));
            }
            if (item.has("lastName")) {
                setLastName(item.getString("lastName"));
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public long getBidderId() {
        return this.bidderId;
    }

    public void setBidderId(long mBidderId) {
        this.bidderId = mBidderId;
    }

    public int getBidderNumber() {
        return this.bidderNumber;
    }

    public void setBidderNumber(int mBidderNumber) {
        this.bidderNumber = mBidderNumber;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String mFirstName) {
        this.firstName = mFirstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
