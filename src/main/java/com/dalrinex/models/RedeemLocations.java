/*
 * Holds one redemption place whose name, address, phone and coordinates have getters but no
 * setters here. Distance and selection are set afterwards, and the natural ordering uses distance
 * alone.
 */
package com.dalrinex.models;

/**
 * A place where a deal can be redeemed. Sorted nearest first once distances are known.
 */
public class RedeemLocations implements Comparable<RedeemLocations> {
    private String name;
    private String address;
    private String phone;
    private double latitude;
    private double longitude;
    /**
     * Stays 0 until setDistance is called, so locations whose distance was never set sort ahead of
     * every positive distance.
     */
    private double distance;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(RedeemLocations other) {
        // Double.compare gives ascending order, so a sort puts the smallest distance first; NaN
        // sorts after every number.
        return Double.compare(distance, other.distance);
    }
}
