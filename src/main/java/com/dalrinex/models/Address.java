/*
 * Plain serializable holder for one saved address, carried in the address list of IYEDetails.
 * Every field is a nullable String with a getter and setter and no checks, so code that needs
 * numeric coordinates must parse latitude and longitude itself.
 */
package com.dalrinex.models;

import java.io.Serializable;

/**
 * A saved address of the user. Coordinates are kept as text.
 */
public class Address implements Serializable {
    /**
     * A fixed serial version lets instances written earlier still deserialize after compatible
     * field changes; changing it makes old serialized addresses unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Free-text label for the address; no set of allowed values is enforced.
     */
    private String tag;
    private String location;
    private String city;
    private String state;
    /**
     * Kept as text, e.g. "12.97"; an empty or non-numeric value is not rejected here.
     */
    private String latitude;
    private String longitude;
    private String pinCode;
    private String userId;
    private String phoneNumber;
    /**
     * addressLine1 and addressLine2 are separate fields; nothing joins them or requires the first
     * before the second.
     */
    private String addressLine1;
    private String addressLine2;
    private String landmark;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }
}
