/*
 * Holds a promo code applied within a transaction, filled from JSON by readPromoCode. Every key is
 * optional, so anything missing keeps its default of zero or an empty code.
 */
package com.fentavel.givi.model;

import java.io.Serializable;

import org.json.JSONObject;

public class TransPromo implements Serializable {

    /**
     * Without an initializer the id still starts at 0, like the other numeric fields.
     */
    private long        id         ;
    private long        transEvent      = 0;
    private long        promoCodeId     = 0;
    private int         count           = 0;
    private double      discount        = 0;
    private String      code            = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTransEvent() {
        return transEvent;
    }

    public void setTransEvent(long transEvent) {
        this.transEvent = transEvent;
    }

    public long getPromoCodeId() {
        return promoCodeId;
    }

    public void setPromoCodeId(long promoCodeId) {
        this.promoCodeId = promoCodeId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }



    public boolean readPromoCode(JSONObject jPromo){
        try {
            if (jPromo.has("id")) {
                this.setId(jPromo.getLong("id"));
            }
            if (jPromo.has("transEvent")) {
                this.setTransEvent(jPromo.getLong("transEvent"));
            }
            if (jPromo.has("promoCode")) {
                // The JSON key "promoCode" carries the numeric id, while "promoCodeCount" and
                // "promoDiscount" feed count and discount.
                this.setPromoCodeId(jPromo.getLong("promoCode"));
            }
            if (jPromo.has("promoCodeCount")) {
                this.setCount(jPromo.getInt("promoCodeCount"));
            }
            if (jPromo.has("promoDiscount")) {
                this.setDiscount(jPromo.getDouble("promoDiscount"));
            }
            if (jPromo.has("code")) {
                this.setCode(jPromo.getString("code"));
            }

            return true;

        } catch (Throwable e){
            return false;
        }


    }


}
