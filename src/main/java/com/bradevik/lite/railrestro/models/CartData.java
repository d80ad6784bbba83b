/*
 * A mutable holder that carries the cart screen's state between steps: train and journey date,
 * station, outlet, the chosen items with their quantities, and PNR and booking flags. It has no
 * logic of its own; each getter returns the stored reference, so the item map it hands out is the
 * live map.
 */
package com.bradevik.lite.railrestro.models;

import java.util.LinkedHashMap;

/** What the cart screen needs: the journey, the outlet and the items with their quantities. */
public class CartData {
    private String trainNo;
    private String trainName;
    private String journeyDate;
    private String stationCode;
    private String stationName;
    /**
     * Keyed by FoodItem, which does not override equals or hashCode, so entries match by object
     * identity: the same dish parsed twice counts as two keys. It starts empty, so getCartItems
     * returns non-null unless setCartItems(null) was called.
     */
    private LinkedHashMap<FoodItem, Integer> cartItems = new LinkedHashMap<>();
    /**
     * Defaults to false until set; it sits beside pnrString, which stays null until a value is
     * set.
     */
    private boolean pnrFetched;
    private String pnrString;
    private String bookingKey;
    /**
     * Defaults to false.
     */
    private boolean repeatOrder;
    private Outlet outlet;

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public LinkedHashMap<FoodItem, Integer> getCartItems() {
        // Changes made through the returned map change this cart directly.
        return cartItems;
    }

    public void setCartItems(LinkedHashMap<FoodItem, Integer> cartItems) {
        this.cartItems = cartItems;
    }

    public boolean isPnrFetched() {
        return pnrFetched;
    }

    public void setPnrFetched(boolean pnrFetched) {
        this.pnrFetched = pnrFetched;
    }

    public String getPnrString() {
        return pnrString;
    }

    public void setPnrString(String pnrString) {
        this.pnrString = pnrString;
    }

    public String getBookingKey() {
        return bookingKey;
    }

    public void setBookingKey(String bookingKey) {
        this.bookingKey = bookingKey;
    }

    public boolean isRepeatOrder() {
        return repeatOrder;
    }

    public void setRepeatOrder(boolean repeatOrder) {
        this.repeatOrder = repeatOrder;
    }

    public Outlet getOutlet() {
        return outlet;
    }

    public void setOutlet(Outlet outlet) {
        this.outlet = outlet;
    }
}
