/*
 * Copies five text fields from a review's JSON. optString gives an empty string for any missing
 * key, so construction never fails on absent keys.
 */
package com.bradevik.models;

import org.json.JSONObject;

/** A customer's review of a food order. */
public class FoodReview {
    public String userName;
    public String city;
    public String subject;
    public String comment;
    public String imageUrl;

    public FoodReview(JSONObject json) {
        userName = json.optString("userName");
        city = json.optString("city");
        subject = json.optString("subject");
        comment = json.optString("comment");
        imageUrl = json.optString("imageUrl");
    }
}
