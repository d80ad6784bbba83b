/*
 * One menu dish, parsed from a JSON object with opt* reads, so a missing text field becomes "", a
 * missing flag false, and a missing price 0. Name, category and prices are fixed once parsed.
 * quantity, index, position and subPosition are mutable and are set by the screens;
 * MenuItemAdapter, for example, sets position and subPosition every time it binds the row.
 */
package com.bradevik.lite.railrestro.models;

import org.json.JSONObject;

/**
 * A dish of an outlet's menu and how many of it are in the cart. index is its place in the menu,
 * position its row in the menu list (subPosition the place within that row; 0 for a plain row).
 */
public class FoodItem {
    private final String itemId;
    private final String itemName;
    private final String description;
    private final String category;
    private final String cuisine;
    private final String foodType;
    /**
     * Taken from "isVegetarian"; isNonVegetarian is simply its negation, so foodType plays no part
     * in the veg-only filter.
     */
    private final boolean vegetarian;
    private final double basePrice;
    private final double customerPayable;
    private final double serviceTax;
    /**
     * Starts at 0, which the menu rows treat as not in the cart.
     */
    private int quantity;
    private int index;
    /**
     * Rewritten whenever the row is bound, so it is only valid for the list as it was last
     * filtered.
     */
    private int position;
    private int subPosition;

    public FoodItem(JSONObject json) {
        itemId = json.optString("itemId");
        itemName = json.optString("itemName");
        description = json.optString("description");
        category = json.optString("category");
        cuisine = json.optString("cuisine");
        foodType = json.optString("foodType");
        vegetarian = json.optBoolean("isVegetarian");
        // optDouble with a default of 0 means an absent price reads as 0, not NaN.
        basePrice = json.optDouble("basePrice", 0);
        customerPayable = json.optDouble("customerPayable", 0);
        serviceTax = json.optDouble("serviceTax", 0);
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getCuisine() {
        return cuisine;
    }

    public String getFoodType() {
        return foodType;
    }

    public boolean isVegetarian() {
        return vegetarian;
    }

    public boolean isNonVegetarian() {
        return !vegetarian;
    }

    public double getBasePrice() {
        return basePrice;
    }

    /** The price a customer pays for one. */
    public double getCustomerPayable() {
        return customerPayable;
    }

    public double getServiceTax() {
        return serviceTax;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSubPosition() {
        return subPosition;
    }

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }
}
