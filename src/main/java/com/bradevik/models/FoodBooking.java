/*
 * Builds one order from a JSON object of the order-details answer. Each scalar field is copied as
 * text, and the "items" array becomes a list of Item entries. Nothing is computed or converted
 * here.
 */
package com.bradevik.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** One food order as the order-details answer gives it. Amounts are kept as the server's text. */
public class FoodBooking {
    public String orderId;
    public String date;
    public String pnr;
    public String coach;
    public String seat;
    public String sta;
    public String eta;
    public String status;
    public String orderAmount;
    public String deliveryCharges;
    public String couponDiscount;
    public String totalAmount;
    public String trainNo;
    public String trainName;
    public String stationName;
    public String contactNumber;
    public ArrayList<Item> items = new ArrayList<>();

    /**
     * Price and quantity stay as the server's text, so any totals or arithmetic must parse them
     * first.
     */
    public static class Item {
        public String name;
        public String price;
        public String quantity;
    }

    /**
     * getString on orderId, date and status throws JSONException when the key is missing, so the
     * caller gets no booking at all. Every other key goes through optString and becomes an empty
     * string when absent.
     */
    public FoodBooking(JSONObject json) throws JSONException {
        orderId = json.getString("orderId");
        date = json.getString("date");
        pnr = json.optString("pnr");
        coach = json.optString("coach");
        seat = json.optString("seat");
        sta = json.optString("sta");
        eta = json.optString("eta");
        status = json.getString("status");
        orderAmount = json.optString("orderAmount");
        deliveryCharges = json.optString("deliveryCharges");
        couponDiscount = json.optString("couponDiscount");
        totalAmount = json.optString("totalAmount");
        trainNo = json.optString("trainNo");
        trainName = json.optString("trainName");
        stationName = json.optString("stationName");
        contactNumber = json.optString("contactNumber");
        // A missing or non-array "items" gives null. The loop condition checks for it, so the list
        // just stays empty. Each element must be an object, or getJSONObject throws and the whole
        // construction fails.
        JSONArray list = json.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            Item item = new Item();
            item.name = list.getJSONObject(i).optString("name");
            item.price = list.getJSONObject(i).optString("price");
            item.quantity = list.getJSONObject(i).optString("quantity");
            items.add(item);
        }
    }
}
