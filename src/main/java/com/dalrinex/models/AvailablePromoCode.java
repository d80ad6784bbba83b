/*
 * Carries one promo code offer as four strings (code, offer, description and validity) with plain
 * getters and setters and no parsing or checks; it implements Serializable so instances can go
 * through Java serialization.
 */
package com.dalrinex.models;

import java.io.Serializable;

public class AvailablePromoCode implements Serializable {

    private String description;
    private String offer;
    private String promoCode;
    /**
     * Kept as free text; nothing here parses it as a date.
     */
    private String validity;

    public String getDescription() {
        return this.description;
    }

    public String getOffer() {
        return this.offer;
    }

    public String getPromoCode() {
        return this.promoCode;
    }

    public String getValidity() {
        return this.validity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
