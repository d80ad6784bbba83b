/*
 * Reads one menu entry from JSON without throwing: text fields default to the empty string, and
 * numeric fields default to 0.
 */
package com.bradevik.models;

import org.json.JSONObject;

/** One dish on a vendor's menu. foodType is "Veg" or "Non-Veg". */
public class FoodMenuItem {
    public int id;
    public String name;
    public String description;
    public String category;
    public String foodType;
    public double price;
    public double tax;
    public double serviceTax;

    public FoodMenuItem(JSONObject json) {
        // optInt gives 0 when "itemId" is absent or not a number, so 0 can stand for a missing id.
        id = json.optInt("itemId");
        name = json.optString("itemName");
        description = json.optString("description");
        category = json.optString("category");
        foodType = json.optString("foodType");
        price = json.optDouble("price", 0);
        tax = json.optDouble("tax", 0);
        serviceTax = json.optDouble("serviceTax", 0);
    }
}
