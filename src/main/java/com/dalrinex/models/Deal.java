/*
 * Describes a deal as an offer name, a price and a saving kept as strings, plus an integer
 * quantity and a list of Voucher objects, all set and read as plain fields without checks.
 */
package com.dalrinex.models;

import java.util.List;

public class Deal {

    private String offerName;
    private String price;
    /**
     * Defaults to 0 until setQuantity is called.
     */
    private int quantity;
    private String saving;
    private List<Voucher> vouchers;

    public String getOfferName() {
        return this.offerName;
    }

    public String getPrice() {
        return this.price;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getSaving() {
        return this.saving;
    }

    public List<Voucher> getVouchers() {
        return this.vouchers;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(int i) {
        this.quantity = i;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getVouchers; a
     * null is kept as null.
     */
    public void setVouchers(List<Voucher> list) {
        this.vouchers = list;
    }
}
