/*
 * Picks one station's vendor out of the "vendor" array and copies its details and its whole menu.
 * Construction either fills the object or throws. Menu entries become FoodMenuItem objects, and
 * their category names are collected with each name kept once.
 */
package com.bradevik.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The vendor that delivers at one station, read from the menu response's "data": the first
 * vendor whose fromStation is the station and whose showMenu is set. Categories keep the menu's
 * order.
 */
public class FoodVendor {
    public String outletId;
    public String outletName;
    public String stationCode;
    public String stationName;
    public String arrivalTime;
    public String dateOfJourney;
    public String orderTiming;
    public boolean foodAvailability;
    public boolean menuEnabled;
    public double deliveryCost;
    public double minOrderAmount;
    public double minBookingAmount;
    public ArrayList<FoodMenuItem> menuItems = new ArrayList<>();
    public ArrayList<String> categories = new ArrayList<>();

    /**
     * Scans vendors in array order and stops at the first match, so later vendors at the same
     * station are ignored. Missing or mistyped required keys throw JSONException: vendor,
     * showMenu, fromStation, outletId, dateOfJourney and menu. The no-match case throws the same
     * exception type.
     */
    public FoodVendor(JSONObject data, String stationCode) throws JSONException {
        JSONArray vendors = data.getJSONArray("vendor");
        for (int i = 0; i < vendors.length(); i++) {
            JSONObject vendor = vendors.getJSONObject(i);
            // showMenu is read first, so a vendor lacking that key throws even when it serves
            // another station.
            if (vendor.getBoolean("showMenu") && stationCode.equals(vendor.getString("fromStation"))) {
                this.stationCode = stationCode;
                outletId = vendor.getString("outletId");
                outletName = vendor.optString("outletName");
                stationName = vendor.optString("stationName");
                arrivalTime = vendor.optString("arrivalTime");
                dateOfJourney = vendor.getString("dateOfJourney");
                orderTiming = vendor.optString("orderTiming");
                foodAvailability = vendor.optBoolean("foodAvailability");
                // menuEnabled defaults to true when absent, while foodAvailability defaults to
                // false.
                menuEnabled = vendor.optBoolean("menuEnabled", true);
                deliveryCost = vendor.optDouble("deliveryCost", 0);
                minOrderAmount = vendor.optDouble("minOrderAmount", 0);
                minBookingAmount = vendor.optDouble("minBookingAmount", 0);
                JSONArray menu = vendor.getJSONArray("menu");
                for (int j = 0; j < menu.length(); j++) {
                    FoodMenuItem item = new FoodMenuItem(menu.getJSONObject(j));
                    menuItems.add(item);
                    // The first sighting of a category fixes its position. For example, items in
                    // categories Snacks, Meals, Snacks give [Snacks, Meals].
                    if (!categories.contains(item.category)) {
                        categories.add(item.category);
                    }
                }
                // Returning here skips the throw below, which is reached only when no vendor
                // matched.
                return;
            }
        }
        throw new JSONException("no vendor at " + stationCode);
    }
}
