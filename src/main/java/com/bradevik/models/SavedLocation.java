package com.bradevik.models;

/** A place the user picked before: its Places id, its two lines of text and its position. */
public class SavedLocation {
    public String placeId;
    public String primaryText;
    public String secondaryText;
    public double latitude;
    public double longitude;

    public SavedLocation(String placeId, String primaryText, String secondaryText, double latitude, double longitude) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
